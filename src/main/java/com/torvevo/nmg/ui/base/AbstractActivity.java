/*
 * Base AppCompat activity declaring four abstract setup hooks that subclasses implement: content
 * layout, data loading, view setup and event wiring.
 */
package com.torvevo.nmg.ui.base;

import android.support.v7.app.AppCompatActivity;

public abstract class AbstractActivity extends AppCompatActivity {

	/**
	 * 设置行布局
	 */
	protected abstract void setContentLayout();
	
	/**
	 * 获取数据 无则空实现
	 */
	protected abstract void obtainData();
	
	/**
	 * 初始化view 无则空实现
	 */
	protected abstract void initView();
	
	/**
	 * 初始化事件 无则空实现
	 */
	protected abstract void initEvent();

}
