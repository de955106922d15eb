package com.telmetor.baseframework.dynamicload;

/** 
 * 手指滑动的位置
 */
public interface IPositionListener {
	
	/**注册自己到管理类中*/
	public void registToManager(IPositionManager manager);
	
	/**移除监听*/
	public void unreistFromManager(IPositionManager manager);
	
	/**设置指定图片的location*/
	public int[] getLocations();
	
	/**监听动画*/
	public void notifyAnim(int index);
}
