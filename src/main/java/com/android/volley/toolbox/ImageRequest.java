/*
 * Fetches an image and decodes it in two passes: the first reads only the bounds,
 * getResizedDimension turns those into a target size, and the second decodes with a power-of-two
 * sample size, followed by an exact scale when the sample still leaves it too large. Decoding is
 * serialized across all instances, and the result carries cache metadata from HttpHeaderParser.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

/**
 * A request for an image at a URL, decoded scaled down to fit maxWidth x maxHeight (0 leaves that
 * side unbounded) in the given Bitmap.Config.
 */
public class ImageRequest extends Request<Bitmap> {
    /**
     * The constructor gives images a 1000 ms timeout, two retries and a backoff multiplier of 2.
     */
    private static final int IMAGE_TIMEOUT_MS = 1000;
    private static final int IMAGE_MAX_RETRIES = 2;
    private static final float IMAGE_BACKOFF_MULT = 2f;

    /** Decoding on one thread at a time keeps the heap use down. */
    private static final Object sDecodeLock = new Object();

    private final Bitmap.Config mDecodeConfig;
    private final int mMaxWidth;
    private final int mMaxHeight;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig) {
        super(Method.GET, url, listener);
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mDecodeConfig = decodeConfig;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /** The same image request, answering another listener. */
    public static ImageRequest clone(ImageRequest request, Response.Listener<Bitmap> listener) {
        return new ImageRequest(request.getUrl(), listener, request.mMaxWidth, request.mMaxHeight,
                request.mDecodeConfig);
    }

    /** The key ImageLoader uses for this URL and size. */
    @Override
    public String getCacheKey() {
        return ImageLoader.getCacheKey(getUrl(), mMaxWidth, mMaxHeight);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * The size of one side: the bound when only that side is bounded, else the one that keeps the
     * aspect ratio.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        // Only the other side is bounded, so this side follows the ratio: width for 1000x500 with
        // max height 100 is 1000 * 100 / 500 = 200.
        if (maxPrimary == 0) {
            return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
        }
        // Only this side is bounded, so the bound is returned as is; the caller's Math.min keeps
        // it from exceeding the actual size.
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        // For 1000x500 in 200x200, width stays 200 because 200 * 0.5 fits; height starts at 200,
        // 200 * 2 exceeds 200, so it becomes 200 / 2 = 100, giving 200x100.
        double ratio = (double) actualSecondary / actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        synchronized (sDecodeLock) {
            try {
                byte[] data = response.data;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int actualWidth = options.outWidth;
                int actualHeight = options.outHeight;
                // Math.min never asks for more than the image has, so small images are not scaled
                // up.
                int desiredWidth = Math.min(actualWidth, getResizedDimension(mMaxWidth, mMaxHeight, actualWidth, actualHeight));
                int desiredHeight = Math.min(actualHeight, getResizedDimension(mMaxHeight, mMaxWidth, actualHeight, actualWidth));

                options.inJustDecodeBounds = false;
                options.inPreferredConfig = mDecodeConfig;
                options.inSampleSize = 1;
                // Doubles the sample while halving again still meets both targets: 1000x500 for
                // 200x100 stops at 4 (250x125), since 8 would give 125 wide. The > 0 checks end
                // the loop when a target is 0.
                while (desiredWidth > 0 && desiredHeight > 0 && actualWidth / (options.inSampleSize * 2) >= desiredWidth
                        && actualHeight / (options.inSampleSize * 2) >= desiredHeight) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    return Response.error(new ParseError(response));
                }
                // Samples are powers of two only, so 250x125 is scaled to exactly 200x100 and the
                // larger bitmap recycled.
                if (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                    bitmap.recycle();
                    bitmap = scaled;
                }
                return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }

    @Override
    public void deliverResponse(Bitmap response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
