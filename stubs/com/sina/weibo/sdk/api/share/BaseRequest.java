// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

/**
 * Common part of the requests sent to Weibo.
 */
public abstract class BaseRequest {

    /** Identifies the request. */
    public String transaction;

    /** Writes the request's fields into the extras sent to Weibo. */
    public void toBundle(Bundle b) {
        b.putString("transaction", transaction);
    }
}
