package com.torvevo.nmg.ui.huodong.view;

import android.view.View;

/**
 * Click callback for list items.
 */
public interface MyOnItemClickListener {  
    /** 
     * 点击事件 
     * @param view 
     * @param position 
     */  
    void onItemClick(View view, int position); 
}
