/*
 * Binds Content items into a mixed list in which each item's type picks one of two layouts: 10 for
 * a short-video card and 20 for an audio folk-tale card. convert then fills the matching views.
 * Short-video cards take their like icon and count from the item's collect flag and total. They
 * also register their like, share and comment views for the adapter's child-click callback. The
 * inner GetSuccess callback applies the result of a collect toggle to both the item and its count
 * view, using setCollectState to redraw the icon and number.
 */
package com.torvevo.nmg.ui.course.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

/**
 * Description: 列表适配器 不同类型   短视频(10) / 有声民俗(20)
 */
public class CourseScreenAdapter extends BaseMultiItemQuickAdapter<Content,BaseViewHolder> {
	/**
	 * Passed to GlideUtils for image loads; the like drawables come from the base adapter's
	 * mContext instead.
	 */
	private Context context;
	public CourseScreenAdapter(Context context,List<Content> data ) {
		super(data );
		this.context=context;
		// The item's type value decides which layout is inflated, and convert switches on the same
		// two values.
		addItemType(10, R.layout.short_video_list_item);
		addItemType(20, R.layout.folk_tale_list_item1);
	}
	
	/**
	 * description:  短视频接口回调
	 */
	public class GetSuccess implements CallbackInterface1 {
		/**
		 * The item whose collect flag and total are updated, and the view that shows its count;
		 * both are fixed for each callback instance.
		 */
		private Content content_bean;
		private TextView tv_zan;

		public GetSuccess(Content content_bean, TextView tv_zan) {
			this.content_bean = content_bean;
			this.tv_zan = tv_zan;
		}

		/**
		 * On success, parses the stored total, moves it by one toward the new state and updates
		 * the icon, text and item fields; for example total "5" with collect 1 gives 6, the
		 * selected icon and collect "1". Any collect other than 1 counts as a removal. On failure
		 * only a toast is shown. The total must be a decimal integer string or parseInt throws.
		 */
		public void onComplete(boolean isSuccse, int collect) {
			Content content = new Content();
			if (isSuccse) {
				int collectTotal = Integer.parseInt(content_bean.getCollectTotal());
				content.setCollect(collect + "");
				if (collect == 1) {
					collectTotal = collectTotal + 1;

					setCollectState(true, collectTotal, tv_zan);
					content_bean.setCollect("1");
					ToastUtils.showToast("添加收藏" + "成功");
				} else {
					collectTotal = collectTotal - 1;

					setCollectState(false, collectTotal, tv_zan);
					content_bean.setCollect("0");
					ToastUtils.showToast("取消收藏" + "成功");
				}
				content_bean.setCollectTotal(collectTotal + "");
			} else {
				if (collect == 1) {
					ToastUtils.showToast("添加收藏" + "失败");
				} else {
					ToastUtils.showToast("取消收藏" + "失败");
				}
			}
		}
	}
	
	@Override
	protected void convert(BaseViewHolder helper, Content item) {
		switch (helper.getItemViewType()) {
			// 短视频
			case 10:
				Content vedioBean = item;
				if (vedioBean == null) {
					return;
				}
				// Only a collect value of exactly "1" draws the selected icon, and getCollect()
				// must not be null here; both branches set the same count text.
				if (vedioBean.getCollect().equals("1")) {
					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					TextView tv_zan = ((TextView) helper.getView(R.id.tv_zan));
					tv_zan.setCompoundDrawables(null, drawable, null, null);
					helper.setText(R.id.tv_zan, vedioBean.getCollectTotal());
				} else {
					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					TextView tv_zan = ((TextView) helper.getView(R.id.tv_zan));
					tv_zan.setCompoundDrawables(null, drawable, null, null);
					helper.setText(R.id.tv_zan, vedioBean.getCollectTotal());
				}

				TextView tv_share = (TextView) helper.getView(R.id.tv_share);
				final TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);


				// Taps on these views go to the adapter's item-child click listener, so the owner
				// handles like, share and comment.
				helper.addOnClickListener(R.id.tv_zan);
				helper.addOnClickListener(R.id.tv_share);
				helper.addOnClickListener(R.id.tv_comment);

				helper.setText(R.id.tv_title, vedioBean.getTitle());
				helper.setText(R.id.tv_comment, vedioBean.getCommentCount());
				helper.setText(R.id.tv_share, vedioBean.getShareTotal());
				RatioImageView iv_photo = (RatioImageView) helper.getView(R.id.iv_photo);
				GlideUtils.loaderImage(context,vedioBean.getImgUrl(),iv_photo);
				helper.setVisible(R.id.iv_photo, true);
				break;
			// 有声民俗
			case 20:
				ImageView folk_img = (ImageView) helper.getView(R.id.folk_img);
				TextView folk_price = (TextView) helper.getView(R.id.folk_price);
				ImageView folk_pay = (ImageView) helper.getView(R.id.folk_pay);
				GlideUtils.loaderImage(context,item.getImgUrl(),folk_img);
				helper.setText(R.id.folk_title, item.getTitle());
				helper.setText(R.id.folk_subtitle, item.getSubtitle());
                helper.setText(R.id.folk_num,"节目："+item.getContentTotal());
				helper.setText(R.id.play_count, "收听次数："+item.getHits());
				// Paid items show the pay icon URL from ConfigKeep and, only when a price is set,
				// the price after a yuan sign. Free items hide both views, so a recycled paid row
				// keeps no stale icon or price.
				if (item.isIfPay()) {
					folk_pay.setVisibility(View.VISIBLE);
					String keyPayIcon = ConfigKeep.getKeyPayIcon();
					GlideUtils.loaderImage(context,keyPayIcon,folk_pay);
					if (TextUtils.isEmpty(item.getPrice())) {
						folk_price.setVisibility(View.GONE);
					} else {
						folk_price.setVisibility(View.VISIBLE);
						folk_price.setText("￥" + item.getPrice());
					}
				} else {
					folk_pay.setVisibility(View.GONE);
					folk_price.setVisibility(View.GONE);
				}
				break;
		}
	}
	
	/**
	 * description: 设置点击数据
	 */
	private void setCollectState(boolean flag, int sum, TextView textView) {
		// flag picks the selected or normal icon, and sum replaces the view's text.
		if (flag) {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, drawable, null, null);
		} else {

			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, drawable, null, null);
		}
		textView.setText(sum + "");
	}
}
