/*
 * Support Fragment that reads resources and assets from an injected plugin package, falling back
 * to the host's own until injectPlugin is called. Unlike the plugin views, injection here runs no
 * initialization hook.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvadex.dynamicload.internal.DLPluginPackage;

public class DLFragment extends Fragment {
	/**
	 * 对应插件的plgPackage
	 */
	private DLPluginPackage mPluginPackage;
	/**
	 * 与宿主通讯的桥梁
	 */
	protected DLBridge mBridge;
	
	public void injectPlugin(DLPluginPackage pluginPackage) {
		mPluginPackage = pluginPackage;
	}
	
	public Resources getDLResources() {
		if (mPluginPackage == null) {
			return getResources();
		}
		return mPluginPackage.resources;
	}
	
	public AssetManager getAssertManager() {
		if (mPluginPackage == null) {
			return getResources().getAssets();
		}
		return mPluginPackage.assetManager;
	}
	
	public View inflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot){
		// Only the layout XML comes from the plugin; the inflater and its context are whatever the
		// caller passes, and the parser is closed even if inflation throws.
		XmlResourceParser parser = getDLResources().getLayout(resource);
		try {
			return inflater.inflate(parser, root, attachToRoot);
		}finally {
			parser.close();
		}
	}
	
	public DLPluginPackage getDLPluginPackage(){
		return mPluginPackage;
	}
	
	public void setDLBridge(DLBridge mBridge) {
		this.mBridge = mBridge;
	}
}
