/*
 * Binds the five view fields of ShortVideoActivity to views in its layout by resource id, and
 * clears them again on unbind.
 */
package com.torvevo.nmg.ui.shortVideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevo.nmg.R;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity target;

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    // The window's decor view is the lookup root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name is used in that error.
    target.short_video_tab = Utils.findRequiredViewAsType(source, R.id.short_video_tab, "field 'short_video_tab'", TabLayout.class);
    target.short_video_vp = Utils.findRequiredViewAsType(source, R.id.short_video_vp, "field 'short_video_vp'", ViewPager.class);
    target.iv_base_back = Utils.findRequiredViewAsType(source, R.id.iv_base_back, "field 'iv_base_back'", ImageView.class);
    target.center_title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'center_title'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.short_video_tab = null;
    target.short_video_vp = null;
    target.iv_base_back = null;
    target.center_title = null;
    target.search = null;
  }
}
