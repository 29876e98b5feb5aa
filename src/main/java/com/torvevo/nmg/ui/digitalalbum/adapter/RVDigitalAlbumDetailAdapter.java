/*
 * Binds the album detail list, which has two kinds of row, both DigitalAlbumDetailEntity objects.
 * Type 0 is the introduction text, which a tap toggles between three lines and an effectively
 * unlimited count. Type 2 is a numbered track row with an audition icon and a title, taken from
 * the wrapped content bean. Track taps reach the caller through the child-click id.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailEntity;

import java.util.List;

/**
 * 数字专辑详情适配器
 */

public class RVDigitalAlbumDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public RVDigitalAlbumDetailAdapter(List<MultiItemEntity> data) {
        super(data);

        // These type numbers must match the item types the entities report.
        addItemType(0,
                R.layout.recycler_item_expandable_lv0);

        addItemType(2,
                R.layout.recycler_item_digital_album_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                DigitalAlbumDetailEntity introductionEntity = (DigitalAlbumDetailEntity) item;
                final TextView tv_introduct = helper.getView(R.id.tv_introduct);
                tv_introduct.setText(introductionEntity.getTitle());
                TextView tv_expandable = helper.getView(R.id.tv_expandable);
                // The listener is replaced on every bind, so it always acts on this row's text
                // view.
                tv_expandable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The max-lines value itself is the state: exactly 3 means collapsed and
                        // expands to 999, and any other value collapses back to 3.
                        if (tv_introduct.getMaxLines() == 3) {
                            tv_introduct.setMaxLines(999);
                        } else {
                            tv_introduct.setMaxLines(3);
                        }
                    }
                });
                break;

            case 2:
                DigitalAlbumDetailEntity digitalAlbumDetailEntity = (DigitalAlbumDetailEntity) item;
                DigitalAlbumDetailContentListsBean digitalAlbumDetailContentListsBean = digitalAlbumDetailEntity.getmDigitalAlbumDetailContentListsBean();
                // Positions below 10 are zero-padded; position 4 gives "04." and position 12 gives
                // "12.".
                helper.setText(R.id.tv_num, (helper.getLayoutPosition()) < 10 ? ("0" + helper.getAdapterPosition() + ".") : helper.getAdapterPosition() + ".");
                ImageView iv_listener = helper.getView(R.id.iv_listener);
                String auditionType = digitalAlbumDetailContentListsBean.getAuditionType();
                // Only audition type "1" shows the listen icon. Null or any other value hides it,
                // and calling equals on the literal avoids a null check.
                if("1".equals(auditionType)){
                    iv_listener.setVisibility(View.VISIBLE);
                }else{
                    iv_listener.setVisibility(View.GONE);
                }

                helper.setText(R.id.tv_title, digitalAlbumDetailContentListsBean.getTitle());

                // The row container is registered for child clicks, so the caller decides what a
                // track tap does.
                helper.addOnClickListener(R.id.ll_digital_album);

                break;
            default:
                break;
        }
    }
}
