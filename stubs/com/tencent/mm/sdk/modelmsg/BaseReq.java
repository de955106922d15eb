// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/**
 * Common part of the requests sent to WeChat.
 */
public abstract class BaseReq {

    /** Identifies the request. */
    public String transaction;

    /** Writes the request's fields into the extras sent to WeChat. */
    public void toBundle(Bundle b) {
        b.putString("transaction", transaction);
    }
}
