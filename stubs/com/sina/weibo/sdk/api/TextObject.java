// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class TextObject extends BaseMediaObject {

    public String text;

    @Override
    public Bundle toBundle() {
        Bundle b = super.toBundle();
        b.putString("text", text);
        return b;
    }
}
