package com.android.volley;

/**
 * Indicates that there was an error parsing the server response.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
	
	/**
	 * Carries no response, message or cause; GifRequest uses it for bodies that are too short.
	 */
	public ParseError() {
		super();
	}
	
	public ParseError(NetworkResponse response) {
		super(response);
	}
	
    public ParseError(String msg) {
		super(msg);
	}

    public ParseError(String msg , Throwable reason) {
        super(msg, reason);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
