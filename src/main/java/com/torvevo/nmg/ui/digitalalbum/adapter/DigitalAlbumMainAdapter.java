/*
 * Drives the digital album home list, which mixes two row kinds. Type 3 rows are sort-option tiles
 * with an icon and a label; type 4 rows are album cards with a cover, background, sales count and
 * old and new prices. Each entity wraps the bean for its kind, and convert reads the bean that
 * matches the row's view type. Taps are reported through the adapter's child-click mechanism on
 * the registered view ids and are not handled here.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumMianEntity;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumOrderBy;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

/**
 * 数字专辑主页适配器
 */

public class DigitalAlbumMainAdapter extends BaseMultiItemQuickAdapter<DigitalAlbumMianEntity, BaseViewHolder> {
    public DigitalAlbumMainAdapter(List<DigitalAlbumMianEntity> data) {
        super(data);

        // These view type numbers must match the item types the entities report, because that
        // value picks the layout.
        addItemType(3, R.layout.recycler_item_img_text);
        addItemType(4, R.layout.recycler_item_digital_album_home);

    }

    @Override
    protected void convert(BaseViewHolder helper, DigitalAlbumMianEntity item) {
        switch (helper.getItemViewType()) {
            case 3:
                DigitalAlbumOrderBy digitalAlbumOrderBy = item.getmDigitalAlbumOrderBy();
                ImageView imageView = helper.getView(R.id.iv_img);
                imageView.setBackgroundResource(digitalAlbumOrderBy.getPicId());
                TextView textView = helper.getView(R.id.tv_text);
                textView.setText(digitalAlbumOrderBy.getName());
                // The selected flag drives both the icon's selector state and the text colour, so
                // the chosen sort option stands out.
                if (digitalAlbumOrderBy.isSelected()) {
                    imageView.setSelected(true);
                    textView.setTextColor(mContext.getResources().getColor(R.color.main_tab_text_color_checked));
                } else {
                    imageView.setSelected(false);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_digital_album_text));
                }

                // Registers the tile container for child clicks; the caller's child-click listener
                // decides what selecting does.
                helper.addOnClickListener(R.id.ll_img_text);

                break;
            case 4:
                DigitalAlbumContentListsBean digitalAlbumContentListsBean = item.getmDigitalAlbumContentListsBean();
                helper.setText(R.id.tv_title, "《" + digitalAlbumContentListsBean.getTitle() + "》");
                helper.setText(R.id.tv_singer_name, digitalAlbumContentListsBean.getSingerName());

                GlideUtils.loaderImage(mContext, digitalAlbumContentListsBean.getImage_url(), (ImageView) helper.getView(R.id.iv_digital_album_img));

                // Two click targets, the whole card and the buy button, are told apart by view id
                // in the caller's listener.
                helper.addOnClickListener(R.id.rl_digital_album_home);
                helper.addOnClickListener(R.id.tv_now_buy);

                GlideUtils.loaderImage(mContext, digitalAlbumContentListsBean.getImage_gsurl(), (ImageView) helper.getView(R.id.iv_album_home_bg));

                // The sold-count text is built directly from payTotal.
                helper.setText(R.id.tv_sell, "已售" + digitalAlbumContentListsBean.getPayTotal() + "张");

                // The old price is drawn struck through beside the current price.
                TextView tv_old_price = helper.getView(R.id.tv_old_price);
                // Adds strike-through to the paint's existing flag set.
                tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Prices are concatenated as the bean returns them, after a currency sign, with no
                // formatting here.
                tv_old_price.setText("￥" + digitalAlbumContentListsBean.getOriginal_price());
                helper.setText(R.id.tv_now_price, "￥" + digitalAlbumContentListsBean.getPrice());
                break;
            default:
                break;
        }
    }
}
