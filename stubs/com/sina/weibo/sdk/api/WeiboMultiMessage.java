// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

/**
 * Text, image and another media object, each optional.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    /** Puts each object that is set under its field's name as a Bundle. */
    public void toBundle(Bundle b) {
        if (textObject != null) {
            b.putBundle("textObject", textObject.toBundle());
        }
        if (imageObject != null) {
            b.putBundle("imageObject", imageObject.toBundle());
        }
        if (mediaObject != null) {
            b.putBundle("mediaObject", mediaObject.toBundle());
        }
    }
}
