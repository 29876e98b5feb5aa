/*
 * A shared xUtils request callback for paged lists. When a request fails, it rolls back whichever
 * page counter the constructor received and tells the load-more list that the load failed. When
 * the request finishes, whatever the outcome, it stops the pull-to-refresh spinner. Only one of
 * page and pageOne is set, depending on the constructor overload used. onSuccess does nothing
 * here, so any handling of the result must come from an override.
 */
package com.torvevo.nmg.ui.handler;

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

	public CallbackHandle(SwipeRefreshLayout swipeRefreshLayout, LoadMoreRecyclerView recyclerView, PageOne page) {
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.recyclerView = recyclerView;
		this.pageOne = page;
	}

	@Override
	public void onSuccess(String result) {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Both page counters are null-checked because only one of them is set by each constructor.
		if (page != null) {
			page.rollBackPage();
		}
		if (pageOne != null) {
			pageOne.rollBackPage();
		}
		if (recyclerView != null) {
			recyclerView.notifyLoadFaild();
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {
		// onFinished runs after success, error or cancel, so the spinner stops in every case.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
