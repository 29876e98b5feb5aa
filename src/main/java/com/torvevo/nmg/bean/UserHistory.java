/*
 * Maps one row of the xUtils table userhistory, which stores a copy of a content item's display
 * fields. HistoryDao copies a Content's fields into this row and reads them back into a Content.
 * It also selects, matches and deletes rows by the contentid and history columns.
 */
package com.torvevo.nmg.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "userhistory")
public class UserHistory {

	/**
	 * Row key, marked isId for xUtils. It is separate from contentid, which is what HistoryDao
	 * uses to find a content item's row.
	 */
	@Column(name = "id", isId = true)
	private int id;

	/**
	 * Flag column. HistoryDao writes 1 here and filters every query and delete on that value.
	 */
	@Column(name = "history")
	private int history;

	public int getHistory() {
		return history;
	}

	public void setHistory(int history) {
		this.history = history;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Id of the content item this row copies. Before each save, HistoryDao deletes any flagged row
	 * that has the same value.
	 */
	@Column(name = "contentid")
	private int contentid;

	@Column(name = "contenttype")
	private int contenttype;

	// 图片地址
	@Column(name = "imgurl")
	private String imgurl;

	// 标题
	@Column(name = "contentname")
	private String contentname;

	// 内容
	@Column(name = "contentinfo")
	private String contentinfo;

	@Column(name = "userid")
	private int userid;

	/**
	 * Hit count kept as text, copied from Content.getHits.
	 */
	@Column(name = "hits")
	private String hits;

	// 时间
	@Column(name = "created")
	private String created;

	@Column(name = "newtype")
	private int newtype;

	@Column(name = "anthor")
	private String anthor;

	@Column(name = "plateNumber")
	private String plateNumber;

	public int getContentid() {
		return contentid;
	}

	public void setContentid(int contentid) {
		this.contentid = contentid;
	}

	public int getContenttype() {
		return contenttype;
	}

	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getContentname() {
		return contentname;
	}

	public void setContentname(String contentname) {
		this.contentname = contentname;
	}

	public String getContentinfo() {
		return contentinfo;
	}

	public void setContentinfo(String contentinfo) {
		this.contentinfo = contentinfo;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getNewtype() {
		return newtype;
	}

	public void setNewtype(int newtype) {
		this.newtype = newtype;
	}

	public String getAnthor() {
		return anthor;
	}

	public void setAnthor(String anthor) {
		this.anthor = anthor;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

}
