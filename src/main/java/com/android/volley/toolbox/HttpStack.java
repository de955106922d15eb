package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
    /**
     * Sends the request with its headers, the additional ones and its body, and returns the
     * connection with the answer ready to read. The caller disconnects it.
     */
    public HttpURLConnection performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
