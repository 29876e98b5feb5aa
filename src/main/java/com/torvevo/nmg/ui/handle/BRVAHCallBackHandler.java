/*
 * Base xUtils string callback that updates a SwipeRefreshLayout and a BaseQuickAdapter after one
 * page request, which is either a refresh (true) or a load-more (false). onError records the
 * failure and resets the adapter. onFinished stops refreshing and, unless an error was recorded,
 * asks the subclass for its list through setData, then replaces or appends the data. Subclasses
 * parse the response in their onSuccess so that setData can return the list later. setPageSize
 * should be called before the request finishes, because pageSize decides whether more pages
 * remain.
 */
package com.torvevo.nmg.ui.handle;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.xutils.common.Callback;

public abstract class BRVAHCallBackHandler implements Callback.CommonCallback<String> {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseQuickAdapter mBaseQuickAdapter;
    private boolean isRefreshOrLoadMore = true;
    /**
     * Stays 0 unless setPageSize is called; with 0 the size check never finds a short page, so
     * loadMoreComplete is called every time.
     */
    private int pageSize;
    /**
     * Set only by onError and never reset, so once a request on this instance fails, any later
     * onFinished on the same instance skips the data update.
     */
    private boolean mHasError = false;

    public BRVAHCallBackHandler(@NonNull SwipeRefreshLayout mSwipeRefreshLayout,
                                @NonNull BaseQuickAdapter mBaseQuickAdapter, boolean isRefreshOrLoadMore) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        this.mBaseQuickAdapter = mBaseQuickAdapter;
        this.isRefreshOrLoadMore = isRefreshOrLoadMore;
        // Load-more is turned off while a refresh runs; onError turns it back on.
        if (isRefreshOrLoadMore) {
            mBaseQuickAdapter.setEnableLoadMore(false);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mHasError = true;
        if (isRefreshOrLoadMore) {
            mBaseQuickAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mBaseQuickAdapter.loadMoreFail();
        }
    }

    @Override
    public abstract void onSuccess(String result);

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {

        // Refreshing is stopped before the error check so that the spinner also ends when the
        // request failed.
        if (isRefreshOrLoadMore) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mHasError) {
            return;
        }

        // setData() is read in onFinished, and only when the request did not fail.
        List result = setData();

        setRefreshOrLoadMoreData(isRefreshOrLoadMore, result);
    }

    public abstract List<MultiItemEntity> setData();

    private void setRefreshOrLoadMoreData(boolean isRefreshOrLoadMore, List reult) {

        // A null list counts as size 0: on a refresh null is still passed to setNewData, and on a
        // load-more nothing is appended.
        int dpsize = 0;
        if(reult == null){
            dpsize = 0;
        }else{
            dpsize = reult.size();
        }
        if (isRefreshOrLoadMore) {
            mBaseQuickAdapter.setNewData(reult);
        } else {
            if (dpsize > 0) {
                mBaseQuickAdapter.addData(reult);
            }
        }

        // A page shorter than pageSize ends load-more. For example, with pageSize 20, a page of 12
        // items calls loadMoreEnd and a page of 20 calls loadMoreComplete; on a refresh,
        // loadMoreEnd receives true.
        if (dpsize < pageSize) {
            mBaseQuickAdapter.loadMoreEnd(isRefreshOrLoadMore);
        } else {
            mBaseQuickAdapter.loadMoreComplete();
        }
    }
}
