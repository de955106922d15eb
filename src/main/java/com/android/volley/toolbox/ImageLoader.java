package com.android.volley.toolbox;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmetor.baseframework.utils.Constant;
import com.telmetor.baseframework.utils.StringUtils;
import com.telmetor.baseframework.utils.Utils;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper that handles loading and caching images from remote URLs.
 * <p/>
 * This helper depends on {@link ImageCache} which acts as a layer one cache for immediate-term caching and reuse of bitmap images.
 *
 * @see ImageCache
 */
public class ImageLoader {
    /** RequestQueue for dispatching ImageRequests onto. */
    private final RequestQueue mRequestQueue;

    /**
     * The cache implementation to be used as an L1 cache before calling into volley.
     */
    private final ImageCache mCache;

    /**
     * Map of Cache keys -> BatchedImageRequest used to track in-flight requests so that we can coalesce multiple requests to the same URL into
     * a single network request.
     */
    private final ConcurrentHashMap<String, BatchedImageRequest> mInFlightRequests = new ConcurrentHashMap<String, BatchedImageRequest>();

    /** HashMap of the currently pending responses (waiting to be delivered). */
    private final ConcurrentHashMap<String, BatchedImageRequest> mBatchedResponses = new ConcurrentHashMap<String, BatchedImageRequest>();

    /**
     * Set by pause() and cleared by resume(); the atomic makes the flag readable from any thread.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private boolean mquit = false;
    public void quit() {
        this.mquit = true;
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        paused.set(false);
        // notifyAll requires owning the monitor of mBatchedResponses, hence the synchronized
        // block. It wakes any thread waiting on that object.
        synchronized (mBatchedResponses) {
            mBatchedResponses.notifyAll();
        }
    }

    /** Handler to the main thread. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Runnable for in-flight response delivery. */
    private Runnable mRunnable;

    /** The default delay of the in-flight response */
    private int mBatchResponseDelayMs = 100;

    /**
     * Simple cache adapter interface. If provided to the ImageLoader, it will be used as an L1 cache before dispatch to Volley. Implementations must
     * not block. Implementation with an LruCache is recommended.
     */
    public static interface ImageCache {
        /**
         * Returns null on a miss. Callers treat a recycled bitmap like a miss and then call
         * releaseBitmap.
         */
        public Bitmap getBitmap(String key);

        public void putBitmap(String key, Bitmap bitmap);

        public void clear();

        public void releaseBitmap(String key);
    }

