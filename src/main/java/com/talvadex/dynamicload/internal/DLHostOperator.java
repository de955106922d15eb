/*
 * Declares one operation that opens something in a Context with string key-value parameters.
 */
package com.talvadex.dynamicload.internal;

import android.content.Context;

import java.util.HashMap;

public interface DLHostOperator {

    public void open(Context context, HashMap<String,String> params);


}
