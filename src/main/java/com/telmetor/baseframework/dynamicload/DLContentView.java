/*
 * FrameLayout base for plugin content views that take their resources from an injected plugin
 * package. injectPluginPackage must be called before use: it stores the package, builds a
 * DLContextWrapper over the host context, then runs initViews, so initViews can already inflate
 * plugin layouts. Subclasses supply the lifecycle methods, initData and executePushEvent, and
 * reach the host through the DLBridge given by setDLBridge.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvadex.dynamicload.internal.DLPluginPackage;

public abstract class DLContentView extends FrameLayout {
	/**
	 * Host context from the constructor; mPrivateContext wraps it for plugin lookups.
	 */
	protected Context context;
	/**
	 * 使用插件资源和classloader的context.
	 */
	protected Context mPrivateContext;
	/**
	 * 对应插件的plgPackage
	 */
	private DLPluginPackage mPluginPackage;
	/**
	 * 与宿主通讯的桥梁
	 */
	protected DLBridge mBridge;

	public DLContentView(Context context) {
		this(context, null);
	}

	public DLContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DLContentView(Context context, AttributeSet attrs, int defStyle) {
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
		// Created before initViews runs, because inflate builds its inflater from this context.
		mPrivateContext = new DLContextWrapper(context, plgPackage);
		initViews();
	}

	/**
	 * init basic view;
	 */
	public abstract void initViews();
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();

	public abstract void onResume();

	public abstract void onDestroy();
	
	public abstract void onReady();
	
	public abstract void executePushEvent(String data);
	
	public void attachViews(View... views) {
	}

	/**
	 * 获取drawable
	 * @return
	 */
	public Drawable getDefaultDrawable(){
		return null;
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
	
	@Override
	public Resources getResources() {
		// Until a package is injected, resources come from the host view; after that, every
		// lookup, including those in inflate, setImgWithRes and setBgWithRes, uses the plugin's
		// resources.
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
        // Reads the layout XML from the plugin resources and inflates it with a DLLayoutInflater
        // on the plugin context; the parser is closed in finally even when inflation throws.
        XmlResourceParser parser = getResources().getLayout(resource);
        try {
        	DLLayoutInflater inflater = new DLLayoutInflater(mPrivateContext);
        	
        	//试验
        	System.out.println("---------------------" + inflater.getContext().getClass().getName());
        	System.out.println("---------------------" + inflater.getContext().getPackageCodePath());
        	System.out.println("---------------------" + inflater.getContext().getPackageName());            
        	
            return inflater.inflate(parser, root, attachToRoot);
        } finally {
            parser.close();
        }
    }
	
	public void setImgWithRes(ImageView img, int id){
		Drawable dw = getResources().getDrawable(id);
		img.setImageDrawable(dw);
	}
	
	public void setBgWithRes(View view, int id){
		Drawable dw = getResources().getDrawable(id);
		view.setBackgroundDrawable(dw);
	}
}
