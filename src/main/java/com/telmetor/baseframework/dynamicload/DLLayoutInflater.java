/*
 * Changes how a LayoutInflater turns a bare tag into a view class, trying three platform packages
 * in order before the base class's own lookup. cloneInContext keeps this subclass, so inflaters
 * derived from it behave the same.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A LayoutInflater whose view classes resolve through its context's class loader (a plug-in's,
 * with DLContextWrapper). Bare tag names are looked up in the platform's widget packages.
 */
public class DLLayoutInflater extends LayoutInflater {
    private static final String[] sClassPrefixList = {"android.widget.", "android.webkit.", "android.app."};

    public DLLayoutInflater(Context context) {
        super(context);
    }

    protected DLLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // "WebView" fails in android.widget and resolves in android.webkit; "SurfaceView" fails
        // all three and is left to super.
        for (String prefix : sClassPrefixList) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // try the next package, then android.view.
            }
        }
        return super.onCreateView(name, attrs);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Returning a plain LayoutInflater here would drop the prefix lookup from cloned
        // inflaters.
        return new DLLayoutInflater(this, newContext);
    }
}
