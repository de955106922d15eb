/*
 * Small helpers for logging at info level, printing to standard output and showing short toasts
 * from any thread.
 */
package com.telmetor.baseframework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Utils {

	public static void Log(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	/**
	 * Shows the toast on the main thread; a call from another thread is posted there.
	 */
	public static void showToast(final Context context, final String msg) {
		// Comparing loopers identifies the main thread; other threads post through a Handler on
		// the main looper, so their toast shows later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void sysout(String msg) {
		System.out.println(msg);
	}
}