    /**
     * Constructs a new ImageLoader.
     *
     * @param queue      The RequestQueue to use for making image requests.
     * @param imageCache The cache to use as an L1 cache.
     */
    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * Empties only the L1 cache; in-flight requests and pending deliveries are left as they are.
     */
    public void clear() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    /**
     * Compares a response URL against a request URL, ignoring the query parts of both if the first one has any.
     */
    private static boolean isTheSame(String url1, String url2) {
        try {
            int idx1 = url1.indexOf("?");
            if (idx1 == -1) {
                return url2.equalsIgnoreCase(url1);
            } else {
                url1 = url1.substring(0, idx1);
                return url2.split("\\?")[0].equalsIgnoreCase(url1);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The default implementation of ImageListener which handles basic functionality of showing a default image until the network response is received,
     * at which point it will swap in the requested image.
     */
    public ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        // The view's tag must hold the URL it currently wants. Responses for any other URL are
        // dropped, so a reused view is not given an image that was meant for an earlier URL.
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            private boolean isHybirdLoad(Object loadType) {
                if (loadType != null) {
                    return (Boolean) loadType;
                }
                return false;
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                try {
                    String currenturl = (String) view.getTag();
                    if (!isTheSame(response.mRequestUrl, currenturl)) {
                        return;
                    }
                    // The immediate callback made before loading has a null bitmap. A placeholder
                    // is shown only if one was given; 0 means none.
                    if (response.getBitmap() == null) {
                        if (defaultImageResId != 0) {
                            view.setImageResource(defaultImageResId);
                        }
                        return;
                    }

                    if (!response.getBitmap().isRecycled()) {
                        Object hybirdLoad = null;
                        if (isHybirdLoad(hybirdLoad) && !isImmediate) {
                            view.setImageBitmap(response.getBitmap());
                            view2Show(view);
                        } else {
                            view.setImageBitmap(response.getBitmap());
                        }
                    } else {
                        mCache.releaseBitmap(response.mCacheKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fades the view in from transparent over 200 ms.
            private void view2Show(View view) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                anim.setDuration(200);
                anim.start();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Object obj) {
            }
        };
    }

    public ImageListener getImageListener(final ImageRequest request) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors and mismatches all reach the request's listener as onErrorResponse(null);
                // the original VolleyError is not passed on.
                request.getListener().onErrorResponse(null);
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                try {
                    String currenturl = request.getUrl();
                    if (!isTheSame(response.mRequestUrl, currenturl)) {
                        request.getListener().onErrorResponse(null);
                        return;
                    }
                    // A null bitmap is forwarded as a success; only a recycled bitmap turns into
                    // an error.
                    if (response.getBitmap() == null || !response.getBitmap().isRecycled()) {
                        request.getListener().onResponse(response.getBitmap());
                    } else {
                        mCache.releaseBitmap(response.mCacheKey);
                        request.getListener().onErrorResponse(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    request.getListener().onErrorResponse(null);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Object obj) {
            }
        };
    }

    /**
     * Being static, this listener cannot reach mCache. It forwards the request's local path and
     * the bitmap, which is null when the full file already exists locally.
     */
    public static ImageListener getSuperImageListener(final SuperImageRequest request) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                try {
                    String currenturl = request.getUrl();
                    if (!isTheSame(response.mRequestUrl, currenturl)) {
                        return;
                    }

                    // The local path is read at delivery time, after get(SuperImageRequest) may
                    // have set it.
                    SuperImageObject obj = new SuperImageObject(request.getLocalPath(), response.getBitmap());
                    request.getListener().onResponse(obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Object obj) {
            }
        };
    }

    /**
     * Interface for the response handlers on image requests.
     * <p/>
     * The call flow is this: 1. Upon being attached to a request, onResponse(response, true) will be invoked to reflect any cached data that was
     * already available. If the data was available,
     * response.getBitmap() will be non-null. 2. After a network response returns, only one of the following cases will happen: - onResponse(response,
     * false) will be called if the image was loaded. or - onErrorResponse will be called if there was an error loading the image.
     */
    public interface ImageListener extends Response.Listener {
        /**
         * Listens on a bitmap response.
         *
         * @param response        Holds all information pertaining to the request, as well as the bitmap (if it is loaded).
         * @param isImmediateCopy True if this was returning a copy of an immediate response. Can be used to see if you need to step in and set a default
         *                        image, or something similar.
         */
        public void onResponse(ImageContainer response, boolean isImmediateCopy);
    }

    /**
     * Main thread only. Returns true when the exact URL-and-size key is in the L1 cache, whether
     * or not that bitmap is recycled.
     */
    public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
        throwIfNotOnMainThread();
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        return mCache.getBitmap(cacheKey) != null;
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and returns a bitmap container that contains all of the
     * data relating to the request (as well as the default image if the requested image is not available).
     *
     * @param requestUrl  The url of the remote image
     * @param imageListener The listener chain to receive callbacks on.
     * @return A container object that contains all of the properties of the request, as well as the currently available image (default if remote is not
     * loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        // Passes 0 for both sizes, which enters the cache key as "#W0#H0".
        return get(requestUrl, imageListener, 0, 0);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and returns a bitmap container that contains all of the
     * data relating to the request (as well as the default image if the requested image is not available).
     *
     * @param requestUrl  The url of the remote image
     * @param imageListener The listener chain to receive callbacks on.
     * @param maxWidth      The maximum width to return.
     * @param maxHeight     The maximum height to return.
     * @return A container object that contains all of the properties of the request, as well as the currently available image (default if remote is not
     * loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        return get(requestUrl, imageListener, maxWidth, maxHeight, false);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, showing the result in the given view.
     *
     * @param requestUrl  The url of the remote image
     * @param imageView   The view that shows the image.
     * @param placeHolder The resource shown while the image is not available.
     * @param maxWidth      The maximum width to return.
     * @param maxHeight     The maximum height to return.
     * @return A container object that contains all of the properties of the request, as well as the currently available image (default if remote is not
     * loaded).
     */
    public ImageContainer get(final String requestUrl, ImageView imageView, final int placeHolder, int maxWidth,
                              int maxHeight, boolean onlyCache) {
        // The placeholder also serves as the error image.
        ImageListener imageListener = getImageListener(imageView, placeHolder, placeHolder);
        return get(requestUrl, imageListener, maxWidth, maxHeight, onlyCache);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and returns a bitmap container that contains all of the
     * data relating to the request (as well as the default image if the requested image is not available).
     *
     * @param requestUrl  The url of the remote image
     * @param imageListener The listener chain to receive callbacks on.
     * @param maxWidth      The maximum width to return.
     * @param maxHeight     The maximum height to return.
     * @return A container object that contains all of the properties of the request, as well as the currently available image (default if remote is not
     * loaded).
     */
    public ImageContainer get(final String requestUrl, ImageListener imageListener, final int maxWidth, final int maxHeight, boolean onlyCache) {
        // This check enforces the main thread unless setOtherProcess() has been called.
        // After that call, callers on other threads share mInFlightRequests with the responses,
        // which arrive on the main thread; hence the ConcurrentHashMap.
        throwIfNotOnMainThread();

        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            if (Constant.IMG_DEBUG) {
                Utils.Log("VOLLEYIMG", "lrucache hit:" + cacheKey);
            }
            // A recycled bitmap cannot be drawn, so it is released from the cache and the image is
            // fetched again as if it were missing.
            if (!cachedBitmap.isRecycled()) {
                ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
                if (imageListener != null) {
                    imageListener.onResponse(container, true);
                }
                return container;
            }
            else if (Constant.IMG_DEBUG) {
                Utils.Log("VOLLEYIMG", "but it is recycled:" + cacheKey);
            }

            mCache.releaseBitmap(cacheKey);
        }
        // Before fetching, the listener is called once with a null bitmap and isImmediate set to
        // true, so it can show a placeholder.
        ImageContainer imageContainer = new ImageContainer(null, requestUrl, cacheKey, imageListener);
        if (imageListener != null) {
            imageListener.onResponse(imageContainer, true);
        }

        // Check to see if a request is already in-flight.
        BatchedImageRequest request = mInFlightRequests.get(cacheKey);
        // The same key is already loading, so this caller joins that request rather than issuing
        // another. The single result is delivered to every attached container.
        if (request != null) {
            // If it is, add this request to the list of listeners.
            request.addContainer(imageContainer);
            return imageContainer;
        }
        // The request is not already in flight. Send the new request to the
        // network and track it.
        Request<?> newRequest = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);

            }

            @Override
            public void onStart() {

            }
        }, maxWidth, maxHeight, Bitmap.Config.RGB_565);
        // Only passes the flag to the request; how it is honored depends on the request and the
        // queue.
        newRequest.setOnlyCache(onlyCache);
        mRequestQueue.add(newRequest);

        // The first container belongs to this caller; later callers for the same key join through
        // addContainer.
        mInFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    public ImageContainer get(ImageRequest imgRequest) {
        throwIfNotOnMainThread();

        // Uses the request's own key. It shares cache entries with the URL-based get() only if it
        // has the same form as getCacheKey.
        final String cacheKey = imgRequest.getCacheKey();
        if (Constant.IMG_DEBUG) {
            Utils.Log("VOLLEYIMG", "check lrucache:" + cacheKey);
        }

        final String requestUrl = imgRequest.getUrl();
        // Unlike the URL-based get(), a miss here makes no immediate null-bitmap callback; the
        // listener hears only the final result.
        ImageListener imageListener = getImageListener(imgRequest);

        Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            if (Constant.IMG_DEBUG) {
                Utils.Log("VOLLEYIMG", "lrucache hit:" + cacheKey);
            }
            if (!cachedBitmap.isRecycled()) {
                ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
                if (imageListener != null) {
                    imageListener.onResponse(container, true);
                }
                return container;
            }
            else if (Constant.IMG_DEBUG) {
                Utils.Log("VOLLEYIMG", "but it is recycled:" + cacheKey);
            }

            mCache.releaseBitmap(cacheKey);
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer = new ImageContainer(null, requestUrl, cacheKey, imageListener);

        // Check to see if a request is already in-flight.
        BatchedImageRequest request = mInFlightRequests.get(cacheKey);
        if (request != null) {
            // If it is, add this request to the list of listeners.
            request.addContainer(imageContainer);
            return imageContainer;
        }
        // The request is not already in flight. Send the new request to the
        // network and track it.
        if (Constant.IMG_DEBUG) {
            Utils.Log("VOLLEYIMG", "start request:" + cacheKey);
        }

        // The caller's request is cloned with this loader's listener, so the result goes through
        // the shared batch. The caller's own listener is reached later through getImageListener.
        ImageRequest newRequest = ImageRequest.clone(imgRequest, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);

            }

            @Override
            public void onStart() {

            }
        });
        // A miss here always goes to the network, whatever the original request's flag was.
        newRequest.setOnlyCache(false);

