/*
 * Listener with one callback for each of six Activity or Fragment lifecycle stages, from create
 * through destroy.
 */
package com.torvevo.nmg.ui.base;

/**
 * Activity和Fragment生命周期监听接口
 */
public interface OnLifeCycleChangeListener {
	
	public void onLifeCycleCreate();
	
	public void onLifeCycleStart();
	
	public void onLifeCycleResume();
	
	public void onLifeCyclePause();
	
	public void onLifeCycleStop();
	
	public void onLifeCycleDestroy();
}
