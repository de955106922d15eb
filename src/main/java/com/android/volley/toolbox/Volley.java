package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;

import java.io.File;

/**
 * Helper class that is used to provide references to initialized RequestQueues.
 */
public class Volley {

    /** Default on-disk cache directory. */
    public static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Creates a default instance of the worker pool and calls
     * {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack
     *            An {@link HttpStack} to use for the network, or null for
     *            default.
     * @param threadPoolSize
     *            thread pool size
     * @param queueType
     *            queue type passed to the {@link RequestQueue}
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int threadPoolSize, int queueType) {
        // The disk cache lives in a "volley" folder under the app's cache directory.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        // A failed package lookup is only printed and does not stop the queue from being created.
        try {
            String packageName = context.getPackageName();
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null stack falls back to HurlStack.
        if (stack == null) {
            stack = new HurlStack();
        }

        Network network = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(context, new DiskBasedCache(cacheDir), network, threadPoolSize, queueType);
        // The queue is returned already started, backed by the disk cache and the network built
        // above.
        queue.start();

        return queue;
    }

    /**
     * Creates a default instance of the worker pool and calls
     * {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        // Defaults to a pool of 5 threads and queue type 1, with the default stack.
        return newRequestQueue(context, null, 5, 1);
    }

    public static RequestQueue newRequestQueue(Context context, int threadPoolSize) {
        return newRequestQueue(context, null, threadPoolSize, 1);
    }

    public static RequestQueue newRequestQueue(Context context, int threadPoolSize, int queueType) {
        return newRequestQueue(context, null, threadPoolSize, queueType);
    }
}
