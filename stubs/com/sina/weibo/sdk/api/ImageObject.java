// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

public class ImageObject extends BaseMediaObject {

    public String imagePath;
    public byte[] imageData;

    /** Keeps the bitmap as JPEG bytes in imageData. */
    public void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap);
    }

    @Override
    public Bundle toBundle() {
        Bundle b = super.toBundle();
        b.putString("imagePath", imagePath);
        b.putByteArray("imageData", imageData);
        return b;
    }
}
