/*
 * Callback that reports completion with a single boolean result.
 */
package com.torvevo.nmg.ui.base;

public interface CallbackInterface {
	public void onComplete(boolean flag);
}
