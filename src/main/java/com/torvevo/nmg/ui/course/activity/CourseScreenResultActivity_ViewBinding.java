/*
 * Connects CourseScreenResultActivity's annotated view fields to views in its layout and routes
 * the back button's clicks to onViewClicked. The one-argument constructor searches the activity's
 * decor view. The two-argument constructor looks up each required id in the given source and fails
 * when a view is missing or has the wrong type. unbind undoes this once: it clears the fields and
 * the back button's listener, and a second call throws IllegalStateException.
 */
package com.torvevo.nmg.ui.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevo.nmg.R;

public class CourseScreenResultActivity_ViewBinding implements Unbinder {
    private CourseScreenResultActivity target;

    /**
     * Keeps the back button view so unbind can remove its click listener.
     */
    private View view2131231168;

    @UiThread
    public CourseScreenResultActivity_ViewBinding(CourseScreenResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseScreenResultActivity_ViewBinding(final CourseScreenResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_base_back, "field 'ivBaseBack' and method 'onViewClicked'");
        target.ivBaseBack = Utils.castView(view, R.id.iv_base_back, "field 'ivBaseBack'", ImageView.class);
        view2131231168 = view;
        // DebouncingOnClickListener guards against repeated rapid clicks before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.detail_center_title, "field 'tvTitle'", TextView.class);
        target.naviLayout = Utils.findRequiredViewAsType(source, R.id.naviLayout, "field 'naviLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseScreenResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeat call is caught by the check above.
        this.target = null;

        target.ivBaseBack = null;
        target.tvTitle = null;
        target.naviLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        view2131231168.setOnClickListener(null);
        view2131231168 = null;
    }
}
