/*
 * Adds no behaviour to DLLayout; it only gives video layouts their own base type and passes the
 * context up.
 */
package com.telmetor.baseframework.dynamicload.video;

import android.content.Context;

import com.telmetor.baseframework.dynamicload.DLLayout;

/**
 * A plug-in's video layout, built by DynamicLoaderHelper.loadVideoLayout.
 */
public abstract class DLVideoLayout extends DLLayout {

    public DLVideoLayout(Context context) {
        super(context);
    }
}
