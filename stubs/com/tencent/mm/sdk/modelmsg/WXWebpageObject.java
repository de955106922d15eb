// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements IMediaObject {

    public String webpageUrl;

    @Override
    public void toBundle(Bundle b) {
        b.putString("webpageUrl", webpageUrl);
    }
}
