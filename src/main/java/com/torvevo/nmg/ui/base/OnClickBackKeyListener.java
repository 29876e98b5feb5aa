package com.torvevo.nmg.ui.base;

/**
 * 点击back按钮回调函数
 */
public interface OnClickBackKeyListener {
	
	/**
	 * 点击Back按键回调函数
	 * 返回true拦截back按键的操作
	 */
    public boolean onClickBackKey();
    
}
