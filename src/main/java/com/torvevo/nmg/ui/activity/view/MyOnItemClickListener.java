/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.torvevo.nmg.ui.activity.view;

import android.view.View;

/**  
 * 列表项点击回调
 *           
 */
public interface MyOnItemClickListener {
	
	public void onItemClick(View view, int position);
}
