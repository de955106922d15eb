/*
 * Singleton registry that maps module codes to loaded plugin packages and turns a package plus its
 * config class into a layout. Inflation runs in steps through DynamicLoaderHelper: build the
 * DLClassInflate config, ask it for the widget or list-item class name, then load and initialize
 * that DLLayout. Any failure yields null, so callers must check the result. A theme model is also
 * stored here for other code to read.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;

import com.telmetor.baseframework.model.ThemeModel;
import com.telmetor.baseframework.utils.StringUtils;
import com.talvadex.dynamicload.internal.DLPluginPackage;

import java.util.HashMap;

public class PluginPackageManager {
	//key值为模块code 值为对应的DLPluginPackage
	private HashMap<String, DLPluginPackage> mModulePkgMaps;
	
	private ThemeModel mTheme;
	
	private PluginPackageManager(){}
	
	private static PluginPackageManager mInstance;
	/**
	 * Lazy singleton; the synchronized getter keeps two threads from creating separate instances.
	 */
	public static synchronized PluginPackageManager getInstance() {
		if (mInstance == null) {
			mInstance = new PluginPackageManager();
		}
		return mInstance;
	}
	
	/**
	 * HashMap<String, DLPluginPackage> mModulePkgMaps 中是否存该moduleName的package
	 * @param moduleName
	 * @return
	 */
	public boolean hasModule(String moduleName){
		// Returns false, not an exception, before the first putModule creates the map.
		if(mModulePkgMaps != null && mModulePkgMaps.containsKey(moduleName)){
			return true;
		}
		return false;
	}
	
	public DLPluginPackage getModule(String moduleName){
		if(mModulePkgMaps != null){
			return mModulePkgMaps.get(moduleName);
		}
		return null;
	}
	
	public void putModule(String moduleName, DLPluginPackage pkg){
		if(mModulePkgMaps == null){
			mModulePkgMaps = new HashMap<String, DLPluginPackage>();
		}
		// A repeated code replaces the earlier package.
		mModulePkgMaps.put(moduleName, pkg);
	}
	
	/**
	 * <p>动态加载布局
	 * <p>每一个布局需要对应的DLClassInflate来
	 * <p>1、加载配置类<br>
	 * 2、根据类型的不同，把该布局加载进去
	 * @param context
	 * @param moduleCode 模块id
	 * @param configClass Config配置基本型的fullname 注意packageName不能去掉
	 * @param isWigetItem true加载widget类，否则加载列表项类
	 * @return
	 */
	public DLLayout inflatePluginLayout(Context context, String moduleCode, String configClass, boolean isWigetItem) {
		try {
			if(StringUtils.isBlank(moduleCode) || StringUtils.isBlank(configClass)){
				return null;
			}
			
			// An unregistered code gives a null pkg; loadTargetClass then catches the failure and
			// returns null, so this method returns null too.
			DLPluginPackage pkg = getModule(moduleCode);
			DLClassInflate model = DynamicLoaderHelper.loadTargetClass(context, pkg, configClass);
			if(model == null){
				return null;
			}
			
			String clazz = isWigetItem?model.getWidgetClass():model.getListItemClass();
			return DynamicLoaderHelper.loadTargetLayout(context, pkg, clazz);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 直接传入pkg
	 * @param context
	 * @param pkg 插件pkg
	 * @param configClass Config配置基本型的fullname 注意packageName不能去掉
	 * @param isWigetItem true加载widget类，否则加载列表项类
	 * @return
	 */
	public DLLayout inflatePluginLayout(Context context, DLPluginPackage pkg, String configClass, boolean isWigetItem) {
		try {
			// There is no blank check here; an empty or unknown configClass fails inside
			// loadTargetClass and comes back as null.
			DLClassInflate model = DynamicLoaderHelper.loadTargetClass(context, pkg, configClass);
			if(model == null){
				return null;
			}
			String clazz = isWigetItem?model.getWidgetClass():model.getListItemClass();
			return DynamicLoaderHelper.loadTargetLayout(context, pkg, clazz);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ThemeModel getTheme() {
		return mTheme;
	}

	public void updateTheme(ThemeModel theme) {
		this.mTheme = theme;
	}
}
