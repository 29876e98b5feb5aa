/*
 * Binds a sectioned list with three row kinds: a section header, a video card and a story card.
 * Each row comes from a Content wrapped in an SdnhySection, and taps go to the
 * SdnhyListClickListener the owner supplies. The constructor pairs each view-type number with its
 * layout, and convert picks a branch from the holder's view type. An item must therefore report
 * type 1, 3 or 7 to have data bound.
 */
package com.torvevo.nmg.ui.sdnhy.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SdnhySection;
import com.torvevo.nmg.ui.sdnhy.listener.SdnhyListClickListener;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

public class SdnhyListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    private SdnhyListClickListener mSdnhyListClickListener;

    public SdnhyListAdapter(Context context, List<MultiItemEntity> list, SdnhyListClickListener sdnhyListClickListener) {
        super(list);
        mContext = context;
        mSdnhyListClickListener = sdnhyListClickListener;
        // Types 1, 3 and 7 are the only ones convert fills in; a row of any other type is inflated
        // but receives no data.
        addItemType(1, R.layout.item_video_main_section_head);
        addItemType(3, R.layout.item_video_main_section_content);
        addItemType(7, R.layout.gallery_home_story_list_item2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every branch casts the item to SdnhySection, so the list may only hold that class,
        // whatever type it reports.
        switch (helper.getItemViewType()) {
            case 1:
                final Content contentHead = ((SdnhySection) item).getmContent();
                helper.setText(R.id.tv_section_head, contentHead.getSection_title());
                helper.setVisible(R.id.tv_more, true);
                helper.setText(R.id.tv_more, "更多");

                // The listener is set again on each bind and captures this row's Content, so a
                // recycled row reports the item it now shows.
                helper.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSdnhyListClickListener.onSectionClickListener(contentHead);
                    }
                });
                break;

            case 3:
                final Content contentVideoFlok = ((SdnhySection) item).getmContent();

                helper.setText(R.id.tv_section_title, contentVideoFlok.getTitle());
                helper.setText(R.id.tv_section_subtitle, contentVideoFlok.getSubtitle());
                helper.setText(R.id.tv_video_hit, contentVideoFlok.getHits());

                GlideUtils.loadOverrideImage(mContext, 2, 16, 9, contentVideoFlok.getImgUrl(), (RatioImageView) helper.getView(R.id.iv_section_bg));

                helper.setOnClickListener(R.id.ll_video_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Video cards and story cards both go to onVideoFolkClickListenr, so the
                        // receiver has to tell them apart from the Content itself.
                        mSdnhyListClickListener.onVideoFolkClickListenr(contentVideoFlok);
                    }
                });
                break;

            case 7:
                final Content contentStory = ((SdnhySection) item).getmContent();
                helper.setText(R.id.folktale_item_title, contentStory.getTitle());
                helper.setText(R.id.folktale_item_subtitle, contentStory.getSubtitle());
                GlideUtils.loaderImage(mContext, contentStory.getImgUrl(), (RatioImageView) helper.getView(R.id.folktale_item_pic));
                // Both outcomes set the badge's visibility, because a recycled row could otherwise
                // keep the badge of a paid item bound to it earlier.
                if (contentStory.isIfPay()) {
                    helper.setVisible(R.id.tv_home_log_isplay, true);
                } else {
                    helper.setGone(R.id.tv_home_log_isplay, false);
                }
                // Appending an empty string turns the hit count into text before it is shown.
                helper.setText(R.id.tv_folktale_hit, contentStory.getHits() + "");

                helper.setOnClickListener(R.id.rl_story_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSdnhyListClickListener.onVideoFolkClickListenr(contentStory);
                    }
                });
                break;
        }
    }


}
