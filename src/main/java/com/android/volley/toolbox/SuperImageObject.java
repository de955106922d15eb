/*
 * An immutable pair delivered by SuperImageRequest; bitmap is null when no preview was set on the
 * request.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * A full-size image: the local file it was saved to, and a bitmap when one is at hand.
 */
public class SuperImageObject {
    public final String localPath;
    public final Bitmap bitmap;

    public SuperImageObject(String localPath, Bitmap bitmap) {
        this.localPath = localPath;
        this.bitmap = bitmap;
    }
}
