package com.torvevo.nmg.ui.base;

import android.content.Intent;

/**
 * Activity回调函数接口方法onActivityResult的扩展监听
 */
public interface OnActivityResultListener {
	/**
	 * Activity回调函数onActivityResult方法扩展回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
