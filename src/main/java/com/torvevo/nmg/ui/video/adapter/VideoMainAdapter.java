/*
 * Binds a two-type list of video sections. Type 1 rows show a column name as a header. Type 2 rows
 * show one Content with title, subtitle, hit count and a cover image. Both types are cast to
 * VideoSection, and the view type decides whether getmColumn or getmContent is read. Tapping a
 * content row hands its Content to the VideoSelectorOnClickListener given in the constructor.
 */
package com.torvevo.nmg.ui.video.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.VideoSection;
import com.torvevo.nmg.ui.video.listener.VideoSelectorOnClickListener;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

public class VideoMainAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    private Context mContext;
    private VideoSelectorOnClickListener mVideoSelectorOnClickListener;

    public VideoMainAdapter(Context context,VideoSelectorOnClickListener listener ,List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        this.mVideoSelectorOnClickListener = listener;
        // The raw type numbers 1 and 2 must match the case labels in convert, so change both
        // together.
        addItemType(1, R.layout.item_video_main_section_head);
        addItemType(2,R.layout.item_video_main_section_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 2:

                // Final so the click handler below can capture the Content of this row.
                final Content content = ((VideoSection)item).getmContent();

                helper.setText(R.id.tv_section_title,content.getTitle());
                helper.setText(R.id.tv_section_subtitle,content.getSubtitle());
                helper.setText(R.id.tv_video_hit,content.getHits());

                RatioImageView imageView = helper.getView(R.id.iv_section_bg);

                // The cover is loaded through GlideUtils.loadOverrideImage with the arguments 2,
                // 16 and 9. These are the same values VideoMainGridViewAdapter passes to
                // ViewUtils.getViewWH.
                GlideUtils.loadOverrideImage(mContext,2,16,9,content.getImgUrl(),imageView);

                helper.setOnClickListener(R.id.ll_video_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoSelectorOnClickListener.onSelectorClick(content);
                    }
                });
                break;
            case 1:
                VideoSection mVideoMultipleItem = (VideoSection) item;
                helper.setText(R.id.tv_section_head,mVideoMultipleItem.getmColumn().getName());
                break;
        }
    }
}
