/*
 * Base of every request: it holds the method, URL, listeners, cache flags, retry policy and a
 * cancel flag that RequestQueue and BasicNetwork read while processing it. RequestQueue.add calls
 * attach to give it the queue, the Context and a sequence number, and the priority queue then
 * orders requests through compareTo. A worker calls parseNetworkResponse, and the main thread
 * later calls the deliver methods. finish hands the request back to its queue so it is no longer
 * tracked for cancelAll.
 */
package com.android.volley;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /** Supported request methods. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    /** Priority values; requests are processed from higher priorities to lower, FIFO within one. */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final int mMethod;
    private final String mUrl;

    /** Listener interface for the start, the result and errors. */
    protected Response.Listener<T> mListener;

    /** Listener for download progress; optional. */
    protected Response.ProgressListener mProgressListener;

    /** The Context of the queue this request was added to. */
    protected Context contxt;

    /**
     * Assigned in attach; compareTo and toString read it, so they expect the request to have been
     * added to a queue.
     */
    private Integer mSequence;
    private RequestQueue mRequestQueue;
    private boolean mShouldCache = true;
    private boolean mOnlyCache = false;
    private boolean mAllowRetry = true;
    /**
     * Volatile because cancel may be called from any thread while workers and the main thread read
     * the flag.
     */
    private volatile boolean mCanceled = false;
    /**
     * Each request gets its own policy, since the policy's timeout and count change as retries
     * happen.
     */
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    /**
     * Set by RequestQueue when a cached copy exists but cannot be used directly; BasicNetwork
     * sends its etag and returns its data on a 304.
     */
    private Cache.Entry mCacheEntry = null;
    private Object mTag;

    public Request(int method, String url, Response.Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Response.Listener<T> getListener() {
        return mListener;
    }

    public void setProgressListener(Response.ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** Called by the queue when the request is added. */
    void attach(RequestQueue requestQueue, Context context, int sequence) {
        mRequestQueue = requestQueue;
        contxt = context;
        mSequence = sequence;
    }

    /** The Context of the queue this request was added to. */
    public Context getContext() {
        return contxt;
    }

    /** Notifies the request queue that this request has finished. */
    void finish() {
        // A request not attached to a queue has nothing to notify, so finish does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /** Returns the key under which the response is kept in the disk cache. */
    public String getCacheKey() {
        // Requests with the same URL share one cache entry, whatever their method or body.
        return getUrl();
    }

    void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    /** The cached entry that the network may revalidate, or null. */
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /** Mark this request as canceled; no callback will be delivered. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Extra HTTP headers for this request. */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** POST parameters, or null. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The params form-encoded, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map counts as no body, just like null.
        if (params == null || params.size() == 0) {
            return null;
        }
        // Keys and values are encoded separately and joined as key=value pairs with '&', in the
        // map's iteration order; for example {q: "a b", n: "1"} gives "q=a+b&n=1" when the map
        // iterates in that order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return encodedParams.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            // The encoding failure is rethrown unchecked, so it reaches the queue's general
            // Exception handler rather than parseNetworkError.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    /** Answers from the cache alone; a miss fails without touching the network. */
    public final Request<?> setOnlyCache(boolean onlyCache) {
        mOnlyCache = onlyCache;
        return this;
    }

    public final boolean isOnlyCache() {
        return mOnlyCache;
    }

    /** With false, a timeout fails at once instead of following the retry policy. */
    public final Request<?> setAllowRetry(boolean allowRetry) {
        mAllowRetry = allowRetry;
        return this;
    }

    public final boolean isAllowRetry() {
        return mAllowRetry;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public final int getTimeoutMs() {
        // This value grows after every retry, because it is read live from the retry policy.
        return mRetryPolicy.getCurrentTimeout();
    }

    /** Subclasses parse the raw network response into the response type. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Subclasses may turn a network error into a more specific one. */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /** Delivers the parsed response to the listener; on the main thread. */
    public abstract void deliverResponse(T response);

    /** Delivers download progress to the progress listener; on the main thread. */
    public void deliverProgress(float progress) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(progress);
        }
    }

    /** Tells the listener that the request has started; on the main thread. */
    public void deliverStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    /** Delivers an error to the listener; on the main thread. */
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            mListener.onErrorResponse(error);
        }
    }

    /** Higher priority first, then by the order the requests were added. */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // Priority comparison is reversed so that a higher ordinal sorts first: this HIGH (2)
        // against other NORMAL (1) gives 1 - 2 = -1. At equal priority the earlier sequence wins,
        // for example sequences 3 and 5 give -2.
        return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + mSequence;
    }
}
