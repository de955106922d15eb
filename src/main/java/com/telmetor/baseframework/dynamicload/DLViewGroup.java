/*
 * Abstract ViewGroup for plugin code, with the same contract as DLView: injectPluginPackage stores
 * the package and calls initViews, after which getResources answers from the plugin package.
 * Subclasses must still lay out their children themselves, because onLayout stays abstract from
 * ViewGroup.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.talvadex.dynamicload.internal.DLPluginPackage;

public abstract class DLViewGroup extends ViewGroup{
	protected Context context;
	/**
	 * 对应插件的plgPackage
	 */
	private DLPluginPackage mPluginPackage;
	/**
	 * 与宿主通讯的桥梁
	 */
	protected DLBridge mBridge;
	
	public DLViewGroup(Context context) {
        this(context, null);
    }

    public DLViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    /**
     * must call this method.
     * 
     * @param plgPackage
     */
	public void injectPluginPackage(DLPluginPackage plgPackage){
		this.mPluginPackage = plgPackage;
		initViews();
	}
	
	public abstract void initViews();
	
	public void onResume(){
		
	}
	
	public void onDestroy(){
		
	}

	public void setDLBridge(DLBridge mBridge){
		this.mBridge = mBridge;
	}
	
	@Override
	public Resources getResources() {
		// A null package, as before injection, falls back to the host view's resources.
		if (mPluginPackage == null) {
			return super.getResources();
		}
		return mPluginPackage.resources;
	}
	
	public DLPluginPackage getDLPluginPackage(){
		return mPluginPackage;
	}
}
