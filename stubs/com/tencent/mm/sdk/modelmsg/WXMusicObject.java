// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMusicObject implements IMediaObject {

    public String musicUrl;
    public String musicDataUrl;

    @Override
    public void toBundle(Bundle b) {
        b.putString("musicUrl", musicUrl);
        b.putString("musicDataUrl", musicDataUrl);
    }
}
