/*
 * xUtils string callback for paged lists that handles only failure and completion; onSuccess is
 * empty here. On error it rolls back whichever page counter it was built with (Page or PageOne)
 * and tells the LoadMoreRecyclerView that the load failed. On finish it stops the
 * SwipeRefreshLayout.
 */
package com.torvevo.nmg.ui.handle;

import android.support.v4.widget.SwipeRefreshLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.bean.PageOne;

import org.xutils.common.Callback;

public class CallbackHandle implements Callback.CommonCallback<String> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private Page page;
    private PageOne pageOne;

    public CallbackHandle(SwipeRefreshLayout swipeRefreshLayout, LoadMoreRecyclerView recyclerView, Page page) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.page = page;
    }

    public CallbackHandle(SwipeRefreshLayout swipeRefreshLayout, LoadMoreRecyclerView recyclerView, PageOne pageOne) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.pageOne = pageOne;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Each constructor sets only one of page and pageOne, so at most one rollback runs per
        // error.
        if (page != null) {
            page.rollBackPage();
        }
        if (pageOne != null) {
            pageOne.rollBackPage();
        }
        // The recycler view may be null; the rollback still happens without it.
        if (recyclerView != null) {
            recyclerView.notifyLoadFaild();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // A null refresh layout is allowed; finishing then does nothing.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }
}
