// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXVideoObject implements IMediaObject {

    public String videoUrl;

    @Override
    public void toBundle(Bundle b) {
        b.putString("videoUrl", videoUrl);
    }
}
