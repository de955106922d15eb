/*
 * Executes a request into a NetworkResponse or VolleyError, and accepts a ResponseDelivery.
 */
package com.android.volley;

public interface Network {
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;

	public void attachDelivery(ResponseDelivery delivery); 
}
