package com.torvevo.nmg.ui.base;

/**
 * Activity和Fragment生命周期接口
 */
public interface LifeCycleInterface {
	/**
	 * 设置生命周期监听
	 * @param listener
	 */
	public void setOnLifeCycleChangeListener(OnLifeCycleChangeListener listener);
}
