/*
 * Binds a Content to a video history row, showing its title, HTML intro, hit count, history time
 * and image. The more button carries the Content as its tag and opens a fixed five-entry
 * HideMoreBean menu through OpenDialog. That menu uses the context saved by setData and the
 * callback set through setCallbackInterface1, so both setters and setData must run before the menu
 * is clicked.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频
 */

public class HistoryVideoViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.video_img)
    private ImageView pic;

    @ViewInject(R.id.video_title)
    private TextView title;

    @ViewInject(R.id.video_info)
    private TextView info;

    @ViewInject(R.id.play_hits)
    private TextView play_hits;

    @ViewInject(R.id.historyTime)
    private TextView historyTime;

    @ViewInject(R.id.video_more)
    private ImageView video_more;

    public void setCallbackInterface1(CallbackInterface1 callbackInterface1) {
        this.callbackInterface1 = callbackInterface1;
    }

    /**
     * Passed unchanged to the menu dialog; stays null if setCallbackInterface1 is never called.
     */
    private CallbackInterface1 callbackInterface1;

    private Context mContext;

    public HistoryVideoViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }


    /**
     * A null content returns early. The context is stored so the later menu click can open the
     * dialog.
     */
    public void setData(Context context, Content content) {
        if (content == null) {
            return;
        }
        mContext = context;

        title.setText(content.getTitle());

        // The introduce field is parsed as HTML, so its tags turn into styled text rather than
        // showing literally.
        info.setText(Html.fromHtml(content.getIntroduce()));
        // A null or empty time hides the view with GONE, collapsing its space in the row.
        if (TextUtils.isEmpty(content.getHistoryTime())) {
            historyTime.setVisibility(View.GONE);
        } else {
            historyTime.setVisibility(View.VISIBLE);
            historyTime.setText(content.getHistoryTime());
        }
        play_hits.setText(content.getHits());
        GlideUtils.loaderImage(context, content.getImgUrl(), pic);

        // The tag is set before the listener so the menu click can read the Content from the
        // clicked view.
        video_more.setTag(content);
        video_more.setOnClickListener(new RightMoreClickListener());

    }


    /**
     * The menu always has five entries in a fixed order: title, download, comment, share, delete.
     * The comment label embeds the count, so 5 gives "评论(5)".
     */
    public class RightMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Content tag = (Content) view.getTag();
            if (tag != null) {
                String title = tag.getTitle();

                List<HideMoreBean> list = new ArrayList<>();
                HideMoreBean titleBean = new HideMoreBean(title, HideMoreBean.moreTypeTitle, tag);

                HideMoreBean downloadBean = new HideMoreBean("下载", HideMoreBean.moreTypeDown, tag);
                HideMoreBean commentBean = new HideMoreBean("评论(" + tag.getCommentCount() + ")", HideMoreBean.moreTypeComment, tag);

                HideMoreBean shareBean = new HideMoreBean("分享", HideMoreBean.moreTypeShare, tag);

                HideMoreBean deleteBean = new HideMoreBean("删除", HideMoreBean.moreTypeDelete, tag);

                list.add(titleBean);
                list.add(downloadBean);
                list.add(commentBean);
                list.add(shareBean);
                list.add(deleteBean);


                if (list != null && list.size() > 0) {
                    OpenDialog.openShowItemMoreDialog(mContext, list, callbackInterface1);
                }
            }
        }
    }

}
