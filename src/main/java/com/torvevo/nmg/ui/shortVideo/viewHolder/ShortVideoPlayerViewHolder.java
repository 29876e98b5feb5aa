/*
 * Binds one short-video list entry to a recycled row: title, counts, like state, a thumbnail and a
 * GSY player set up through one reusable option builder. Playback waits for a tap on the start
 * icon, which calls getVideoUrl. That method fetches the content detail, picks a stream into the
 * shared video_url field, hands the player a list of models, rebuilds the options through
 * videoPlay and starts playback. The like button sends an add or cancel request through
 * CollectHandler, and GetSuccess then updates the bean, the icon and the count. Comment and title
 * taps open the detail screen, and share builds a Content for the share dialog.
 */
package com.torvevo.nmg.ui.shortVideo.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.shortVideo.bean.ShortVideoListBean;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoview.SampleCoverVideo;
import com.torvevo.nmg.utils.DeviceInfoUtil;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.RatioImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Holds the view references for one row, plus a thumbnail view and an option builder that are
 * created once and reused on every bind of this holder.
 */
public class ShortVideoPlayerViewHolder extends RecyclerItemBaseHolder {
    public static final String TAG = ShortVideoPlayerViewHolder.class.getSimpleName();
    private SampleCoverVideo gsyVideoPlayer;
    private FrameLayout FFLayout;
    private RatioImageView iv_photo;
    private TextView tv_duration;
    private TextView tv_net;
    private TextView tv_play_net;
    private TextView tv_canle_net;
    private RelativeLayout relNetMobileLayout;
    private TextView title;
    private TextView tv_zan;
    private TextView tv_comment;
    private TextView tv_share;
    private LinearLayout ll_funcations;
    private ImageView iv_start_play;
    private TextView tv_play_count;
    private RelativeLayout rl_video_brief;
    ImageView imageView;
    /**
     * Reused builder: onBind and videoPlay both set the full option list and call build on
     * gsyVideoPlayer, so a playback option changed in one must be changed in the other.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    private String ratio = "";
    /**
     * Null until the first successful detail fetch. onBind never resets it, so after the row is
     * rebound it still holds the last URL this holder fetched, and onBind passes that to the
     * builder.
     */
    private String video_url = null;
    private Context mContext;

    public ShortVideoPlayerViewHolder(View itemView, Context context,View.OnClickListener onClickListener) {
        super(itemView);
        mContext = context;
        gsyVideoPlayer = (SampleCoverVideo) itemView.findViewById(R.id.video_player);
        FFLayout = (FrameLayout) itemView.findViewById(R.id.ff_layout);
        iv_photo = (RatioImageView) itemView.findViewById(R.id.iv_photo);
        tv_duration = (TextView) itemView.findViewById(R.id.tv_time);
        tv_net = (TextView) itemView.findViewById(R.id.tv_net);
        tv_play_net = (TextView) itemView.findViewById(R.id.tv_play_net);
        tv_canle_net = (TextView) itemView.findViewById(R.id.tv_canle_net);
        relNetMobileLayout = (RelativeLayout) itemView.findViewById(R.id.rel_net_mobile_layout);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
        tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        tv_share = (TextView) itemView.findViewById(R.id.tv_share);
        ll_funcations = (LinearLayout) itemView.findViewById(R.id.ll_funcations);
        iv_start_play = (ImageView) itemView.findViewById(R.id.iv_start_play);
        tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
        rl_video_brief = (RelativeLayout) itemView.findViewById(R.id.rl_video_brief);
        // Thumbnail view created once per holder and handed to the builder as the cover image on
        // every bind.
        imageView = new ImageView(mContext);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // The mobile-network overlay gets the same 16:9 height as the player frame, e.g. a
        // 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 after integer division.
        ViewUtils.setViewRate(FFLayout, 16,9);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relNetMobileLayout.getLayoutParams();
        layoutParams.height = DeviceInfoUtil.getScreenWidth(context) * 9 / 16;
        relNetMobileLayout.setLayoutParams(layoutParams);
        // This listener lasts only until the first onBind, which replaces it on iv_start_play with
        // one that calls getVideoUrl.
        if(onClickListener!=null){
            iv_start_play.setOnClickListener(onClickListener);
        }
    }

