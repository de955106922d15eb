/*
 * Moves every callback from worker threads onto the Android main thread by posting runnables to a
 * Handler bound to the main Looper. RequestQueue posts a start when a request is added and a
 * response or error after dispatch, while BasicNetwork posts progress during downloads. Posts run
 * in the order they were made, so a start posted at add time runs before that request's progress
 * and result.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers starts, responses, errors and progress on the main thread. A canceled request hears
 * nothing more.
 */
public class ExecutorDelivery implements ResponseDelivery {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void postStart(final Request<?> request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliverStart();
                }
            }
        });
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        mHandler.post(new Runnable() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void run() {
                // finish runs before the cancel check so that a canceled request still leaves the
                // queue's set of current requests.
                request.finish();
                if (request.isCanceled()) {
                    return;
                }
                // A success with a null result still goes to deliverResponse, because success
                // depends only on the error being null.
                if (response.isSuccess()) {
                    ((Request) request).deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                // The extra runnable runs only after a delivery, never for a canceled request.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        // Errors share the response path, so they also finish the request and respect
        // cancellation.
        postResponse(request, Response.error(error));
    }

    @Override
    public void postProgress(final Request<?> request, final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliverProgress(progress);
                }
            }
        });
    }
}
