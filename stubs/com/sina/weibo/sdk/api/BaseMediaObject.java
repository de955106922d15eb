// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Common part of the objects shared to Weibo.
 */
public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Stores the bitmap as JPEG bytes in thumbData; a null bitmap leaves none. */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = toJpeg(bitmap);
    }

    /** The fields as a Bundle; "type" is the class's simple name. */
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("type", getClass().getSimpleName());
        b.putString("identify", identify);
        b.putString("title", title);
        b.putString("description", description);
        b.putString("actionUrl", actionUrl);
        b.putByteArray("thumbData", thumbData);
        return b;
    }

    /** JPEG bytes of the bitmap, or null for a null bitmap. */
    static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
