// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** Share request. */
    public static class Req extends BaseReq {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putInt("scene", scene);
            if (message != null) {
                message.toBundle(b);
            }
        }
    }
}
