/*
 * Callback reporting, through its single flag, whether permission was granted.
 */
package com.torvevo.nmg.ui.base;

public interface CallbackPermission {
	
	public void onAgree(boolean granted);
}
