/*
 * View binding for SearchSingleFragment: its constructor looks up the refresh layout and the
 * load-more list in the inflated view and stores them in the fragment's fields. unbind sets those
 * fields back to null and drops the fragment reference.
 */
package com.torvevo.nmg.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;

public class SearchSingleFragment_ViewBinding implements Unbinder {
  private SearchSingleFragment target;

  @UiThread
  public SearchSingleFragment_ViewBinding(SearchSingleFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.loadmore_recycler_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSingleFragment target = this.target;
    // The cleared target reference marks this binding as already unbound, so a second unbind
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
