package com.android.volley.toolbox;

/**
 * The kind of an image URI: a web URL (http or https), a local file path or file URL, or neither.
 */
public enum Scheme {
    HTTP, FILE, UNKNOWN;

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            String lower = uri.toLowerCase(java.util.Locale.US);
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                return HTTP;
            }
            if (lower.startsWith("file://") || uri.startsWith("/")) {
                return FILE;
            }
        }
        return UNKNOWN;
    }
}
