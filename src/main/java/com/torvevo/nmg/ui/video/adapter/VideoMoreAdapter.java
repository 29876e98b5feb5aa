/*
 * Binds a single-type list of VideoMoreMultipleItem rows. Each row shows a Content's cover, title
 * and hit count. Tapping the row passes that Content to the VideoMoreOnclickListener given in the
 * constructor.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.video.itemtype.VideoMoreMultipleItem;
import com.torvevo.nmg.ui.video.listener.VideoMoreOnclickListener;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

public class VideoMoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    private VideoMoreOnclickListener mVideoMoreOnclickListener;

    public VideoMoreAdapter(Context context, List<MultiItemEntity> data ,VideoMoreOnclickListener listener) {
        super(data);
        this.mContext = context;
        this.mVideoMoreOnclickListener = listener;
        // Only VIDEO_MORE_16_9 is registered, and convert handles only that type.
        addItemType(VideoMoreMultipleItem.VIDEO_MORE_16_9, R.layout.item_video_more);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case VideoMoreMultipleItem.VIDEO_MORE_16_9:// 说明是非头部元素
                // Final so the row's click handler can capture this Content.
                final Content content = ((VideoMoreMultipleItem)item).getmContent();
                RatioImageView videoPic = helper.getView(R.id.riv_video_more_pic);
                // The cover is loaded with the arguments 1, 16 and 9, where VideoMainAdapter
                // passes 2 as the second argument.
                GlideUtils.loadOverrideImage(mContext,1,16,9,content.getImgUrl(),videoPic);

                helper.setText(R.id.tv_video_more_title,content.getTitle());
                helper.setText(R.id.play_hits,content.getHits());
                
                helper.setOnClickListener(R.id.rl_video_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is called without a null check, so it must be given at
                        // construction.
                        mVideoMoreOnclickListener.onClickListener(content);
                    }
                });
                break;
        }
    }
}
