/*
 * Renders a multi-type recommendation list in which every item is a SameRemMultipleItem whose type
 * picks the layout: 1 is a title, 2 is a nested three-column grid of SameMusicListAdapter, 3 is a
 * song row with lossless, MV and accompaniment badges, and 4 is a video row. Rows and grid cells
 * store their Content in the view tag, and ContentClickListener opens the detail page through
 * OpenHandler. The MV and accompaniment badges open their own detail pages.
 */
package com.torvevo.nmg.ui.musicplayer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.itemtype.SameRemMultipleItem;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.List;

public class SameRecomendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;

    // item types: 1 title, 2 music gallery, 3 music row, 4 video row
    public SameRecomendAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        // These type ids must match the types the items report, because convert switches on the
        // same numbers.
        addItemType(1, R.layout.same_recomend_title_item);
        addItemType(2, R.layout.base_single_recycleview);
        addItemType(3, R.layout.history_music_list_item);
        addItemType(4, R.layout.history_video_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be a SameRemMultipleItem, or this cast throws ClassCastException.
        SameRemMultipleItem itemDatas = (SameRemMultipleItem) item;
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, itemDatas.getTitle());
                break;
            case 2:
                // A new grid adapter and a GridLayoutManager are created on every bind of this
                // row, and they replace whatever the recycled view held before.
                RecyclerView rv_home_item_child = (RecyclerView) helper.getView(R.id.base_recycler_view);
                SameMusicListAdapter sameMusicListAdapter = new SameMusicListAdapter();
                sameMusicListAdapter.setContentClickListener(new ContentClickListener());
                rv_home_item_child.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv_home_item_child.setAdapter(sameMusicListAdapter);
                sameMusicListAdapter.setMusicList(itemDatas.getContentList());
                sameMusicListAdapter.notifyDataSetChanged();
                break;
            case 3:
                ImageView musicImg = helper.getView(R.id.music_img);
                // The cover image and the menu icon are hidden in this layout, which leaves title,
                // singer and badges.
                musicImg.setVisibility(View.GONE);
                ImageView ivHighQualitySign = helper.getView(R.id.iv_sq);//无损音质标识符
                ImageView ivHaveMv = helper.getView(R.id.iv_have_mv);
                ImageView ivHaveBz = helper.getView(R.id.iv_have_bz);
                final Content content = itemDatas.getmContent();
                TableRow row = helper.getView(R.id.content);
                // The tag lets the shared ContentClickListener find this row's Content.
                row.setTag(content);
                row.setOnClickListener(new ContentClickListener());
                helper.setText(R.id.music_title, content.getTitle());
                helper.setText(R.id.music_singer, content.getSinger());
                ImageView menu_image = helper.getView(R.id.iv_menu);
                menu_image.setVisibility(View.GONE);


                // Each badge sets both visibilities, because recycled rows keep the state of the
                // previous bind.
                if (content.isLossless()) {
                    ivHighQualitySign.setVisibility(View.VISIBLE);
                } else {
                    ivHighQualitySign.setVisibility(View.GONE);
                }

                // Only the exact string "0" hides the MV badge; any other id, null included, loads
                // the icon from ConfigKeep and shows it.
                if ("0".equals(content.getMvId())) {
                    ivHaveMv.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadIntoUseFitWidth(mContext, ConfigKeep.getKeyMvIcon(), ivHaveMv);
                    ivHaveMv.setVisibility(View.VISIBLE);
                }

                // Same rule for the accompaniment id: "0" hides the badge and any other value
                // shows it.
                if ("0".equals(content.getAccompanyId())) {
                    ivHaveBz.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadIntoUseFitWidth(mContext, ConfigKeep.getKeyBzIcon(), ivHaveBz);
                    ivHaveBz.setVisibility(View.VISIBLE);
                }

                ivHaveMv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // content is the final local captured at bind time, so each badge opens
                        // the item of its own row.
                        if (content != null) {
                            OpenHandler.openMVDetail(mContext, content.getMvId());
                        }
                    }
                });

                ivHaveBz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (content != null) {
                            OpenHandler.openBZDetail(mContext, content);
                        }
                    }
                });

                break;
            // Video rows show only title, hit count and image; the info text and the more menu are
            // hidden.
            case 4:
                Content video = itemDatas.getmContent();
                helper.setText(R.id.video_title, video.getTitle());
                TextView videoInfo = helper.getView(R.id.video_info);
                ImageView menu = helper.getView(R.id.video_more);
                TextView detail = helper.getView(R.id.play_hits);
                detail.setText(video.getHits());
                videoInfo.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                GlideUtils.loaderImage(mContext, video.getImgUrl(), (ImageView) helper.getView(R.id.video_img));
                LinearLayout li = helper.getView(R.id.content);
                // The tag lets the shared listener open this video's detail page.
                li.setTag(video);
                li.setOnClickListener(new ContentClickListener());
                break;
        }
    }

    /**
     * A single instance can serve any view, because the item comes from the tag; a view with no
     * tag is ignored.
     */
    public class ContentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if (content != null) {
                OpenHandler.openDetailMusic(content, mContext);
            }
        }
    }
}
