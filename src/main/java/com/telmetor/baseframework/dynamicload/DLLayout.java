/*
 * Abstract FrameLayout for plugin layouts loaded by PluginPackageManager and DynamicLoaderHelper.
 * injectPluginPackage stores the package and then calls initViews; from then on getResources,
 * inflate and the drawable helpers use the plugin's resources, and before that the host view's.
 * Data arrives through fillData or update, and concrete subclasses supply the IPositionListener
 * methods.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvadex.dynamicload.internal.DLPluginPackage;

public abstract class DLLayout extends FrameLayout implements IPositionListener {
	protected Context context;
	/**
	 * 对应插件的plgPackage
	 */
	private DLPluginPackage mPluginPackage;
	/**
	 * 与宿主通讯的桥梁
	 */
	protected DLBridge mBridge;

	public DLLayout(Context context) {
		this(context, null);
	}

	public DLLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DLLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * must call this method.
	 * 
	 * @param plgPackage
	 */
	public void injectPluginPackage(DLPluginPackage plgPackage) {
		this.mPluginPackage = plgPackage;
		// initViews runs only after the package is stored, so views created there already see
		// plugin resources.
		initViews();
	}

	/**
	 * init basic view;
	 */
	public abstract void initViews();

	public abstract void fillData(Object item);
	
	/**
	 * 设置主题色
	 */
	public void setTheme(int color) {
	}

	/**
	 * 获取drawable
	 * @return
	 */
	public Drawable getDefaultDrawable(){
		return null;
	};
	
	public void update(){
		
	}
	
	/**
	 * 数据更新
	 * @param item
	 */
	public  void update(Object item){
		
	}
	
	public boolean onBackPressed(){
		return false;
	}
	
	public void onResume() {
		
	}
	
	public void onDestroy() {
		
	}
	
	public void attachViews(View... views) {
	}
	
	@Override
	public Resources getResources() {
		if (mPluginPackage == null) {
			return super.getResources();
		}
		return mPluginPackage.resources;
	}
	
	public DLPluginPackage getDLPluginPackage(){
		return mPluginPackage;
	}
	
	public void setDLBridge(DLBridge mBridge){
		this.mBridge = mBridge;
	}
	
	//需要重写一下，不然获得mLayoutInflater为context,，不能用loadResource中classloader加载的资源
	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        XmlResourceParser parser = getResources().getLayout(resource);
        try {
        	// The parser comes from plugin resources, but the inflater is built on the host
        	// context, unlike DLContentView, which inflates through a plugin context wrapper; the
        	// parser is closed even if inflation throws.
        	return LayoutInflater.from(context).inflate(parser, root, attachToRoot);
        } finally {
            parser.close();
        }
    }
	
	public void setImgWithRes(ImageView img, int id){
		// The id is resolved against getResources, so once a package is injected it must be a
		// plugin resource id.
		Drawable dw = getResources().getDrawable(id);
		img.setImageDrawable(dw);
	}
	
	public void setBgWithRes(View view, int id){
		Drawable dw = getResources().getDrawable(id);
		view.setBackgroundDrawable(dw);
	}
	
}
