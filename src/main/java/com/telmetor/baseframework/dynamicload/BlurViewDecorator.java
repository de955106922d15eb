/*
 * Base type for a blur view whose real class is loaded at run time by name through the given
 * context's class loader and built with its (Context) constructor. The setters here do nothing;
 * the loaded subclass can override them, so callers configure it only through this type.
 */
package com.telmetor.baseframework.dynamicload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * 动态加载型模块
 *
 */
public class BlurViewDecorator extends View{

	public BlurViewDecorator(Context context) {
		super(context);
	}

	public BlurViewDecorator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BlurViewDecorator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static BlurViewDecorator createBlurView(Context context, boolean isRealTime) throws Exception{
		
		Class<? extends BlurViewDecorator> clazz;
		Constructor<? extends BlurViewDecorator> constructor;
		
		if (isRealTime) {
			// asSubclass throws ClassCastException if the loaded class does not extend this type;
			// that and any lookup or construction failure propagate to the caller.
			clazz = context.getClassLoader().loadClass("com.aube.views.RealtimeBlurView").asSubclass(BlurViewDecorator.class);
		} else {
			clazz = context.getClassLoader().loadClass("com.aube.views.BlurringView").asSubclass(BlurViewDecorator.class);
		}
		
		constructor = clazz.getConstructor(new Class[] { Context.class });
		return constructor.newInstance(new Object[] { context });
	}

	public void setBlurredView(View view) {
		
	}

	public void setOverlayColor(int color) {
		
	}
	
	public void setBlurRadius(int radius){
		
	}
	
	public void setDownsampleFactor(int downsample){
		
	}
	
	public void invalidateSelf(){
		
	}
}
