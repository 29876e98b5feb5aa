/*
 * Binds the filtered album results as cards using item type 4 only, showing title, singer, cover,
 * background and sold count. Prices and the buy button are not filled in here.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumContentListsBean;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

public class DigitalalbmScreenAdapter extends BaseMultiItemQuickAdapter<DigitalAlbumContentListsBean, BaseViewHolder> {
    private Context context;
    public DigitalalbmScreenAdapter(Context context, List<DigitalAlbumContentListsBean> data) {
        super(data);
        this.context = context;
        // Each bean must report item type 4 to get the card layout, and only that case is bound in
        // convert.
        addItemType(4, R.layout.recycler_item_digital_album_home);

    }

    @Override
    protected void convert(BaseViewHolder helper, DigitalAlbumContentListsBean item) {
        switch (helper.getItemViewType()) {
            case 4:
                // The title is wrapped in book-title brackets.
                helper.setText(R.id.tv_title, "《"+item.getTitle()+"》");
                helper.setText(R.id.tv_singer_name, item.getSingerName());

                GlideUtils.loaderImage(mContext, item.getImage_url(), (ImageView) helper.getView(R.id.iv_digital_album_img));

                GlideUtils.loaderImage(mContext, item.getImage_gsurl(), (ImageView) helper.getView(R.id.iv_album_home_bg));

                // The sales line is built from payTotal with its own unit suffix.
                helper.setText(R.id.tv_sell, "已售"+item.getPayTotal()+"首");
                break;
            default:
                break;
        }
    }
}
