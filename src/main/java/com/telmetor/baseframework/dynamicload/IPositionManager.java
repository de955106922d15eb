/*
 * Registry that IPositionListener objects add themselves to and remove themselves from.
 */
package com.telmetor.baseframework.dynamicload;

/** 
 * 需要开启动画的管理类
 */
public interface IPositionManager {
	
	public void add(IPositionListener listener);
	public void remove(IPositionListener listener);
	public void listener(int index);
}
