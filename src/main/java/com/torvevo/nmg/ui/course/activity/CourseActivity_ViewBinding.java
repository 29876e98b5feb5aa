/*
 * Connects a CourseActivity to its views: the constructor finds each required view by id and
 * stores it in the activity's field. It also wires the back button and title clicks to
 * onViewClicked and onTitleClicked. unbind reverses this by clearing the fields and the two click
 * listeners, and it can run only once per binding.
 */
package com.torvevo.nmg.ui.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevo.nmg.R;

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  private View ivBaseBackView;
  private View detailCenterTitleView;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // Without an explicit source, views are searched in the activity window's whole decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_base_back, "field 'ivBaseBack' and method 'onViewClicked'");
    target.ivBaseBack = Utils.castView(view, R.id.iv_base_back, "field 'ivBaseBack'", ImageView.class);
    ivBaseBackView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_center_title, "field 'detailCenterTitle' and method 'onTitleClicked'");
    target.detailCenterTitle = Utils.castView(view, R.id.detail_center_title, "field 'detailCenterTitle'", TextView.class);
    detailCenterTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivity target = this.target;
    // A second unbind reaches this throw, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBaseBack = null;
    target.detailCenterTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // The two clickable views are kept in their own fields so their listeners can be removed here,
    // which drops the references those listeners hold to the activity.
    ivBaseBackView.setOnClickListener(null);
    ivBaseBackView = null;
    detailCenterTitleView.setOnClickListener(null);
    detailCenterTitleView = null;
  }
}
