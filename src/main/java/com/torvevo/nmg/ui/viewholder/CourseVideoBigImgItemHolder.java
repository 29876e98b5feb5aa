/*
 * Holds the views of a content card row. setData switches the card to image mode (photo visible,
 * player frame gone) and fills the title and counts from a Content; a collect value of "1" selects
 * the highlighted like icon. GetSuccess handles the result of a collect or uncollect request. On
 * success it shifts the count by one, redraws the icon through setCollectState and writes the new
 * state and total back into the Content; on failure it only shows a toast.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.videoview.SampleCoverVideo;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.RatioImageView;

/**
 * 直拨点播内部
 */
public class CourseVideoBigImgItemHolder extends RecyclerView.ViewHolder  {

    
    /**
     * The layout's video_player view must be a SampleCoverVideo for this cast to succeed.
     */
    private SampleCoverVideo gsyVideoPlayer ;

    private FrameLayout FFLayout;

    /**
     * 直播点播状态图
     */
    private RatioImageView iv_photo;
    /**
     * 视频播放时间
     */
    private TextView tv_duration;
    /**
     * 网络类型按钮
     */
    private TextView tv_net;
    /**
     * 继续播放按钮
     */
    private TextView tv_play_net;
    /**
     * 取消播放按钮
     */
    private TextView tv_canle_net;
    /**
     * 网络播放布局
     */
    private RelativeLayout relNetMobileLayout;
    /**
     * 直播点播标题
     */
    private TextView tv_title;
    /**
     * 点赞
     */
    public TextView tv_zan;
    /**
     * 评论
     */
    public TextView tv_comment;
    /**
     * 分享
     */
    public TextView tv_share;
    /**
     * 点赞、分析，评论总布局
     */
    private LinearLayout ll_funcations;
    /**
     * 播放按钮
     */
    private ImageView iv_start_play;
    /**
     * 播放次数
     */
    private TextView tv_play_count;
    /**
     * 标题、点赞，评论、分享总布局
     */
    private RelativeLayout rl_video_brief;



    /**
     * Each cast requires the widget with that id in the row layout to have the matching type.
     */
    public CourseVideoBigImgItemHolder(View itemView) {
        super(itemView);
        gsyVideoPlayer = (SampleCoverVideo) itemView.findViewById(R.id.video_player);
        FFLayout = (FrameLayout) itemView.findViewById(R.id.ff_layout);
        iv_photo = (RatioImageView) itemView.findViewById(R.id.iv_photo);
        tv_duration = (TextView) itemView.findViewById(R.id.tv_time);
        tv_net = (TextView) itemView.findViewById(R.id.tv_net);
        tv_play_net = (TextView) itemView.findViewById(R.id.tv_play_net);
        tv_canle_net = (TextView) itemView.findViewById(R.id.tv_canle_net);
        relNetMobileLayout = (RelativeLayout) itemView.findViewById(R.id.rel_net_mobile_layout);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
        tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        tv_share = (TextView) itemView.findViewById(R.id.tv_share);
        ll_funcations = (LinearLayout) itemView.findViewById(R.id.ll_funcations);
        iv_start_play = (ImageView) itemView.findViewById(R.id.iv_start_play);
        tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
        rl_video_brief = (RelativeLayout) itemView.findViewById(R.id.rl_video_brief);
    }

    public void setData(Context context, Content content) {
        if (content == null) {
            return;
        }
        // Every bind starts in image mode: the cover photo is shown and the video frame is hidden.
        iv_photo.setVisibility(View.VISIBLE);
        FFLayout.setVisibility(View.GONE);
        // Only the exact string "1" counts as collected; any other value shows the normal icon.
        if (content.getCollect().equals("1")) {
            Drawable drawableLike = context.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
            // setCompoundDrawables draws with the bounds as given, so the bounds are set to the
            // drawable's minimum size first.
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawableLike, null, null);
            tv_zan.setText(content.getCollectTotal());
        } else {
            Drawable drawableLike = context.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawableLike, null, null);
            tv_zan.setText(content.getCollectTotal());
        }
        tv_title.setText(content.getTitle());
        // The counts are strings from Content, passed straight to setText.
        tv_zan.setText(content.getCollectTotal());
        tv_comment.setText(content.getCommentCount());
        tv_share.setText(content.getShareTotal());
        GlideUtils.loaderImage(context, content.getImgUrl(), iv_photo);
    }

    /**
     * 设置收的状态
     */
    private void setCollectState(boolean state, int total, TextView tv, Context context) {
        if (state) {
            Drawable drawableLike = context.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            tv.setCompoundDrawables(null, drawableLike, null, null);
        } else {
            Drawable drawableLike = context.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            tv.setCompoundDrawables(null, drawableLike, null, null);
        }
        tv.setText("" + total);
    }

    /**
     * Captures the bean, its like label and the context when the request is made, so the callback
     * updates that row's data.
     */
    private class GetSuccess implements CallbackInterface1 {
        private Content content_bean;
        private TextView tv_zan;
        private Context context;

        public GetSuccess(Content content_bean, TextView tv_zan, Context context) {
            this.content_bean = content_bean;
            this.tv_zan = tv_zan;
            this.context = context;
        }

        @Override
        public void onComplete(boolean succeed, int operation) {
            Content content = new Content();
            if (succeed) {
                // collectTotal must parse as an integer. Example: "12" with operation 1 becomes 13
                // and collect "1"; with any other operation it becomes 11 and collect "0".
                int total = Integer.parseInt(content_bean.getCollectTotal());
                content.setCollect("" + operation);
                if (operation == 1) {
                    total++;
                    setCollectState(true, total, tv_zan, context);
                    content_bean.setCollect("1");
                    ToastUtils.showToast("添加收藏"+"成功");
                } else {
                    total--;
                    setCollectState(false, total, tv_zan, context);
                    content_bean.setCollect("0");
                    ToastUtils.showToast("取消收藏"+"成功");
                }
                // Writing the new total back keeps the bean in step with the label, so a later
                // rebind shows the updated count.
                content_bean.setCollectTotal("" + total);
            } else if (operation == 1) {
                ToastUtils.showToast("添加收藏"+"失败");
            } else {
                ToastUtils.showToast("取消收藏"+"失败");
            }
        }
    }
}
