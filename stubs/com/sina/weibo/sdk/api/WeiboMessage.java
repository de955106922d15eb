// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

/**
 * A single media object.
 */
public class WeiboMessage {

    public BaseMediaObject mediaObject;

    /** Puts the object under "mediaObject" as a Bundle. */
    public void toBundle(Bundle b) {
        if (mediaObject != null) {
            b.putBundle("mediaObject", mediaObject.toBundle());
        }
    }
}
