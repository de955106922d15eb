package com.telmetor.baseframework.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	public static void Log(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void sysout(String msg) {
		System.out.println(msg);
	}
}
