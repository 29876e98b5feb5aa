/*
 * Binds a mixed radio list into a RecyclerView, where each RadioMultipleItem's type picks one of
 * the two layouts registered in the constructor and convert fills the row. Banner rows hand the
 * item's recommend list to a TopViewHolder. List rows show one Content's title, introduction and
 * logo, with the logo loaded through GlideUtils into the row's image view.
 */
package com.torvevo.nmg.ui.radio.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.radio.itemtype.RadioMultipleItem;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

public class RadioListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{
    private Context mContext;
    /**
     * The context is kept only for image loading. Registering both type ids with addItemType is
     * what lets the base adapter inflate a different layout per row.
     */
    public RadioListAdapter(Context context,List<MultiItemEntity> data) {
        super(data);
        this.mContext=context;
        addItemType(RadioMultipleItem.RADIO_TOP_BANER,R.layout.base_top_recommend_layout);
        addItemType(RadioMultipleItem.RADIO_LIST, R.layout.radio_main_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The cast assumes every entry in the data list is a RadioMultipleItem; any other
        // MultiItemEntity throws ClassCastException here.
        RadioMultipleItem multipleItem = (RadioMultipleItem) item;
        switch (helper.getItemViewType()){
            case RadioMultipleItem.RADIO_TOP_BANER:
                // A new TopViewHolder wraps the row view on every bind, so the banner setup runs
                // again each time this row is rebound.
                TopViewHolder holder=new TopViewHolder(helper.itemView);
                holder.setPointMiddle(false);
                holder.setup(multipleItem.getRecommendList());
                break;
            // Rows of any type other than these two are left unbound.
            case RadioMultipleItem.RADIO_LIST:
                Content content=multipleItem.getmContent();
                helper.setText(R.id.audio_title,content.getTitle());
                helper.setText(R.id.audio_description,content.getIntroduce());
                GlideUtils.loaderImage(mContext,content.getLogoUrl(),(ImageView)helper.getView(R.id.audio_img));
                break;
        }

    }
}
