/*
 * Turns response headers into cache metadata and reads single header values: parseCacheHeaders
 * combines Cache-Control, Date, Expires and ETag, using parseDateAsEpoch, into a Cache.Entry, and
 * parseCharset picks the body's charset from Content-Type.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility methods for parsing HTTP headers.
 */
public class HttpHeaderParser {

    /**
     * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}: fresh for max-age seconds, or
     * until Expires; null when Cache-Control says no-cache or no-store.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        long serverDate = parseDateAsEpoch(headers.get("Date"));
        long serverExpires = parseDateAsEpoch(headers.get("Expires"));
        long maxAge = -1;

        String headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            // The last parseable max-age wins, and no-cache or no-store anywhere returns null even
            // after a max-age; tokens match case-sensitively.
            for (String token : headerValue.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips "max-age="; a bad number leaves maxAge at -1, so
                        // Expires is used instead.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }

        Cache.Entry entry = new Cache.Entry();
        if (maxAge >= 0) {
            entry.ttl = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            entry.ttl = now + (serverExpires - serverDate);
        }
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /** The RFC1123 date as epoch milliseconds, or 0 when absent or unreadable. */
    public static long parseDateAsEpoch(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        // A new formatter per call shares no SimpleDateFormat state between threads, and Locale.US
        // keeps English day and month names parsing under any device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The charset named in the Content-Type header, UTF-8 when none is named. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // "text/html; charset=ISO-8859-1" yields ISO-8859-1; "charset=" with no value
                // splits into one part and is skipped, and a value is returned unchanged, quotes
                // included.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }
}
