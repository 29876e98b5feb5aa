/*
 * Holds one page of the event list with its paging numbers (total, pageNo, count) and the rows of
 * that page. The rows are HuodongListItem, the same type UserHuodongAdapter shows.
 */
package com.torvevo.nmg.ui.activity.bean;

import com.torvevo.nmg.ui.activity.HuodongListItem;
import java.util.List;

/**
 * One page of the event list.
 */
public class Huodong {

    private int total;
    private int pageNo;
    private int count;
    /**
     * Null when unset; UserHuodongAdapter.getItemCount treats a null list as empty.
     */
    private List<HuodongListItem> activityList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HuodongListItem> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<HuodongListItem> activityList) {
        this.activityList = activityList;
    }
}
