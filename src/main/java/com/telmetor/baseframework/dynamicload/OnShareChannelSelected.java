/*
 * Callback passed to DLBridge.showShareLayout; it receives the chosen share channel as an int.
 */
package com.telmetor.baseframework.dynamicload;

public interface OnShareChannelSelected{
	void onSelected(int which);
}
