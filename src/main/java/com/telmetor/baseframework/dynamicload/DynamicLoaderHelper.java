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
	 * @param plgPgk
	 * @param targetViewFullName
	 * @return
	 */
	public static DLLayout loadTargetLayout(Context context, DLPluginPackage plgPgk, String targetViewFullName) {
		// Loads the named class through the plugin loader, calls its public (Context) constructor,
		// then injects the package, which runs initViews. Any failure is printed and null
		// returned: a missing class or constructor, a wrong type, an exception in initViews, or a
		// null plgPgk. Callers must check for null.
		DLLayout localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetViewFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLLayout) localConstructor.newInstance(new Object[] { context });
			localObject.injectPluginPackage(plgPgk);
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加载ViewGroup类型的指定类
	 * 
	 * @param context
	 * @param plgPgk
	 * @param targetViewFullName
	 * @return
	 */
	public static DLViewGroup loadTargetViewGroup(Context context, DLPluginPackage plgPgk, String targetViewFullName) {
		// Same flow for DLViewGroup: the package is injected after construction, and any failure
		// yields null.
		DLViewGroup localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetViewFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLViewGroup) localConstructor.newInstance(new Object[] { context });
			localObject.injectPluginPackage(plgPgk);
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加载ContentView类型的指定类
	 * 
	 * @param context
	 * @param plgPgk
	 * @param targetViewFullName
	 * @return
	 */
	public static DLContentView loadContentView(Context context, DLPluginPackage plgPgk, String targetViewFullName) {
		// Same flow for DLContentView. The bridge is not set here; callers must call setDLBridge
		// themselves.
		DLContentView localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetViewFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLContentView) localConstructor.newInstance(new Object[] { context });
			localObject.injectPluginPackage(plgPgk);
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
	
	
	public static DLVideoLayout loadVideoLayout(Context context, DLPluginPackage plgPgk, String targetViewFullName) {
		// Same load-construct-inject pattern for DLVideoLayout, returning null on any failure.
		DLVideoLayout localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetViewFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLVideoLayout) localConstructor.newInstance(new Object[] { context });
			localObject.injectPluginPackage(plgPgk);
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 动态加载的配置类
	 * @param context
	 * @param plgPgk
	 * @param targetClassFullName
	 * @return
	 */
	public static DLClassInflate loadTargetClass(Context context, DLPluginPackage plgPgk, String targetClassFullName) {
		// Config classes are only constructed, never given the package. localObject stays null on
		// any failure, so the result matches the other loaders.
		DLClassInflate localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetClassFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLClassInflate) localConstructor.newInstance(new Object[] { context });
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localObject;
	}
	
	/**
	 * 加载View类型的指定类
	 * 
	 * @param context
	 * @param plgPgk
	 * @param targetViewFullName
	 * @return
	 */
	public static DLView loadTargetView(Context context, DLPluginPackage plgPgk, String targetViewFullName) {
		// Same flow for DLView: the package is injected after construction, and any failure yields
		// null.
		DLView localObject = null;
		Class<?> localClass;
		Constructor<?> localConstructor;
		try {
			localClass = plgPgk.classLoader.loadClass(targetViewFullName);
			localConstructor = localClass.getConstructor(new Class[] { Context.class });
			localObject = (DLView) localConstructor.newInstance(new Object[] { context });
			localObject.injectPluginPackage(plgPgk);
			return localObject;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
	
}
