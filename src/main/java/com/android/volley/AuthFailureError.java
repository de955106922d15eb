/*
 * Signals a 401 or 403 answer; BasicNetwork throws it with the server's response attached.
 */
package com.android.volley;

/**
 * Error indicating that there was an authentication failure (HTTP 401 or 403).
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
