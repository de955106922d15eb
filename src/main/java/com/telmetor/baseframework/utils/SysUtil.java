/*
 * Classifies the screen by density: both checks read densityDpi and compare it against platform
 * thresholds, DENSITY_XXHIGH (480) and DENSITY_XHIGH (320), so a 480-dpi device passes both.
 */
package com.telmetor.baseframework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SysUtil {

	/**
	 * The context's display metrics, or the system's when the context is null.
	 */
	private static int densityDpi(Context context) {
		Resources res = context == null ? Resources.getSystem() : context.getResources();
		return res.getDisplayMetrics().densityDpi;
	}

	/** xxhdpi and above. */
	public static boolean isXXLargeScreen(Context context) {
		return densityDpi(context) >= DisplayMetrics.DENSITY_XXHIGH;
	}

	/** xhdpi and above. */
	public static boolean isXLargeScreen(Context context) {
		return densityDpi(context) >= DisplayMetrics.DENSITY_XHIGH;
	}
}
