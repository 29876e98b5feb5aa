/*
 * Holds one lyric line's text with its begin, end and timeline values.
 */
package com.torvevo.nmg.ui.play.bean;

public class LyricObject {
	public int begintime;
	public int endtime;
	public int timeline;
	public String lrc;
	public LyricObject() {
		super();
	}
	
}
