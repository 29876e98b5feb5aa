/*
 * Plain holder for one search category: a display name, a type code, and video and story content
 * sub-type codes fixed at construction, plus a search keyword added later. It implements
 * Serializable, so instances can go through Java serialization.
 */
package com.torvevo.nmg.ui.search;

import java.io.Serializable;

/**
 * 搜索分类：名称、类型、视频内容类型、故事内容类型
 */
public class TableBean implements Serializable {
	private String name;
	private int type;
	private int videoContentType;
	private int storyContentType;
	//搜索关键词
	private String key_content;
	/**
	 * The keyword is not a constructor argument and stays null until setKey_content is called.
	 */
	public TableBean(String name,int type,int videoContentType,int storyContentType) {
		this.name=name;
		this.type=type;
		this.videoContentType=videoContentType;
		this.storyContentType=storyContentType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getVideoContentType() {
		return videoContentType;
	}
	public void setVideoContentType(int videoContentType) {
		this.videoContentType = videoContentType;
	}
	public int getStoryContentType() {
		return storyContentType;
	}
	public void setStoryContentType(int storyContentType) {
		this.storyContentType = storyContentType;
	}
	public String getKey_content() {
		return key_content;
	}
	public void setKey_content(String key_content) {
		this.key_content = key_content;
	}
	
}
