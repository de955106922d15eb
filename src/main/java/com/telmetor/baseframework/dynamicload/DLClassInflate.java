/*
 * Plugin configuration that names, by fully qualified class, the widget layout and the list-item
 * layout that PluginPackageManager loads for a module.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;

/** 
 * 插件中ui类配置
 */
public abstract class DLClassInflate {

	/**
	 * The context is ignored, but this public (Context) constructor must exist because
	 * DynamicLoaderHelper creates subclasses through it.
	 */
	public DLClassInflate(Context context) {
		
	}
	
	/**
	 * <p>载入指定module的全名称(包括包名)，如：com.telmetor.plguinmod.WidgetLayout
	 * @return
	 */
	public abstract String getWidgetClass();
	
	/**
	 * <p>载入指定listItem的全名称(包括包名)，如：com.telmetor.plguinmod.ChannelItemLayout
	 * @return
	 */
	public abstract String getListItemClass();
}
