/*
 * Binds the views of an exchange-detail screen into fields of ExchangeMessageActivity and later
 * releases them, following ButterKnife's Unbinder contract. The one-argument constructor uses the
 * activity's window decor view as the search root and passes it to the two-argument constructor,
 * which looks up each id and assigns the matching field on the target. unbind reverses this by
 * dropping the target reference and nulling every field the constructor set. It can run only once
 * per binding.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevo.nmg.R;
import com.torvevo.nmg.view.RatioImageView;

public class ExchangeMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  private ExchangeMessageActivity target;

  @UiThread
  public ExchangeMessageActivity_ViewBinding(ExchangeMessageActivity target) {
    // Searching from the decor view only works once the activity's content view has been set,
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeMessageActivity_ViewBinding(ExchangeMessageActivity target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife's Utils throws if the id is absent from source or the
    // view is not of the given class, and the quoted field name goes into that error message.
    target.iv_base_back = Utils.findRequiredViewAsType(source, R.id.iv_base_back, "field 'iv_base_back'", ImageView.class);
    // The field tv_center_title is filled from the id center_title, so here the field name and the
    // id name differ.
    target.tv_center_title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'tv_center_title'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", RatioImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_integral_sum = Utils.findRequiredViewAsType(source, R.id.tv_integral_sum, "field 'tv_integral_sum'", TextView.class);
    target.tv_order_number = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tv_order_number'", TextView.class);
    target.tv_goods_start = Utils.findRequiredViewAsType(source, R.id.tv_goods_start, "field 'tv_goods_start'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_express_company = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tv_express_company'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_express_number = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'tv_express_number'", TextView.class);
    target.ll_express = Utils.findRequiredViewAsType(source, R.id.ll_express, "field 'll_express'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the activity even though the local
    // copy is still used below.
    this.target = null;

    target.iv_base_back = null;
    target.tv_center_title = null;
    target.iv_photo = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_count = null;
    target.tv_price = null;
    target.tv_integral_sum = null;
    target.tv_order_number = null;
    target.tv_goods_start = null;
    target.tv_phone_number = null;
    target.tv_address = null;
    target.tv_confirm = null;
    target.tv_express_company = null;
    target.tv_name = null;
    target.tv_express_number = null;
    target.ll_express = null;
  }
}
