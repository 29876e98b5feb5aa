/*
 * Binds a song Content to a history row, showing its title, singer, image, lossless, MV and
 * accompaniment badges, and history time. The MV and accompaniment icons are loaded from URLs held
 * by ConfigKeep on each bind. Three views carry the Content as their tag and get click handlers.
 * The MV and accompaniment badges go straight to OpenHandler, while the menu button builds a
 * HideMoreBean list, whose length depends on isHisOrColFolk, and passes it to OpenDialog with the
 * callback set through setCallbackInterface1.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 音乐
 */

public class HistoryMusicViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.music_img)
    private ImageView music_img;

    @ViewInject(R.id.music_title)
    private TextView tvTitle;

    @ViewInject(R.id.music_singer)
    private TextView tvSinger;

    @ViewInject(R.id.music_length)
    private TextView tvLength;

    @ViewInject(R.id.iv_sq)
    private ImageView ivHaveSQ;

    @ViewInject(R.id.iv_have_mv)
    private ImageView ivHaveMv;

    @ViewInject(R.id.iv_have_bz)
    private ImageView ivHaveBz;

    @ViewInject(R.id.iv_menu)
    private ImageView ivMenu;

    @ViewInject(R.id.historyTime)
    private TextView historyTime;

    /**
     * True by default, which gives the full eight-entry menu; false cuts it to title and share. It
     * is read when the menu is clicked.
     */
    private boolean isHisOrColFolk = true;

    /**
     * Context from the last setData, used only by the menu click; the badge listeners capture the
     * setData parameter directly.
     */
    private Context mContext;

    public void setCallbackInterface1(CallbackInterface1 callbackInterface1) {
        this.callbackInterface1 = callbackInterface1;
    }

    private CallbackInterface1 callbackInterface1;


    public HistoryMusicViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * The context is final so the anonymous badge listeners can capture it. A null content returns
     * early and leaves the previous binding in place.
     */
    public void setData(final Context context, Content content) {
        if (content == null) {
            return;
        }
        mContext = context;

        tvTitle.setText(content.getTitle());
        tvSinger.setText(content.getSinger());
        GlideUtils.loaderImage(context, content.getImgUrl(), music_img);

        if (content.isLossless()) {
            ivHaveSQ.setVisibility(View.VISIBLE);
        } else {
            ivHaveSQ.setVisibility(View.GONE);
        }

        if (content.hasMV()) {
            // The MV icon is loaded on every bind before the badge is made visible, so a recycled
            // row gets the icon again.
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyMvIcon(), ivHaveMv);
            ivHaveMv.setVisibility(View.VISIBLE);
        } else {
            ivHaveMv.setVisibility(View.GONE);

        }

        if (content.hasAccompany()) {
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyBzIcon(), ivHaveBz);
            ivHaveBz.setVisibility(View.VISIBLE);

        } else {
            ivHaveBz.setVisibility(View.GONE);
        }


        // INVISIBLE keeps the view's space in the layout, where GONE would collapse it as the
        // other history rows do.
        if (TextUtils.isEmpty(content.getHistoryTime())) {
            historyTime.setVisibility(View.INVISIBLE);
        } else {
            historyTime.setVisibility(View.VISIBLE);
            historyTime.setText(content.getHistoryTime());
        }

        ivMenu.setTag(content);
        // A new listener is created on each bind, but it reads the Content from the tag, so it
        // always acts on the currently bound item.
        ivMenu.setOnClickListener(new RightMoreClickListener());


        ivHaveMv.setTag(content);
        // Opens the MV detail screen by the tagged Content's MV id, using the context captured
        // from this setData call.
        ivHaveMv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content tag = (Content) view.getTag();
                if (tag != null) {
                    OpenHandler.openMVDetail(context, tag.getMvId());
                }
            }
        });

        ivHaveBz.setTag(content);
        // Unlike the MV badge, this passes the whole Content to OpenHandler rather than a single
        // id.
        ivHaveBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content tag = (Content) view.getTag();
                if (tag != null) {
                    OpenHandler.openBZDetail(context, tag);
                }
            }
        });
    }

    public void setIsHisOrColFolk(boolean isHisOrColFolk) {
        this.isHisOrColFolk = isHisOrColFolk;
    }

    /**
     * Builds every entry first, then adds only the ones the mode needs. With isHisOrColFolk false
     * the menu is title and share. With it true the menu is title, play next, add to song list,
     * download, comment, share, musician and delete, in that order.
     */
    public class RightMoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Content tag = (Content) view.getTag();
            if (tag != null) {
                String title = tag.getTitle();

                List<HideMoreBean> list = new ArrayList<>();
                HideMoreBean titleBean = new HideMoreBean(title, HideMoreBean.moreTypeTitle, tag);
                HideMoreBean playNextBean = new HideMoreBean("下一首播放", HideMoreBean.moreTypeNext, tag);
                HideMoreBean addToSongListBean = new HideMoreBean("添加到歌单", HideMoreBean.moreTypeAddSong, tag);

                HideMoreBean downloadBean = new HideMoreBean("下载", HideMoreBean.moreTypeDown, tag);
                // The label embeds the count in parentheses, so a count of 12 gives "评论(12)". It
                // is built even when this entry is not added.
                HideMoreBean commentBean = new HideMoreBean("评论(" + tag.getCommentCount() + ")", HideMoreBean.moreTypeComment, tag);

                HideMoreBean shareBean = new HideMoreBean("分享", HideMoreBean.moreTypeShare, tag);
                HideMoreBean musicianBean = new HideMoreBean("音乐人:" + tag.getSinger(), HideMoreBean.moreTypeMusican, tag);
                HideMoreBean deleteBean = new HideMoreBean("删除", HideMoreBean.moreTypeDelete, tag);

                list.add(titleBean);
                if (!isHisOrColFolk) {
                    list.add(shareBean);
                } else {
                    list.add(playNextBean);
                    list.add(addToSongListBean);
                    list.add(downloadBean);
                    list.add(commentBean);
                    list.add(shareBean);
                    list.add(musicianBean);
                    list.add(deleteBean);
                }
                if (list != null && list.size() > 0) {
                    OpenDialog.openShowItemMoreDialog(mContext, list, callbackInterface1);
                }
            }
        }
    }
}
