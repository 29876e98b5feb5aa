/*
 * Holds one page of an activity's entry list as parsed from the server response, which Gson fills
 * by field name. The list fragment reads the entries, total count and layout type from it after
 * each load, and reads the voted-ids string when it decides whether a checkbox press is allowed.
 */
package com.torvevo.nmg.ui.activity;

import com.torvevo.nmg.ui.activity.bean.ApplyFormListItem;

import java.util.List;

/**
 * Description:活动参与列表对象
 *
 */
public class HuodongJoinListObj {
    private int pageNo;
    private int pageSize;
    private int count;
    private String listShareUrl;
    /**
     * Starts as true, and a response without this key leaves it true, because Gson builds the
     * object through the no-argument constructor, which runs this initializer.
     */
    private boolean isVote = true;          //是否已经投过票
    /**
     * Comma-separated ids, which the fragment splits on commas and compares to an id as text: in
     * "3,7", id 7 matches, but in "3, 7" the part " 7" does not.
     */
    private String voteApplyFormIds;        //已经投票的作品id集合
    /**
     * Copied back into the fragment after every load, overriding the layout type it got from its
     * arguments.
     */
    private int applyFormType;              //申请表类型：1-双列、2-单列
    private List<ApplyFormListItem> applyFormList;  //见class  ApplyFormListItem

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