    /**
     * Fills the row for content_lists.get(position); open_type is not read. The click handlers
     * capture the list and position and read the bean again when tapped, so they see later changes
     * to it, such as the collect flag GetSuccess writes.
     */
    public void onBind(final List<ShortVideoListBean.ContentListsBean> content_lists, final int position, String open_type) {
        title.setText(content_lists.get(position).getTitle());
        Log.e("KL  ",content_lists.get(position).getHits());
        tv_play_count.setText(Utils.changeNumStyle(content_lists.get(position).getHits()));
        // This count text is overwritten further down, once the collect flag has chosen the icon.
        tv_zan.setText(""+content_lists.get(position).getCollectTotal());
        tv_share.setText(""+content_lists.get(position).getShareTotal());
        tv_comment.setText(""+content_lists.get(position).getComment_num());
        // The start icon and play count are shown again on each bind because a successful fetch
        // hides them in this recycled view.
        iv_start_play.setVisibility(View.VISIBLE);
        tv_play_count.setVisibility(View.VISIBLE);
        iv_start_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoUrl(content_lists,position);
            }
        });
        String image_url = content_lists.get(position).getImage_url();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loaderImage(mContext,image_url,imageView);
        // A view can have only one parent, so the shared thumbnail is detached from wherever the
        // previous build placed it before it goes to the builder again.
        if (imageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            viewGroup.removeView(imageView);
        }
        Map<String, String> header = new HashMap();
        header.put("ee", "33");
        // Configures the player with whatever URL this holder last fetched, or null. The play tag
        // and position identify this row to the GSY manager. Each callback refreshes the mute
        // icon, and onEnterFullscreen also puts objects[0], cast to String, into the full-screen
        // player's title.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(getVideo_url())
                .setVideoTitle(content_lists.get(position).getTitle())
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(false)
                .setPlayPosition(position)
                .setEnlargeImageRes(R.mipmap.btn_fullscreen)
                .setShrinkImageRes(R.mipmap.fuullscreen_exit)
                .setAutoFullWithSize(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        boolean fullscreen = gsyVideoPlayer.isIfCurrentIsFullscreen();
                        showSoundBtn();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        showSoundBtn();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        showSoundBtn();
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(gsyVideoPlayer);
        // Hides the player's own start, title and back controls, so the row's iv_start_play is the
        // only way to begin playback here.
        gsyVideoPlayer.getStartButton().setVisibility(View.GONE);
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(gsyVideoPlayer);
            }
        });
        // Empty listener, so taps on the cover do nothing.
        gsyVideoPlayer.getCurrentPlayer().getThumbImageViewLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final ShortVideoListBean.ContentListsBean bean = content_lists.get(position);
        // A collect value of "1" picks the selected icon, and any other value picks the normal
        // one. Bounds are set first because setCompoundDrawables draws with the drawable's
        // existing bounds, unlike the WithIntrinsicBounds variant.
        if (bean.getCollect().equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawable, null, null);
            tv_zan.setText(bean.getCollectTotal());
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawable, null, null);
            tv_zan.setText(bean.getCollectTotal());
        }
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time: "0" sends the add request with 1, and any other
                // value sends a cancel with 0. id and videoContentType must be decimal integers,
                // or Integer.parseInt throws before any request is sent.
                ShortVideoListBean.ContentListsBean bean = content_lists.get(position);
                String collect = content_lists.get(position).getCollect();
                String id = content_lists.get(position).getId();
                String videoContentType = content_lists.get(position).getVideoContentType();
                if (collect.equals("0")) {
                    //添加
                    CollectHandler.setCollectCourse(mContext, Integer.parseInt(id), 3, 1, Integer.parseInt(videoContentType), 0, new GetSuccess(bean));
                } else {
                    //取消
                    CollectHandler.setCollectCourse(mContext, Integer.parseInt(id), 3, 0, Integer.parseInt(videoContentType), 0, new GetSuccess(bean));
                }
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the id as an int extra and the content type as a
                // String extra; the title listener further down does the same.
                if (content_lists != null) {
                    String id = content_lists.get(position).getId();
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("video_content_id", Integer.parseInt(id));
                    intent.putExtra("video_type", content_lists.get(position).getVideoContentType());
                    mContext.startActivity(intent);
                }

            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShortVideoListBean.ContentListsBean videoDetailBean = content_lists.get(position);
                // Copies the list bean into a Content for the share dialog, and the bean's type
                // must parse as an integer. An empty ref_url shows a toast instead of the dialog.
                Content content = new Content();
                if (content != null && videoDetailBean != null) {
                    content.setTitle(videoDetailBean.getTitle());
                    content.setImgUrl(videoDetailBean.getImage_url());
                    content.setSubtitle(videoDetailBean.getSub_title());
                    content.setType(Integer.parseInt(videoDetailBean.getType()));
                    content.setId(videoDetailBean.getId());
                    content.setShareUrl(videoDetailBean.getRef_url());
                    if (!content.getShareUrl().equals("")) {
                        OpenHandler.openShareDialog(mContext, content);
                    } else {
                        ToastUtils.showToast("此功能缺少分享地址");
                    }

                }
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_lists != null) {
                    String id = content_lists.get(position).getId();
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("video_content_id", Integer.parseInt(id));
                    intent.putExtra("video_type", content_lists.get(position).getVideoContentType());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Repeats the onBind option list so that build picks up the URL that getVideoUrl has just
     * stored. It is called only from there, after setUp and before startPlayLogic.
     */
    private void videoPlay(final List<ShortVideoListBean.ContentListsBean> content_lists, final int position) {
        Map<String, String> header = new HashMap();
        header.put("ee", "33");
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(getVideo_url())
                .setVideoTitle(content_lists.get(position).getTitle())
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setNeedShowWifiTip(false)
                .setPlayPosition(position)
                .setEnlargeImageRes(R.mipmap.btn_fullscreen)
                .setShrinkImageRes(R.mipmap.fuullscreen_exit)
                .setAutoFullWithSize(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        boolean fullscreen = gsyVideoPlayer.isIfCurrentIsFullscreen();
                        showSoundBtn();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        showSoundBtn();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        showSoundBtn();
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(gsyVideoPlayer);
    }

    /**
     * Receives the result of an add or cancel request for one bean. A collectState of 1 is treated
     * as an add and any other value as a cancel.
     */
    private class GetSuccess implements CallbackInterface1 {
        private ShortVideoListBean.ContentListsBean contentListsBean;

        public GetSuccess(ShortVideoListBean.ContentListsBean contentListsBean) {
            this.contentListsBean = contentListsBean;
        }

        @Override
        public void onComplete(boolean success, int collectState) {
            Content content = new Content();
            if (success) {
                // On success the stored total moves by one and is written back together with the
                // flag, e.g. "12" with collectState 1 becomes 13 and shows the selected icon.
                // Updating the bean keeps the next click and the next bind in line with the icon.
                // getCollectTotal must parse as an integer.
                int total = Integer.parseInt(contentListsBean.getCollectTotal());
                content.setCollect(collectState + "");
                if (collectState == 1) {
                    total++;
                    setCollectState(true, total);
                    contentListsBean.setCollect("1");
                    ToastUtils.showToast("添加收藏" + "成功");
                } else {
                    total--;
                    setCollectState(false, total);
                    contentListsBean.setCollect("0");
                    ToastUtils.showToast("取消收藏" + "成功");
                }
                contentListsBean.setCollectTotal(total + "");
            } else {
                // On failure nothing changes except a toast that names the attempted action.
                if (collectState == 1) {
                    ToastUtils.showToast("添加收藏" + "失败");
                } else {
                    ToastUtils.showToast("取消收藏" + "失败");
                }

            }
        }
    }
    /**
     * 静音按钮显示处理
     */
    private void showSoundBtn() {
        // Mute is a global setting on the GSY manager singleton, so the icon follows it rather
        // than any per-row state. It is refreshed on prepare and on entering or leaving full
        // screen.
        if (GSYVideoManager.instance().isNeedMute()) {
            gsyVideoPlayer.getSoundBtn().setImageResource(R.drawable.video_play_no_sound);
        } else {
            gsyVideoPlayer.getSoundBtn().setImageResource(R.drawable.live_blue_btn_voicce);
        }
    }

    /**
     * 全屏切换处理
     *
     * @param standardGSYVideoPlayer
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Both flags are true, so the action bar and the status bar are hidden in full screen.
        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * Updates the like icon and count.
     */
    private void setCollectState(boolean flag, int num) {
        // Changes only the view, e.g. true and 13 shows the selected icon with "13". It does not
        // touch the bean, which is why GetSuccess updates the bean separately.
        if (flag) {

            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_shortvideo_like_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_zan.setCompoundDrawables(null, drawable, null, null);
        }
        tv_zan.setText("" + num);
    }

    /**
     * Fetches the detail for the row's id and starts playback once a usable URL is found. The
     * callback runs later, using the list and position captured at click time. An error shows a
     * toast, and cancel and finish do nothing.
     */
    private void getVideoUrl(final List<ShortVideoListBean.ContentListsBean> content_lists, final int position) {
        Api.get_content_detail(Integer.parseInt(content_lists.get(position).getId()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The detail's first play entry must have a non-empty stream list; otherwise a
                // toast is shown and nothing plays.
                Content content = JsonParser.get_content_detail(s);
                List<ContentPlayerUrl> playUrl = content.getPlayUrl();
                // get_content_detail leaves playUrl null when there is no video entry to parse.
                if (playUrl == null || playUrl.isEmpty() || playUrl.get(0).getStreamList().isEmpty()) {
                    ToastUtils.showToast("未获取到播放地址");
                    return;
                }
                List<Stream> streamList = playUrl.get(0).getStreamList();
                // If the first stream's URL is null or empty, nothing further happens and no toast
                // is shown.
                if(streamList.get(0).getStreamUrl()!=null&&!streamList.get(0).getStreamUrl().equals("")){
                    // With one stream, that stream is used whatever its flag. With several, the
                    // last one whose isdefault is "1" wins, e.g. [A "0", B "1", C "0"] gives B. If
                    // none is flagged, the first stream is used, as SampleCoverVideo.setUp does.
                    setVideo_url(streamList.get(0).getStreamUrl());
                    for (int i = 0; i < streamList.size(); i++) {
                        Stream stream = streamList.get(i);
                        String isdefault = stream.getIsdefault();
                        if(streamList.size()==1){
                            String streamUrl = streamList.get(0).getStreamUrl();
                            setVideo_url(streamUrl);
                        }else{
                            if ("1".equals(isdefault)) {
                                String streamUrl = stream.getStreamUrl();
                                setVideo_url(streamUrl);
                            }
                        }

                    }
                    // The first stream's non-empty URL was stored before the loop, so this is null
                    // only when a stream flagged default carries a null URL.
                    if (getVideo_url() != null) {
                        List<TorvevoVideoModel> list = new ArrayList<>();
                        // 遍历URL列表
                        for (int i = 0; i < playUrl.size(); i++) {
                            List<Stream> streamList2 = playUrl.get(i).getStreamList();
                            TorvevoVideoModel torvevoVideoModel = new TorvevoVideoModel(content.getTitle(), 1, streamList2, content.isIfPay());
                            list.add(torvevoVideoModel);
                        }
                        // 传入URL列表
                        gsyVideoPlayer.setUp(list, 0, false);
                        Log.e("=====url", "" + getVideo_url());
                        // videoPlay has to run after setVideo_url because the builder reads
                        // getVideo_url() when its options are set. Playback then starts, and the
                        // start icon and count are hidden.
                        videoPlay(content_lists, position);
                        gsyVideoPlayer.startPlayLogic();
                        iv_start_play.setVisibility(View.GONE);
                        tv_play_count.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToast("未获取到播放地址");
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtils.showToast("未获取到播放地址");

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Written by getVideoUrl and read by both option builds, so the three calls share this one
     * field.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
