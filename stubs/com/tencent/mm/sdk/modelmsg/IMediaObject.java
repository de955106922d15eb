// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/**
 * Content of a WXMediaMessage.
 */
public interface IMediaObject {

    /** Writes the object's fields into the extras sent to WeChat. */
    void toBundle(Bundle b);
}
