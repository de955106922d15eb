package com.android.volley;

/**
 * Indicates that the server responded with an error.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	
	/**
	 * Both constructors use the same fixed message; this one also keeps the response.
	 */
	public ServerError(NetworkResponse response) {
		super("服务器错误", response);
	}

    public ServerError() {
        super("服务器错误");
    }
    
}
