/*
 * Null-tolerant string tests: isBlank trims first, so " " is blank but not empty, and isNotBlank
 * is its exact negation.
 */
package com.telmetor.baseframework.utils;

public class StringUtils {

	/**
	 * True for null, "" and text of white space only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * True for null and "" only; white space counts as content.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
