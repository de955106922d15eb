/*
 * Carries what the network or the cache produced to Request.parseNetworkResponse: status, body
 * bytes and headers. For a download the body holds the saved file's path in UTF-8 bytes rather
 * than the content.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers returned from {@link Network#performRequest(Request)}.
 */
public class NetworkResponse {

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        // The short forms fix the status at 200 and notModified at false; RequestQueue uses the
        // data and headers form to replay a cache entry.
        this(200, data, headers, false);
    }

    public NetworkResponse(byte[] data) {
        // The empty map is immutable, so headers from this form cannot be added to.
        this(data, Collections.<String, String>emptyMap());
    }

    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response; for a download, the saved file's path. */
    public final byte[] data;

    /** Response headers. */
    public final Map<String, String> headers;

    /** True if the server returned a 304 (Not Modified). */
    public final boolean notModified;
}
