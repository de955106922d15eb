package com.android.volley.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

/**
 * A canned request for getting a GIF at a given URL and calling
 * back with its raw bytes.
 */
public class GifRequest extends Request<byte[]> {
    /** Socket timeout in milliseconds for image requests */
    private static final int IMAGE_TIMEOUT_MS = 10000;
    /** Default number of retries for image requests */
    private static final int IMAGE_MAX_RETRIES = 1;
    /** Default backoff multiplier for image requests */
    private static final float IMAGE_BACKOFF_MULT = 1f;
    
    /** Lock to serialize all response parsing across requests */
    private static final Object sDecodeLock = new Object();


    /**
     * Creates a new GIF request.
     * @param url URL of the image
     * @param listener Listener to receive the raw image bytes
     */
    public GifRequest(String url, Response.Listener<byte[]> listener) {
        super(Method.GET, url, listener);
        // Uses a 10 second socket timeout, a single retry and a backoff multiplier of 1.
        setRetryPolicy(
                new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
    }

    @Override
    public Priority getPriority() {
        // Low priority lets the queue order these downloads behind higher-priority requests.
        return Priority.LOW;
    }


    /**
     * The real guts of parseNetworkResponse. Broken out for readability.
     */
    private Response<byte[]> doParse(NetworkResponse response) {

        byte[] data = response.data;
        // A missing body, or one of 10 bytes or fewer, becomes a ParseError. Longer bodies are
        // passed through as raw bytes without checking that they form a GIF.
        if(data != null && data.length > 10) {
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.error(new ParseError());
        }

    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Serialize all parsing on a global lock to reduce concurrent heap usage.
        synchronized (sDecodeLock) {
            // An out-of-memory failure while holding the shared lock is turned into a ParseError,
            // so it is not propagated.
            try {
                return doParse(response);
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }

    @Override
    public void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
