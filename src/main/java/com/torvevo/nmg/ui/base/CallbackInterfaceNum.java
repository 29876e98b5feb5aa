/*
 * Completion callback carrying a favourite flag, a pid and a name.
 */
package com.torvevo.nmg.ui.base;

public interface CallbackInterfaceNum {
	
	public void onComplete(boolean isFavorites, int pid, String name);  

}
