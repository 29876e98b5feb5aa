/*
 * Binds the list of more items for a section, where each item is an SdnhyMoreSection holding a
 * Content and reporting view type 3 for a video row or 7 for an audio story row. Video taps go out
 * through the SdnhyMoreClickListener given at construction. Story taps are handled here by opening
 * FolkTaleDetailActivity with the content id. Story rows also show a pay badge whose image URL
 * comes from ConfigKeep, a price, a programme total and a listen count.
 */
package com.torvevo.nmg.ui.sdnhy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SdnhyMoreSection;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.ui.sdnhy.listener.SdnhyMoreClickListener;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

public class SdnhyMoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    private SdnhyMoreClickListener mSdnhyMoreClickListener;

    public SdnhyMoreAdapter(Context context, List<MultiItemEntity> list, SdnhyMoreClickListener sdnhyMoreClickListener) {
        super(list);
        mContext = context;
        mSdnhyMoreClickListener = sdnhyMoreClickListener;
        // Only these two types are filled in by convert; rows of any other type are left as
        // inflated.
        addItemType(3, R.layout.item_video_more);
        addItemType(7, R.layout.folk_tale_list_item1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 3:
                // The cast means every item must be an SdnhyMoreSection.
                final Content content = ((SdnhyMoreSection) item).getmContent();
                GlideUtils.loadOverrideImage(mContext, 1, 16, 9, content.getImgUrl(), (RatioImageView) helper.getView(R.id.riv_video_more_pic));

                helper.setText(R.id.tv_video_more_title, content.getTitle());
                helper.setText(R.id.play_hits, content.getHits());

                // Re-registered on each bind so that a recycled row passes on the Content it now
                // shows.
                helper.setOnClickListener(R.id.rl_video_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSdnhyMoreClickListener.onVideoClickListener(content);
                    }
                });

                break;

            case 7:
                final Content folkContent = ((SdnhyMoreSection) item).getmContent();
                GlideUtils.loaderImage(mContext, folkContent.getImgUrl(), (ImageView) helper.getView(R.id.folk_img));
                helper.setText(R.id.folk_title, folkContent.getTitle());
                helper.setText(R.id.folk_subtitle, folkContent.getSubtitle());
                //音频是否收费
                if (folkContent.isIfPay()) {
                    helper.setVisible(R.id.folk_pay, true);
                    // The badge image is the shared pay icon from ConfigKeep, loaded into the same
                    // view for every paid item.
                    String keyPayIcon = ConfigKeep.getKeyPayIcon();
                    GlideUtils.loaderImage(mContext, keyPayIcon, (ImageView) helper.getView(R.id.folk_pay));
                    // A paid item with a null or empty price hides the price label; otherwise the
                    // label shows the price after a yen sign, so "9.9" shows as "￥9.9".
                    if (TextUtils.isEmpty(folkContent.getPrice())) {
                        helper.setGone(R.id.folk_price, false);
                    } else {
                        helper.setVisible(R.id.folk_price, true);
                        helper.setText(R.id.folk_price, "￥" + folkContent.getPrice());
                    }
                } else {
                    // Free items hide both price and badge explicitly, since a recycled row may
                    // still show them from a paid item.
                    helper.setGone(R.id.folk_price, false);
                    helper.setGone(R.id.folk_pay, false);
                }

                //节目总数
                helper.setText(R.id.folk_num, "节目：" + folkContent.getContentTotal());
                //总收听量
                helper.setText(R.id.play_count, "收听次数：" + folkContent.getHits());

                // The tap is bound to the whole row rather than a child view. It starts the detail
                // screen directly, with the content id under the "id" extra, instead of going
                // through the listener.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FolkTaleDetailActivity.class);
                        intent.putExtra("id", folkContent.getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }


}