        mRequestQueue.add(newRequest);
        mInFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * Returns true only when the full image already exists as a local file. Every other path
     * returns false, including a preview hit, and none of them starts a download.
     */
    public boolean get(SuperImageRequest sImgRequest) {
        throwIfNotOnMainThread();
        ImageListener imageListener = getSuperImageListener(sImgRequest);
        File tmpfile = null;
        // A file URL or path is used as the path, without any "file://" prefix. Otherwise
        // BasicNetwork maps the URL to its download file, which may be null.
        if (Scheme.ofUri(sImgRequest.getUrl()) == Scheme.FILE) {
            tmpfile = new File(sImgRequest.getUrl().replaceFirst("(?i)^file://", ""));
        } else {
            tmpfile = BasicNetwork.newImgFile(sImgRequest.getUrl());
        }

        if (tmpfile != null && tmpfile.exists()) {
            // do not request again
            String filename = tmpfile.getAbsolutePath();
            sImgRequest.setLocalPath(filename);
            // The container holds no bitmap; the listener reads the local path that was set just
            // above.
            ImageContainer container = new ImageContainer(null, sImgRequest.getUrl(), null, null);
            if (imageListener != null) {
                imageListener.onResponse(container, true);
            }
            return true;
        }

        final String cacheKey = sImgRequest.getPreviewCacheKey();
        if (Constant.IMG_DEBUG) {
            Utils.Log("VOLLEYIMG", "check lrucache:" + cacheKey);
        }

        final String requestUrl = sImgRequest.getUrl();

        // Without a preview key there is nothing to look up in memory.
        if (StringUtils.isBlank(cacheKey)) {
            return false;
        }

        Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            if (Constant.IMG_DEBUG) {
                Log.i("VOLLEYIMG", "lrucache hit:" + cacheKey);
            }
            if (!cachedBitmap.isRecycled()) {
                ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
                if (imageListener != null) {
                    imageListener.onResponse(container, true);
                }
                // The preview bitmap is cleared on the request once the cached copy has been
                // delivered.
                sImgRequest.setPreviewImg(null);
                return false;
            }
            else if (Constant.IMG_DEBUG) {
                Utils.Log("VOLLEYIMG", "but it is recycled:" + cacheKey);
            }

            mCache.releaseBitmap(cacheKey);

        }
        return false;
    }

    /**
     * Makes no main-thread check and no recycle check; returns the bitmap as cached, or null.
     */
    public Bitmap getCachedPic(String requestUrl, int maxWidth, int maxHeight) {
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        return mCache.getBitmap(cacheKey);
    }

    /**
     * Sets the amount of time to wait after the first response arrives before delivering all responses. Batching can be disabled entirely by passing
     * in 0.
     *
     * @param newBatchedResponseDelayMs The time in milliseconds to wait.
     */
    public void setBatchedResponseDelay(int newBatchedResponseDelayMs) {
        // A value of 0 still goes through the handler, so delivery happens on a later turn of the
        // main loop, never inside this call.
        mBatchResponseDelayMs = newBatchedResponseDelayMs;
    }

    /**
     * Handler for when an image was successfully loaded.
     *
     * @param cacheKey The cache key that is associated with the image request.
     * @param response The bitmap that was returned from the network.
     */
    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        // cache the image that was fetched.
        mCache.putBitmap(cacheKey, response);

        // remove the request from the list of in-flight requests.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        // The bitmap was cached above even if every caller cancelled and the entry is gone.
        // Because the entry is removed before delivery, a get() for this key during the delay gets
        // a cache hit.
        if (request != null) {
            // Update the response bitmap.
            request.mResponseBitmap = response;

            // Send the batched response
            batchResponse(cacheKey, request, null);
        }
    }

    /**
     * Handler for when an image failed to load.
     *
     * @param cacheKey The cache key that is associated with the image request.
     */
    private void onGetImageError(String cacheKey, VolleyError error) {
        // Remove this request from the list of in-flight requests.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        // The entry is already removed, so a get() for this key during the delivery delay starts a
        // new request.
        if (request != null) {
            // Send the batched response
            batchResponse(cacheKey, request, error);
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        /**
         * The most relevant bitmap for the container. If the image was in cache, the Holder to use for the final bitmap (the one that pairs to the
         * requested URL).
         */
        private Bitmap mBitmap;

        private final ImageListener mListener;

        /**
         * The cache key that was associated with the request
         */
        private final String mCacheKey;

        /**
         * The request URL that was specified
         */
        private final String mRequestUrl;

        /**
         * Constructs a BitmapContainer object.
         *
         * @param bitmap     The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param cacheKey   The cache key that identifies the requested URL for this container.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mListener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            // Containers without a listener, such as cache-hit results, were never attached to a
            // request, so there is nothing to release.
            if (mListener == null) {
                return;
            }

            BatchedImageRequest request = mInFlightRequests.get(mCacheKey);
            if (request != null) {
                // The network request is cancelled only when this was its last container. The map
                // entry is then removed so that a later get() starts fresh.
                boolean canceled = request.removeContainerAndCancelIfNecessary(this);
                if (canceled) {
                    mInFlightRequests.remove(mCacheKey);
                }
            } else {
                // check to see if it is already batched for delivery.
                request = mBatchedResponses.get(mCacheKey);
                if (request != null) {
                    request.removeContainerAndCancelIfNecessary(this);
                    if (request.mContainers.size() == 0) {
                        mBatchedResponses.remove(mCacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return mRequestUrl;
        }

    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer objects that are interested in its results.
     */
    private class BatchedImageRequest {
        /**
         * The request being tracked
         */
        private final Request<?> mRequest;

        /**
         * The result of the request being tracked by this item
         */
        private Bitmap mResponseBitmap;

        /**
         * Error if one occurred for this response
         */
        public VolleyError error;

        public String cachedKey;

        /**
         * List of all of the active ImageContainers that are interested in the request
         */
        private final LinkedList<ImageContainer> mContainers = new LinkedList<ImageContainer>();

        /**
         * Constructs a new BatchedImageRequest object
         *
         * @param request   The request being tracked
         * @param container The ImageContainer of the person who initiated the request.
         */
        public BatchedImageRequest(Request<?> request, ImageContainer container) {
            mRequest = request;
            mContainers.add(container);
        }

        /**
         * Adds another ImageContainer to the list of those interested in the results of the request.
         */
        public void addContainer(ImageContainer container) {
            mContainers.add(container);
        }

        /**
         * Detatches the containerin from the request and cancels the request if no one is left listening.
         *
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainerAndCancelIfNecessary(ImageContainer container) {
            // ImageContainer does not override equals, so this removes this exact instance, and
            // only its first occurrence.
            mContainers.remove(container);
            if (mContainers.size() == 0) {
                // If containers remain, the request keeps running for them.
                mRequest.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Posts a delayed delivery of the response to all containers of the batched request.
     *
     * @param cacheKey The cacheKey of the response being delivered.
     * @param request  The BatchedImageRequest to be delivered.
     * @param error    The volley error associated with the request (if applicable).
     */
    private void batchResponse(final String cacheKey, final BatchedImageRequest request, final VolleyError error) {
        // Runs on the main looper after the delay. The container list is read when the runnable
        // runs, not when it is posted, so a container cancelled in between is skipped.
        mBatchedResponses.put(cacheKey, request);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mBatchedResponses.remove(cacheKey, request);
                for (ImageContainer container : request.mContainers) {
                    // If one of the callers in the batched request canceled the request
                    // after the response was received but before it was delivered,
                    // skip them.
                    if (container.mListener == null) {
                        continue;
                    }
                    if (error == null) {
                        // Every container gets the same Bitmap instance. A success with a null
                        // bitmap is still delivered as onResponse.
                        container.mBitmap = request.mResponseBitmap;
                        container.mListener.onResponse(container, false);
                    } else {
                        container.mListener.onErrorResponse(error);
                    }
                }
            }
        }, mBatchResponseDelayMs);
    }

    private void throwIfNotOnMainThread() {
        // Other threads are allowed once setOtherProcess() has been called.
        if (Looper.myLooper() != Looper.getMainLooper() && !fromOtherProcess) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * 为了支持一些特殊情况，运行在其他线程直接使用imageloader请求图片
     */
    public static void setOtherProcess() {
        // Static, so it switches off the main-thread check for every ImageLoader in the process,
        // and no shown code switches it back on.
        fromOtherProcess = true;
    }

    private static boolean fromOtherProcess = false;

    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url).toString();
    }
}
