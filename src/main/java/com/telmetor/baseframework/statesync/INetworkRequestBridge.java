/*
 * Sends a request built from a parameter map, response class, tag and listener.
 */
package com.telmetor.baseframework.statesync;

import com.android.volley.Response;

import java.util.HashMap;

public interface INetworkRequestBridge {
    void executeRequest(HashMap<String, String> dataMaps, Class clz, String tag,
            Response.Listener listener);
}
