/*
 * Declares the permission name string for JPush messages as a constant.
 */
package com.torvevo.nmg;

public final class Manifest {
	 public static final class permission {
	    	public static final String JPUSH_MESSAGE = "com.torvevo.nmg.permission.JPUSH_MESSAGE";
	    }
}
