/*
 * Wraps either a parsed result with optional cache metadata or an error, built only through
 * success or error. Workers create it in parseNetworkResponse or when reporting errors, and
 * ExecutorDelivery reads isSuccess on the main thread to choose between deliverResponse and
 * deliverError.
 */
package com.android.volley;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /** Callback interface for the life of a request: start, then a parsed result or an error. */
    public interface Listener<T> {
        /** Called on the main thread when the request is queued. */
        public void onStart();

        /** Called when a response is received. */
        public void onResponse(T response);

        /** Called when an error has occurred. */
        public void onErrorResponse(VolleyError error);
    }

    /** Callback interface for download progress, a fraction from 0 to 1. */
    public interface ProgressListener {
        public void onProgress(float progress);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // A null cacheEntry means the result will not be written to the cache.
        return new Response<T>(result, cacheEntry);
    }

    /** Returns a failed response containing the given error. */
    public static <T> Response<T> error(VolleyError error) {
        // The type parameter is free, so one error can fill a Response of any result type.
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information if <code>errorCode != OK</code>. */
    public final VolleyError error;

    public boolean isSuccess() {
        // Success depends only on the error field, so a null result built with success still
        // counts as a success.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
