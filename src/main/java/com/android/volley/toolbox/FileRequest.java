/*
 * A GET request that reports download progress and decodes the response body into a string, using
 * the charset named in the headers. The file title and SD-card flag are only stored and returned
 * here.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * request for download
 */
public class FileRequest extends Request<String> {

	private String fileTitle = "";
	private boolean canUseSDCard = true;

	public FileRequest(String url, Response.Listener<String> listener, Response.ProgressListener progressListener) {
		super(Method.GET, url, listener);
		this.setProgressListener(progressListener);
		// The default title is the URL's hash code as decimal text, so it may start with a minus
		// sign; setFileTitle replaces it.
		this.fileTitle = url.hashCode() + "";
	}
		
	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}

	public void setCanUseSDCard(boolean canUseSDCard) {
		this.canUseSDCard = canUseSDCard;
	}

	public boolean canUseSDCard() {
		return canUseSDCard;
	}
	
	public String getFileTitle() {
		return fileTitle;
	}

	@Override
	public void deliverResponse(String response) {
		// With a null listener the response is dropped silently.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
	
	@Override
	public void deliverProgress(float progress) {
		if (mProgressListener!= null) {
			mProgressListener.onProgress(progress);
		}
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Reached when the header charset is unsupported; the bytes are then decoded with the
			// platform default charset.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
