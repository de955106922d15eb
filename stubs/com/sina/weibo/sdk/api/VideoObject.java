// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class VideoObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;

    @Override
    public Bundle toBundle() {
        Bundle b = super.toBundle();
        b.putString("dataUrl", dataUrl);
        b.putString("dataHdUrl", dataHdUrl);
        b.putInt("duration", duration);
        return b;
    }
}
