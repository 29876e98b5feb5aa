/*
 * Holds one page of apply-form list results: the items, a total count, the page number and size, a
 * share URL, an apply form type and voting data. It is a plain bean with no logic.
 */
package com.torvevo.nmg.ui.huodong.bean;

import java.util.List;

public class HuodongJoinListObj {
	private List<ApplyFormListItem> applyFormList;
	private int count;
	private int pageNo;
	private int pageSize;
	private String listShareUrl;
	private int applyFormType;
	/**
	 * Starts as true, unlike the other fields, so it reads true until setIsVote is called with
	 * false.
	 */
	private boolean isVote=true;
	/**
	 * Stored as a single String rather than a list, so any splitting into separate ids is left to
	 * the caller.
	 */
	private String voteApplyFormIds;//投票

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getListShareUrl() {
		return listShareUrl;
	}

	public void setListShareUrl(String listShareUrl) {
		this.listShareUrl = listShareUrl;
	}

	public List<ApplyFormListItem> getApplyFormList() {
		return applyFormList;
	}

	public void setApplyFormList(List<ApplyFormListItem> applyFormList) {
		this.applyFormList = applyFormList;
	}

	public int getApplyFormType() {
		return applyFormType;
	}

	public void setApplyFormType(int applyFormType) {
		this.applyFormType = applyFormType;
	}

	public boolean isVote() {
		return isVote;
	}

	public void setIsVote(boolean isVote) {
		this.isVote = isVote;
	}

	public String getVoteApplyFormIds() {
		return voteApplyFormIds;
	}

	public void setVoteApplyFormIds(String voteApplyFormIds) {
		this.voteApplyFormIds = voteApplyFormIds;
	}
}
