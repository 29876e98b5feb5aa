/*
 * Serializable song record with an id, title, share link, image, version count, and a
 * default-version flag kept as the string received.
 */
package com.torvevo.nmg.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 封装简谱歌曲
 *
 */
public class Song implements Serializable {
	
	private int id;
	private String title;
	//songShare	简谱分享地址
	private String songShare;
	//image string 歌曲图片
	private String image;
	//songCounts int 歌曲包含的版本数
	private int songCounts;
	//ifdefault	string	是否是默认版本（ 是：1 不是：0
	private String ifdefault;
	
	/**
	 * True for any non-empty value other than "0", so "1" is true and so is, for example, "2";
	 * null and "" give false.
	 */
	public boolean isIfdefault(){
		return (!TextUtils.isEmpty(ifdefault)) && (! ifdefault.equals("0"));
	}

	public void setIfdefault(String ifdefault) {
		this.ifdefault = ifdefault;
	}

	public String getSongShare() {
		return songShare;
	}

	public void setSongShare(String songShare) {
		this.songShare = songShare;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSongCounts() {
		return songCounts;
	}

	public void setSongCounts(int songCounts) {
		this.songCounts = songCounts;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	

}
