/*
 * Callback for layouts that the host registers through DLBridge.registToReceiveKeyBackGroup to
 * receive key-down events.
 */
package com.telmetor.baseframework.dynamicload;

import android.view.KeyEvent;

public interface CanCloseLayout {
	
	boolean onKeyDownEvent(int keyCode, KeyEvent event);
}
