/*
 * Shows top-level comments on a digital album. Each row holds the author, avatar, date, like
 * count, and a nested RecyclerView of replies rendered by ChildeCommentAdapter. Reply-icon taps go
 * to the listener given at construction, along with the row position. Like taps go to addTop,
 * which sends the toggle to the server and, only on success, updates the bean and redraws the
 * list.
 */
package com.torvevo.nmg.ui.digitalalbum.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumCommentListener;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumCommentEntity;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumCommentLists;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.Utils;

import java.util.List;

/**
 * 数字专辑的评论适配器
 */

public class RVDigitalAlbumCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Receives reply-icon taps; the hosting screen supplies it.
     */
    private DigitalAlbumCommentListener mDigitalAlbumCommentListener;

    public RVDigitalAlbumCommentAdapter(List<MultiItemEntity> data, DigitalAlbumCommentListener digitalAlbumCommentListener) {
        super(data);
        addItemType(DigitalAlbumCommentEntity.Digital_ALBUM_COMMENT, R.layout.comment_parent_list_item);
        mDigitalAlbumCommentListener = digitalAlbumCommentListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case DigitalAlbumCommentEntity.Digital_ALBUM_COMMENT: {
                final DigitalAlbumCommentLists digitalAlbumCommentLists = ((DigitalAlbumCommentEntity) item).getmDigitalAlbumCommentLists();
                helper.setText(R.id.time, Utils.cutDate(digitalAlbumCommentLists.getCreated()));
                helper.setText(R.id.name, digitalAlbumCommentLists.getNick());
                helper.setText(R.id.comment, digitalAlbumCommentLists.getComment());
                GlideUtils.loaderImage(mContext, digitalAlbumCommentLists.getUser_photo(), (ImageView) helper.getView(R.id.user_photo));
                final TextView top_tv = (TextView) helper.getView(R.id.top_tv);
                // The like count is kept as text in the bean and is parsed only in addTop.
                top_tv.setText(digitalAlbumCommentLists.getTopCounts());

                // Each bind gives the nested list a new layout manager and a new reply adapter, so
                // a recycled row shows the current comment's replies.
                RecyclerView rv = (RecyclerView) helper.getView(R.id.child_view);
                rv.setLayoutManager(new LinearLayoutManager(mContext));
                RecyclerView child_view = (RecyclerView) helper.getView(R.id.child_view);
                rv.setLayoutManager(new LinearLayoutManager(mContext));
                child_view.setAdapter(new ChildeCommentAdapter(mContext, R.layout.comment_child_list_item, digitalAlbumCommentLists.getComments()));

                helper.setOnClickListener(R.id.comment_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, not bind time, so it reflects
                        // where the row is now.
                        mDigitalAlbumCommentListener.onChildeCommentListener(digitalAlbumCommentLists, helper.getLayoutPosition());
                    }
                });
                helper.setOnClickListener(R.id.top_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTop(digitalAlbumCommentLists, top_tv);
                    }
                });
            }
            break;
        }
    }

    /**
     * Computes the toggled state first. If ifTop is "1", the like is removed (type 2, count minus
     * one); otherwise it is added (type 1, count plus one). For example, count "5" with ifTop "0"
     * sends type 1 and, on success, stores "6" and "1". The bean changes only after the server
     * reports success.
     */
    public void addTop(final DigitalAlbumCommentLists childeComment, final TextView view) {
        // topCounts must be a decimal integer string, or parseInt throws.
        int count = Integer.parseInt(childeComment.getTopCounts());
        final int topCount;
        final String ifTopc;
        final int type;
        // Any value other than "1", including "0", counts as not yet liked.
        if (childeComment.getIfTop().equals("1")) {
            //被赞了，状态应该变为取消
            count = count - 1;
            topCount = count;
            ifTopc = "0";
            type = 2;
        } else {
            //被点赞了
            count = count + 1;
            topCount = count;
            ifTopc = "1";
            type = 1;
        }
        CommentHandler.setDigitalAlbumTop(mContext, Integer.parseInt(childeComment.getId()), type, new CallbackInterface1() {
            @Override
            public void onComplete(boolean isSuccess, int type) {
                // On failure nothing changes, so the shown count and state stay as they were.
                if (isSuccess) {
                    childeComment.setTopCounts(topCount + "");
                    childeComment.setIfTop(ifTopc);

                    // A full refresh redraws the row from the updated bean.
                    notifyDataSetChanged();
                }
            }

        });
    }
}
