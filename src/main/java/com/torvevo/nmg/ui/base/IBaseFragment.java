package com.torvevo.nmg.ui.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * Same lookups as IBaseActivity, without the formatted string or getContext.
 */
public interface IBaseFragment {

	
	/**
	 * 获取字符串
	 * @param strId
	 * @return
	 */
	public String getResourceString(@StringRes int strId);
	
	/**
	 * 获取图片
	 * @param id
	 * @return
	 */
	public Drawable getResourceDrawable(@DrawableRes int id);
	
	/**
	 * 获取颜色值
	 * @param id
	 * @return
	 */
	public int getResourceColor(@ColorRes int id);
}
