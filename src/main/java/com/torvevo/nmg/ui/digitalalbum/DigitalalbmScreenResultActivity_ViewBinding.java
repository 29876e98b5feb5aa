/*
 * Finds the activity's views by id and stores them in its package-visible fields, and routes
 * back-button clicks to onViewClicked. Both constructors end up in the two-argument form; the
 * one-argument form searches the window's decor view. unbind nulls the fields and detaches the
 * click listener.
 */
package com.torvevo.nmg.ui.digitalalbum;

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

public class DigitalalbmScreenResultActivity_ViewBinding implements Unbinder {
    private DigitalalbmScreenResultActivity target;

    private View ivBaseBackView;

    @UiThread
    public DigitalalbmScreenResultActivity_ViewBinding(DigitalalbmScreenResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DigitalalbmScreenResultActivity_ViewBinding(final DigitalalbmScreenResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_base_back, "field 'ivBaseBack' and method 'onViewClicked'");
        target.ivBaseBack = Utils.castView(view, R.id.iv_base_back, "field 'ivBaseBack'", ImageView.class);
        // The view is kept so unbind can detach its listener later.
        ivBaseBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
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

    @Override
    @CallSuper
    public void unbind() {
        DigitalalbmScreenResultActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBaseBack = null;
        target.tvTitle = null;
        target.naviLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        // Clearing the listener stops the view from holding a reference to the activity.
        ivBaseBackView.setOnClickListener(null);
        ivBaseBackView = null;
    }
}
