/*
 * Volley request that either posts signed form parameters to the OpenApi router or fetches a plain
 * URL by GET, and turns the reply body into a BaseModel subclass with Gson. The POST constructor
 * runs the caller's map through ParamParser once, and getParams hands that signed map to Volley.
 * After parsing, deliverResponse passes the object to the listener and then checks its code for a
 * forced logout. parseNetworkError gives network failures a message based on their cause.
 */
package com.telmetor.baseframework.net;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.telmetor.baseframework.model.BaseModel;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BFJSONRequest<T extends BaseModel> extends Request<T> {

	/**
	 * Target type for Gson; without it every reply is turned into a parse error.
	 */
	private Class<T> clazz;
	private HashMap<String, String> reqMap;
	/**
	 * POST带参请求
	 * @param clazz
	 * @param params
	 * @param listener
	 */
	public BFJSONRequest(Class<T> clazz, HashMap<String, String> params, Response.Listener<T> listener) {
		// The router is read when the request is built, so OpenApi.setRouter only affects requests
		// made afterwards.
		super(Method.POST, OpenApi.getRouter(), listener);
		this.clazz = clazz;
		
		// Put into the caller's own map before signing, so format is covered by the signature and
		// the caller's map is changed.
		params.put("format","json");
		reqMap = ParamParser.ParserParamsAPI(params);
		
		// Replies are never taken from Volley's cache, so each call reaches the server.
		this.setShouldCache(false);
		this.setAllowRetry(false);
	}

	/**
	 * GET无参请求
	 * @param url
	 * @param clazz
	 * @param listener
	 */
	public BFJSONRequest(String url, Class<T> clazz, Response.Listener<T> listener) {
		// reqMap stays null here, so getParams returns null and Volley builds no form body.
		super(Method.GET, url, listener);
		this.clazz = clazz;

		this.setShouldCache(false);
		this.setAllowRetry(false);
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Returns a new map, so these two headers are the only ones this request adds.
        HashMap<String, String> customizedHeader = new HashMap<String, String>();
        customizedHeader.put("Accept-Encoding","gzip");
        customizedHeader.put("Connection","Keep-Alive");


        return customizedHeader;
    }

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {

			// Decoding with an unknown charset name throws UnsupportedEncodingException, an
			// IOException, which lands in the first catch.
			String parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			if (clazz != null) {
				Gson gson = new Gson();
				T feed = gson.fromJson(parsed, this.clazz);
				return Response.success(feed,
						HttpHeaderParser.parseCacheHeaders(response));
			}else {
				return Response.error(new ParseError("解析错误"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return Response.error(new ParseError("网络连接错误"));
		} catch (Exception e){
			e.printStackTrace();
			return Response.error(new ParseError("网络连接错误"));
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			// A reply too large to decode or parse is dropped with a GC hint and reported as a
			// parse error instead of crashing.
			System.gc();
			return Response.error(new ParseError("解析错误"));
		}
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {

		return reqMap;
	}

	@Override
	public void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
		// 用户被踢下线时发出广播
		if(OpenApi.ERROR_CODE_FOR_LOGIN.equalsIgnoreCase(response.code)){
			// Sent after the listener runs, every time the code matches case-insensitively;
			// receivers register for this action string.
			contxt.sendBroadcast(new Intent("MEMBERENCODE_ILLEGAL"));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError){
		final Throwable throwable = volleyError.getCause();
		// Order matters: ConnectTimeoutException and UnknownHostException are both IOExceptions,
		// so checking IOException first would hide their own messages.
		if(throwable instanceof ConnectTimeoutException){
			return new VolleyError("网络连接超时",throwable);
		}else if(throwable instanceof UnknownHostException){
			return new VolleyError("无法连接网络",throwable);
		}else if(throwable instanceof IOException ){
			return new VolleyError("网络异常",throwable);
		}
		return super.parseNetworkError(volleyError);
	}
}
