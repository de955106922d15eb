/*
 * Runs as an uncached GET whose response body is read as the UTF-8 text of a local path, not as
 * image bytes. Parsing stores that path and pairs it with any preview bitmap set beforehand, in a
 * SuperImageObject for the listener.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Downloads a full-size image into {@link BasicNetwork#newImgFile(String)} and delivers its local
 * path. The preview cache key names the smaller copy that ImageLoader may show meanwhile.
 */
public class SuperImageRequest extends Request<SuperImageObject> {
    private final String mPreviewCacheKey;
    /**
     * Volatile because parsing writes it on a worker thread while getLocalPath may be called from
     * others.
     */
    private volatile String mLocalPath;
    private Bitmap mPreviewImg;

    public SuperImageRequest(String url, String previewCacheKey, Response.Listener<SuperImageObject> listener) {
        super(Method.GET, url, listener);
        mPreviewCacheKey = previewCacheKey;
        // The file itself is the cache.
        setShouldCache(false);
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public String getPreviewCacheKey() {
        return mPreviewCacheKey;
    }

    /**
     * Only a preview set before the response is parsed is included in the delivered object.
     */
    public void setPreviewImg(Bitmap previewImg) {
        mPreviewImg = previewImg;
    }

    @Override
    protected Response<SuperImageObject> parseNetworkResponse(NetworkResponse response) {
        try {
            mLocalPath = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            mLocalPath = new String(response.data);
        }
        // A null cache entry matches setShouldCache(false): nothing from this response is cached.
        return Response.success(new SuperImageObject(mLocalPath, mPreviewImg), null);
    }

    @Override
    public void deliverResponse(SuperImageObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
