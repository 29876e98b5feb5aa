/*
 * Completion callback carrying a favourite flag and a category id.
 */
package com.torvevo.nmg.ui.base;

public interface CallbackInterface1 {
	
	public void onComplete(boolean isFavorites, int categoryId);  

}
