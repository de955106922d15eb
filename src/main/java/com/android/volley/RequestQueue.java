/*
 * Owns the work queue and the worker threads that turn requests into delivered responses. add
 * numbers a request, records it for cancellation, posts onStart and places it in a priority queue;
 * each worker takes requests in compareTo order and dispatches them through the cache, the Network
 * and ExecutorDelivery. The set of current requests is shared with cancelAll and finish and
 * guarded by its own lock, while the priority queue needs no extra locking. start must be called
 * before any queued request is processed.
 */
package com.android.volley;

import android.content.Context;
import android.os.Process;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with a pool of worker threads. Each worker answers a request from the
 * cache when it may, else from the network, and posts the result through the delivery.
 */
public class RequestQueue {

    /** A filter for {@link #cancelAll(RequestFilter)}. */
    public interface RequestFilter {
        public boolean apply(Request<?> request);
    }

    /**
     * incrementAndGet makes the first sequence 1, and concurrent adds still get distinct,
     * increasing numbers.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> mQueue = new PriorityBlockingQueue<Request<?>>();

    private final Context mContext;
    private final Cache mCache;
    private final Network mNetwork;
    private final ExecutorDelivery mDelivery;
    private final Thread[] mDispatchers;
    /** Kept as the caller gave it. */
    private final int mQueueType;

    public RequestQueue(Context context, Cache cache, Network network, int threadPoolSize, int queueType) {
        mContext = context;
        mCache = cache;
        mNetwork = network;
        mDispatchers = new Thread[threadPoolSize];
        mQueueType = queueType;
        mDelivery = new ExecutorDelivery();
        // The network gets the same delivery so downloads can post progress on the main thread.
        mNetwork.attachDelivery(mDelivery);
    }

    /** Starts the workers, stopping any that run. */
    public void start() {
        // Calling stop first keeps repeated starts from leaving two sets of workers running.
        stop();
        for (int i = 0; i < mDispatchers.length; i++) {
            mDispatchers[i] = new Thread("Volley-" + i) {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Every worker calls initialize, so the cache's initialize must tolerate
                    // several calls from different threads.
                    mCache.initialize();
                    while (!isInterrupted()) {
                        try {
                            // take blocks until a request arrives; an interrupt during that wait
                            // raises InterruptedException, which ends the worker.
                            Request<?> request = mQueue.take();
                            if (isInterrupted()) {
                                // Stopped while taking it: the request waits for the next start.
                                mQueue.add(request);
                                return;
                            }
                            dispatch(request);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            mDispatchers[i].start();
        }
    }

    /** Stops the workers; queued requests wait for the next start. */
    public void stop() {
        for (int i = 0; i < mDispatchers.length; i++) {
            if (mDispatchers[i] != null) {
                mDispatchers[i].interrupt();
                // Clearing the slot lets start build a fresh thread in its place; an interrupted
                // worker may still finish the request it is dispatching.
                mDispatchers[i] = null;
            }
        }
    }

    private void dispatch(Request<?> request) {
        if (request.isCanceled()) {
            // A request canceled while waiting is only removed from the current set; nothing is
            // delivered for it.
            request.finish();
            return;
        }
        try {
            // A cache-only request reads the cache even when normal caching is turned off, but it
            // never writes, because the later put checks shouldCache alone.
            if (request.shouldCache() || request.isOnlyCache()) {
                Cache.Entry entry = mCache.get(request.getCacheKey());
                // A cache-only request accepts an expired entry; other requests use the entry here
                // only while its ttl lies in the future.
                if (entry != null && (request.isOnlyCache() || !entry.isExpired())) {
                    Response<?> response = request.parseNetworkResponse(
                            new NetworkResponse(entry.data, entry.responseHeaders));
                    mDelivery.postResponse(request, response);
                    return;
                }
                if (request.isOnlyCache()) {
                    // The miss is handled by the catch below, so the listener receives it through
                    // onErrorResponse.
                    throw new VolleyError("not in cache: " + request.getCacheKey());
                }
                // An expired entry, or null on a miss, is stored so BasicNetwork can send
                // If-None-Match and reuse the data on a 304.
                request.setCacheEntry(entry);
            }
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            Response<?> response = request.parseNetworkResponse(networkResponse);
            // An error response carries a null cacheEntry, so only successful parses that supply
            // an entry are written.
            if (request.shouldCache() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
            }
            mDelivery.postResponse(request, response);
        } catch (VolleyError error) {
            // Network and cache-miss errors go through the request's parseNetworkError before
            // delivery.
            mDelivery.postError(request, request.parseNetworkError(error));
        } catch (Exception e) {
            VolleyLog.e("Unhandled exception %s", e.toString());
            // Any other exception, including one thrown by parseNetworkResponse, is logged and
            // wrapped, so a worker never dies from a bad request.
            mDelivery.postError(request, new VolleyError(e));
        }
    }

    /** Adds a request to the dispatch queue; its listener hears onStart on the main thread. */
    public <T> Request<T> add(Request<T> request) {
        // attach comes first so the sequence is set before the request enters the priority queue,
        // which compares it at once.
        request.attach(this, mContext, mSequenceGenerator.incrementAndGet());
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Posting the start before queuing lets onStart run ahead of the result, since both go
        // through the same main-thread Handler.
        mDelivery.postStart(request);
        mQueue.add(request);
        return request;
    }

    /** Called from {@link Request#finish()}. */
    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    /** Cancels all requests in this queue for which the given filter applies. */
    public void cancelAll(RequestFilter filter) {
        // Holding the lock keeps add and finish from changing the set during iteration; cancelled
        // requests stay in the set until their own finish.
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    /** Cancels all requests in this queue with the given tag. */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Tags are compared by identity, so an equal but different object does not match.
                return request.getTag() == tag;
            }
        });
    }
}
