/*
 * Row holder for single-song search results: it shows the highlighted title, the singer and a
 * lossless badge, and opens an action menu from its menu icon. Views are injected by xUtils. Each
 * call to setContent sets a new click listener on the menu icon that captures the current Content.
 * A click builds a fixed list of actions for that song and passes it to
 * OpenDialog.openShowItemMoreDialog.
 */
package com.torvevo.nmg.ui.search.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchItemViewHolder extends RecyclerView.ViewHolder {


    /**
     * Title text is written into the view with id gallery_item_singer, and the singer into the
     * gallery_item_title view below; the field names follow the code, not the ids.
     */
    @ViewInject(R.id.gallery_item_singer)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_title)
    private TextView tvSinger;
    /**
     * Package-private rather than private, unlike the other injected views.
     */
    @ViewInject(R.id.iv_menu)
    ImageView ivMenu;
    @ViewInject(R.id.iv_sq)
    private ImageView ivSQ;
    public SearchItemViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this,itemView);
    }

    public void setContent(final Context context, final Content content, String key_content) {
        tvTitle.setText(Utils.getSpannableHight(context, content.getTitle(),key_content));
        tvSinger.setText(content.getSinger());
        // Both branches set the badge, so a recycled row never keeps the lossless badge from a
        // previous song.
        if (content.isLossless()){
            ivSQ.setVisibility(View.VISIBLE);
        }else {
            ivSQ.setVisibility(View.GONE);
        }
        // Setting a new listener replaces the one from the previous bind, so the menu always acts
        // on the Content this row now shows.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null) {
                    String title = content.getTitle();
                    // The dialog receives six entries in this order: the song title as a heading,
                    // then play next, add to song list, download, share, and the musician name;
                    // each one carries the Content and its action type.
                    List<HideMoreBean> lists = new ArrayList<>();
                    HideMoreBean bean = new HideMoreBean(title, HideMoreBean.moreTypeTitle, content);
                    HideMoreBean bean_next = new HideMoreBean("下一首播放", HideMoreBean.moreTypeNext, content);
                    HideMoreBean bean_add_songmenu = new HideMoreBean("添加到歌单", HideMoreBean.moreTypeAddSong, content);
                    HideMoreBean beanDowmLoad = new HideMoreBean("下载", HideMoreBean.moreTypeDown, content);
                    HideMoreBean beanShare = new HideMoreBean("分享", HideMoreBean.moreTypeShare, content);
                    HideMoreBean beanSinger = new HideMoreBean("音乐人:" + content.getSinger(), HideMoreBean.moreTypeMusican, content);
                    lists.add(bean);
                    lists.add(bean_next);
                    lists.add(bean_add_songmenu);
                    lists.add(beanDowmLoad);
                    lists.add(beanShare);
                    lists.add(beanSinger);
                    if (lists != null && lists.size() > 0)
                        OpenDialog.openShowItemMoreDialog(context, lists);
                }
            }
        });
    }

}
