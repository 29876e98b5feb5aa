/*
 * Contract for objects that report completion, with status codes 0 (initial) and 1 (completed).
 */
package com.torvevo.nmg.ui.active.bean;

public interface Status {

	public final static int STATUS_INITIAL = 0;
	public final static int STATUS_COMPLETED = 1;

	boolean isCompleted();
}
