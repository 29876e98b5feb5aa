/*
 * Binds a mixed list with BaseMultiItemQuickAdapter: view type 1 is a section header and type 2 is
 * a column cell. Both types cast the item to OtherClassifyMultipleItem and load images with Glide.
 * The header shows a title and an image. A cell shows its column's image and name and always sends
 * whole-cell taps to onClickItemListener. In edit mode the cell also shows an add icon that
 * reports its column to onAddClickItemListener. Both handlers call the listener without a null
 * check, so setOnClassifyListener must be called before the user can tap.
 */
package com.torvevo.nmg.ui.classify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.classify.bean.OtherClassifyMultipleItem;
import com.torvevo.nmg.ui.classify.listener.OnOtherClassifyListener;

import java.util.List;

/**
 * 其他栏目
 * 类型1为分组标题，类型2为栏目格子
 */

public class OtherClassifyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    private OnOtherClassifyListener mOnOtherClassifyListener;
    /**
     * Read on each bind; setiSEditFlag redraws every item so all cells switch mode together.
     */
    private boolean iSEditFlag; //是否是编辑模式

    public void setiSEditFlag(boolean iSEditFlag) {
        this.iSEditFlag = iSEditFlag;
        notifyDataSetChanged();
    }

    public void setOnClassifyListener(OnOtherClassifyListener mOnOtherClassifyListener) {
        this.mOnOtherClassifyListener = mOnOtherClassifyListener;
    }

    public OtherClassifyAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // These ids must match what each entity's getItemType returns, or the item has no layout.
        addItemType(1, R.layout.item_other_classify_sections_head);
        addItemType(2, R.layout.item_other_classify_gridview);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                OtherClassifyMultipleItem sectionItem = (OtherClassifyMultipleItem) item;
                holder.setText(R.id.tv_section_head, sectionItem.getTitle());
                ImageView ivSectionHead = holder.getView(R.id.iv_classify_section);
                Glide.with(mContext).load(sectionItem.getImage()).into(ivSectionHead);
                break;

            case 2:
                final OtherClassifyMultipleItem gridItem = (OtherClassifyMultipleItem) item;
                ImageView ivHead = holder.getView(R.id.iv_images_channel_sub);
                Glide.with(mContext).load(gridItem.getmContentsBean().getImageUrl()).into(ivHead);
                holder.setText(R.id.tv_channelname, gridItem.getmContentsBean().getName());
                if (iSEditFlag) { //编辑模式
                    // In this library setGone(id, false) hides the view and true shows it, so here
                    // delete is hidden and add is shown.
                    holder.setGone(R.id.iv_delete_images_channel_sub, false);
                    holder.setGone(R.id.iv_add_images_channel_sub, true);

                    //ADD 添加点击事件
                    holder.setOnClickListener(R.id.iv_add_images_channel_sub, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnOtherClassifyListener.onAddClickItemListener(gridItem.getmContentsBean());
                        }
                    });
                } else { //普通模式
                    holder.setGone(R.id.iv_delete_images_channel_sub, false);
                    holder.setGone(R.id.iv_add_images_channel_sub, false);
                    // Clearing the handler stops a holder recycled from edit mode from keeping the
                    // add action.
                    holder.setOnClickListener(R.id.iv_add_images_channel_sub, null); //将点击事件清空
                }

                //item点击事件
                holder.setOnClickListener(R.id.rels, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOtherClassifyListener.onClickItemListener(gridItem.getmContentsBean());
                    }
                });
                break;
        }
    }

}
