/*
 * Picks a decoder sample size from bounds already read into options: 1000x500 for 300x300 tries 1
 * and 2, then stops at 4 (250x125).
 */
package com.telmetor.baseframework.utils;

import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * The smallest power of two that brings both decoded sides within reqWidth x reqHeight.
	 */
	public static int calculateInSampleSizeStrict(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
