/*
 * Context that defers to the host context for everything else but answers resources, assets, class
 * loader and package name from a plugin package, so code run through it resolves plugin classes
 * and resources.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talvadex.dynamicload.internal.DLPluginPackage;

public class DLContextWrapper extends ContextWrapper {
	private DLPluginPackage pluginPackage;

	public DLContextWrapper(Context base, DLPluginPackage pluginPackage) {
		super(base);
		this.pluginPackage = pluginPackage;
	}

	/**
	 * 所有的资源文件都从插件pkg的resources获取
	 */
	@Override
	public Resources getResources() {
		return pluginPackage.resources;
	}

	@Override
	public AssetManager getAssets() {
		return pluginPackage.assetManager;
	}

	/**
	 * 使用插件pkg的classloader
	 */
	public ClassLoader getClassLoader() {
		return pluginPackage.classLoader;
	}
	
	/**
	 * use plugin package name
	 */
	@Override
	public String getPackageName() {
		return pluginPackage.packageName;
	}

	public Class loadClass(String clazzName) throws ClassNotFoundException {
		// Framework classes stay with the host loader: android.widget.TextView goes to the base
		// context's loader, and any other name goes to the plugin's.
		if (clazzName.startsWith("android")) {
			return getBaseContext().getClassLoader().loadClass(clazzName);
		}
		return getClassLoader().loadClass(clazzName);
	}
}
