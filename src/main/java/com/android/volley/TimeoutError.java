package com.android.volley;

/**
 * Indicates that the request timed out.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
	
	/**
	 * Both constructors share one fixed message; this one also keeps the response.
	 */
	public TimeoutError(NetworkResponse response) {
		super("请求超时", response);
	}
	
    public TimeoutError() {
        super("请求超时");
    }
}
