package com.telmetor.baseframework.dynamicload;

import android.content.Context;

import com.telmetor.baseframework.dynamicload.video.DLVideoLayout;
import com.talvadex.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Constructor;

/**
 * 动态加载辅助类
 * 
 */
public class DynamicLoaderHelper {

	/**
	 * 加载Layout类型的指定类
	 * 
	 * @param context
	 * @param plgPkg
	 * @param targetViewFullName
	 * @return
	 */
	public static DLLayout loadTargetLayout(Context context, DLPluginPackage plgPkg, String targetViewFullName) {
		// Loads the named class through the plugin loader, calls its public (Context) constructor,
		// then injects the package, which runs initViews. Any failure is printed and null
		// returned: a missing class or constructor, a wrong type, an exception in initViews, or a
		// null plgPkg. Callers must check for null.
		DLLayout layout = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetViewFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			layout = (DLLayout) constructor.newInstance(new Object[] { context });
			layout.injectPluginPackage(plgPkg);
			return layout;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加载ViewGroup类型的指定类
	 * 
	 * @param context
	 * @param plgPkg
	 * @param targetViewFullName
	 * @return
	 */
	public static DLViewGroup loadTargetViewGroup(Context context, DLPluginPackage plgPkg, String targetViewFullName) {
		// Same flow for DLViewGroup: the package is injected after construction, and any failure
		// yields null.
		DLViewGroup viewGroup = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetViewFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			viewGroup = (DLViewGroup) constructor.newInstance(new Object[] { context });
			viewGroup.injectPluginPackage(plgPkg);
			return viewGroup;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加载ContentView类型的指定类
	 * 
	 * @param context
	 * @param plgPkg
	 * @param targetViewFullName
	 * @return
	 */
	public static DLContentView loadContentView(Context context, DLPluginPackage plgPkg, String targetViewFullName) {
		// Same flow for DLContentView. The bridge is not set here; callers must call setDLBridge
		// themselves.
		DLContentView contentView = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetViewFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			contentView = (DLContentView) constructor.newInstance(new Object[] { context });
			contentView.injectPluginPackage(plgPkg);
			return contentView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static DLVideoLayout loadVideoLayout(Context context, DLPluginPackage plgPkg, String targetViewFullName) {
		// Same load-construct-inject pattern for DLVideoLayout, returning null on any failure.
		DLVideoLayout videoLayout = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetViewFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			videoLayout = (DLVideoLayout) constructor.newInstance(new Object[] { context });
			videoLayout.injectPluginPackage(plgPkg);
			return videoLayout;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 动态加载的配置类
	 * @param context
	 * @param plgPkg
	 * @param targetClassFullName
	 * @return
	 */
	public static DLClassInflate loadTargetClass(Context context, DLPluginPackage plgPkg, String targetClassFullName) {
		// Config classes are only constructed, never given the package. config stays null on
		// any failure, so the result matches the other loaders.
		DLClassInflate config = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetClassFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			config = (DLClassInflate) constructor.newInstance(new Object[] { context });
			return config;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
	
	/**
	 * 加载View类型的指定类
	 * 
	 * @param context
	 * @param plgPkg
	 * @param targetViewFullName
	 * @return
	 */
	public static DLView loadTargetView(Context context, DLPluginPackage plgPkg, String targetViewFullName) {
		// Same flow for DLView: the package is injected after construction, and any failure yields
		// null.
		DLView view = null;
		Class<?> clazz;
		Constructor<?> constructor;
		try {
			clazz = plgPkg.classLoader.loadClass(targetViewFullName);
			constructor = clazz.getConstructor(new Class[] { Context.class });
			view = (DLView) constructor.newInstance(new Object[] { context });
			view.injectPluginPackage(plgPkg);
			return view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
