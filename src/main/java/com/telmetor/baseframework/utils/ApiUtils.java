/*
 * Builds the request signature by concatenation and hashing; the caller passes a TreeMap, so
 * iteration is already sorted by name.
 */
package com.telmetor.baseframework.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ApiUtils {

	/**
	 * OpenApi sign: the upper-case hex MD5 of key + name1 + value1 + name2 + value2 ... + key,
	 * with the names in the map's sorted order (UTF-8).
	 */
	public static String signRequest(TreeMap<String, String> params, String key) throws Exception {
		// With key "k" and {b=2, a=1}, the hashed text is "ka1b2k"; a null value appends "null".
		StringBuilder sb = new StringBuilder(key);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append(entry.getValue());
		}
		sb.append(key);
		byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// "& 0xff" makes a byte such as -1 print as FF, and %02X pads 10 to 0A, so each byte
			// yields two characters.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
