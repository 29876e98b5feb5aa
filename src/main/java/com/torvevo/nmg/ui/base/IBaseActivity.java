package com.torvevo.nmg.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * Resource lookups for callers that hold this interface instead of the activity itself.
 */
public interface IBaseActivity {

	/**
	 * 获取字符串
	 * @param strId
	 * @return
	 */
	public String getResourceString(@StringRes int strId);
	
	/**
	 * 获取字符串
	 * @param strId
	 * @return
	 */
	public String getResourceString(@StringRes int strId,Object ... arge);
	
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
	
	/**
	 * Gives callers a Context for work the lookup methods do not cover.
	 */
	public Context getContext();
}
