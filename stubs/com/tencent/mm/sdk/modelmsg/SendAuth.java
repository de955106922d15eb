// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class SendAuth {

    private SendAuth() {
    }

    /** Sign-in request. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
        public String openId;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("scope", scope);
            b.putString("state", state);
            b.putString("openId", openId);
        }
    }
}
