// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

public class WXImageObject implements IMediaObject {

    public String imagePath;
    public byte[] imageData;

    public WXImageObject() {
    }

    /** Keeps the bitmap as JPEG bytes in imageData. */
    public WXImageObject(Bitmap bitmap) {
        imageData = WXMediaMessage.toJpeg(bitmap);
    }

    @Override
    public void toBundle(Bundle b) {
        b.putString("imagePath", imagePath);
        b.putByteArray("imageData", imageData);
    }
}
