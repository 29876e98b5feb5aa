/*
 * Shows the details of one entry submitted to an activity, identified by an id passed in the
 * starting intent, and lets the viewer like it, share it and play its audio inline. After initView
 * reads the intent extras, initData requests the detail. Its success callback parses the reply
 * into contentDetailBean, and setContentData builds the avatar, counters, image, video, audio and
 * text-field sections from it. imglist and videoUrl, filled while building, are read later by the
 * share branch of onIconClicked. Audio starts in playAudio, and MediaPlayerListener then starts
 * playback and schedules RefreshProgressTask, whose updates depend on the isPrepared and
 * isBuffering flags.
 */
package com.torvevo.nmg.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.activity.bean.ContentDetailBean;
import com.torvevo.nmg.ui.activity.bean.CustomeItem;
import com.torvevo.nmg.ui.activity.bean.CustomeItemFile;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ImageUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@ContentView(R.layout.activity_huodongjoinitem_detail)
public class HuodongJoinItemDetailActivity extends BaseActivity implements ImageLoaderInterface, View.OnClickListener {


    @org.xutils.view.annotation.ViewInject(R.id.iv_base_back)
    private ImageView back;
    /**
     * Id of the entry to load; 0 (the intent default) makes initData send no request.
     */
    private int applyFormId;
    private int applyCheckStatus;
    private String title;
    @org.xutils.view.annotation.ViewInject(R.id.center_title)
    private TextView userHeaderText;
    @org.xutils.view.annotation.ViewInject(R.id.video_layout)
    private ViewGroup videoLayout;
    @org.xutils.view.annotation.ViewInject(R.id.audio_layout)
    private ViewGroup audioLayout;
    @ViewInject(R.id.huodong_content_detail_title2)
    private TextView huodongContent_title;
    @ViewInject(R.id.huodong_content_detail_date)
    private TextView huodongContent_date;
    @ViewInject(R.id.content_title)
    private TextView huodongContent_username;
    @ViewInject(R.id.huodongContent_topcount)
    private TextView huodongContent_topcount;

    @ViewInject(R.id.huodong_content_detail_usericon)
    private ImageView huodong_usericon;
    @ViewInject(R.id.video_image_personphoto)
    private ImageView personphoto;
    private String profile;
    private User user;
    @ViewInject(R.id.image_layout)
    private ViewGroup imageLayout;
    @ViewInject(R.id.message_layout)
    private ViewGroup msgLayout;
    /**
     * Plain mutable static int.
     */
    private static int RESPONSECODE_CONTENTDETAIL = 4;
    private ProgressDialog pd;
    /**
     * Becomes true when an added text-field row finds msgLayout already holding as many rows as
     * the current field count; the next text-field row then clears msgLayout before adding itself.
     */
    boolean glag_msg2=false;
    @ViewInject(R.id.share_icon)
    private ImageView huodongshare;
    private String activityStatus;
    private Content content;
    private String memberId;
    @ViewInject(R.id.iv_dianzan)
    private ImageView iv_dianzan;
    /**
     * Starts from the server's top count and goes up by one on each successful like; it is
     * returned to the caller in the result intent.
     */
    private int zanCount;
    private boolean dianzan_success=false;
    private boolean comeFromSearch = false;
    private boolean isMultiselect = false;
    /**
     * List position passed in by the caller and sent back unchanged with the like result, so the
     * caller can update the matching row.
     */
    private int position;


    private Dialog mDialog;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;

    private ImageButton ivPlaybtn;
    private ImageButton ivPausebtn;
    private View vAudio;

    /**
     * Progress timer; onPrepared cancels any earlier one before creating a new one, so at most one
     * refresh task runs at a time.
     */
    private Timer mTimer;

    /**
     * Set in onPrepared and onSeekComplete, cleared by initMediaPlayer and onError; isPrepared()
     * requires it as well as a non-null player.
     */
    private boolean isPrepared;
    private int duration;
    /**
     * Last formatted duration, written by the refresh task and shown as the current time when
     * playback completes.
     */
    private String totalTime;
    /**
     * Holds the cover image URL of the last video file, not the stream URL; the share action uses
     * it as the preview image.
     */
    private String videoUrl;
    private boolean isSeeking;
    /**
     * While true the refresh task skips its UI update; set and cleared from buffering info events.
     */
    private boolean isBuffering;

    /**
     * Created on the first audio play, reused for later plays and released in onDestroy.
     */
    IMediaPlayer mediaPlayer;

    @ViewInject(R.id.loading_layout)
    private RelativeLayout loadingLayout;
    @ViewInject(R.id.btn_reload_huodongitem_detail)
    private TextView btn_reload;
    @ViewInject(R.id.rel_empty)
    private RelativeLayout relEmpty;

    /**
     * initData runs right after super.onCreate, so it sees the intent's applyFormId only if
     * initView has already run by then; otherwise applyFormId is still 0 and nothing is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Missing extras fall back to defaults: id 0 disables loading, status 0 keeps the like button
     * hidden, and position 0 is what the like result reports.
     */
    @Override
    protected void initView() {
        user = User.getInstance();
        Intent intent = getIntent();
        title = intent.getStringExtra("applyFormTitle");
        applyFormId = intent.getIntExtra("applyFormId", 0);
        applyCheckStatus = intent.getIntExtra("applyFormStatus", 0);
        isMultiselect = intent.getBooleanExtra("isMultiselect",false);
        comeFromSearch = intent.getBooleanExtra("comeFromSearch",false);
        position = intent.getIntExtra("position",0);
        userHeaderText.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        userHeaderText.setText("内容详细");
    }

    @Override
    protected void setContentLayout() {


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    private ContentDetailBean contentDetailBean;

    /**
     * Resets the screen to show only the loading spinner, so a retry starts from the same state as
     * the first load.
     */
    private void initData() {
        loadingLayout.setVisibility(View.VISIBLE);
        iv_dianzan.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
        relEmpty.setVisibility(View.GONE);
        // With no id the spinner is never hidden, because only onFinished hides it.
        if (applyFormId != 0) {
            AmApi.getApplyFormDetail(applyFormId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null body leaves every section unpopulated; onFinished still hides the
                    // spinner afterwards.
                    if (result == null) {
                        return;
                    }
                    contentDetailBean = AmJsonParser.getHuodongJoinlistItemDetail(result);
                    setContentData();
                    // The like button and rel_empty depend on the status passed in the intent, not
                    // on the server's checkStatus, which separately controls the share icon.
                    if(1 ==  applyCheckStatus){
                        iv_dianzan.setVisibility(View.VISIBLE);
                        relEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Offers a retry; its handler calls initData, which hides this button again.
                    btn_reload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success as well as error, so the spinner is cleared either way.
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 重新加载内容
     */
    @org.xutils.view.annotation.Event(R.id.btn_reload_huodongitem_detail)
    private void onReloadClicked(View v){
        // Repeats the full request and rebuild; no data from the previous attempt is cached.
        initData();
    }

    /**
     * 设置内容
     */
    private void setContentData() {
        // When imageLoader is null the avatar and every image load are skipped, but the views are
        // still created.
        if (imageLoader != null) {
            imageLoader.displayImage(contentDetailBean.getMemberProfile(), huodong_usericon, options);
        }

        // 判断该活动是否可分享
        if (contentDetailBean.getCheckStatus() == 1) {
            huodongshare.setVisibility(View.VISIBLE);
        }else{
            huodongshare.setVisibility(View.GONE);
        }

        huodongContent_username.setText(contentDetailBean.getMemberNickName());
        // zanCount is shown as its decimal text.
        zanCount = contentDetailBean.getTopTimes();

        if((zanCount+"").length()==0){
            huodongContent_topcount.setText(0);
        }else{
            huodongContent_topcount.setText(zanCount + "");
        }
        huodongContent_date.setText(contentDetailBean.getApplyTime());
        String contentTitle = contentDetailBean.getTitle();
        if (!TextUtils.isEmpty(contentTitle)) {
            huodongContent_title.setText(contentTitle);
        } else {
            huodongContent_title.setVisibility(View.GONE);
        }

        // Kept for initPersonPhoto; the share fallback reads the profile straight from
        // contentDetailBean instead.
        profile = contentDetailBean.getProfile();
        // Recreated on every call, so image indexes restart at 0 for each rebuild.
        imglist = new ArrayList<String>();
        boolean hasImage = false;
        boolean hasVideo = false;
        boolean hasMsg = false;
        boolean hasAudio = false;
        // With no custom items all four has-flags stay false, and the calls at the end hide every
        // media and text section.
        if (contentDetailBean.getCustom().size()>0) {
            System.out.println("...............contentDetailBean.getCustom().size():"+contentDetailBean.getCustom().size());
            for (CustomeItem customerItem : contentDetailBean.getCustom()) {
                // Only custom type 5 carries files; types 1 to 4 are text fields handled by the
                // loops further down, and other types are ignored.
                if (customerItem.getCustomType() == 5) {
                    Object obj = customerItem.getValue();
                    if (obj instanceof List) {
                        List<?> list = (List<?>) obj;
                        for (Object o : list) {
                            if (o instanceof CustomeItemFile) {
                                final CustomeItemFile file = (CustomeItemFile) o;
                                if (file.getFileType() == 3) { // 图片
                                    // Set before the URL check, so an image entry with an empty
                                    // URL still shows the image section but adds no view to it.
                                    hasImage = true;
                                    View v = View.inflate(HuodongJoinItemDetailActivity.this, R.layout.image_item, null);
                                    ImageView imageView = (ImageView) v.findViewById(R.id.image_item);
                                    if (file.getUrl() != null && file.getUrl().length() > 0 && !file.getUrl().equals("")) {
                                        // The tag is the index this URL is about to take in
                                        // imglist: the first valid image gets tag 0 and the second
                                        // tag 1, linking a tapped view back to its URL.
                                        imageView.setTag(imglist.size());
                                        imglist.add(file.getUrl());
                                        imageView.setOnClickListener(this);
                                        if (imageLoader != null) {
                                            imageLoader.displayImage(file.getUrl(), imageView, options, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {
                                                    // Until the real bitmap arrives, the view takes the
                                                    // launcher icon's width-to-height ratio as a
                                                    // placeholder shape.
                                                    int[] wh = new int[2];
                                                    ImageUtils.getImageWidthHeightFromRes(HuodongJoinItemDetailActivity.this, R.mipmap.ic_launcher, wh);
                                                    ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, wh[0], wh[1]);

                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                    // Resizes the view to the loaded bitmap's own ratio,
                                                    // replacing the placeholder shape.
                                                    ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, loadedImage);
                                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                                }
                                            }, new ImageLoadingProgressListener() {
                                                @Override
                                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                                }
                                            });
                                        }
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Leaves 20 pixels below each image so stacked images do
                                        // not touch.
                                        params.setMargins(0, 0, 0, 20);
                                        imageLayout.addView(v, params);
                                    }
                                } else if (file.getFileType() == 1) { // 视频
                                    hasVideo = true;
                                    if (videoLayout != null) {
                                        // Every video entry clears the layout first, so only the
                                        // last video file with a URL is left on screen.
                                        videoLayout.removeAllViews();
                                    }
                                    if (file.getUrl() != null && file.getUrl().length() > 0 && !file.getUrl().equals("")) {
                                        View v = View.inflate(HuodongJoinItemDetailActivity.this, R.layout.image_item, null);
                                        final ImageView videoIcon = (ImageView) v.findViewById(R.id.video_icon);
                                        final ImageView coverImage = (ImageView) v.findViewById(R.id.image_item);
                                        // The cover URL, not the playable URL, is what the share
                                        // preview uses.
                                        videoUrl = file.getCoverUrl();
                                        if (imageLoader != null) {
                                            imageLoader.displayImage(file.getCoverUrl(), coverImage, options);
                                        }
                                        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        // The cover is forced to a 16:9 frame whatever the real
                                        // image size is.
                                        ImageUtils.setImageViewRatio(this, coverImage, 16, 9);
                                        // The file rides on the play icon's tag, so the click
                                        // handler reads the URL at click time rather than
                                        // capturing it.
                                        videoIcon.setTag(file);
                                        videoIcon.setVisibility(View.VISIBLE);
                                        videoIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomeItemFile videoFile = (CustomeItemFile) v.getTag();
                                                if (videoFile != null) {
                                                    String videoPath = videoFile.getUrl();
                                                    if (TextUtils.isEmpty(videoPath)) {
                                                        showToast("没有播放资源");
                                                        return;
                                                    }
                                                    // Hands playback to a separate player through
                                                    // OpenHandler, with an empty string as the title.
                                                    OpenHandler.openLocalVideoPlay(context, videoPath, "");
                                                }
                                            }
                                        });
                                        videoLayout.addView(v);
                                    }
                                } else if (file.getFileType() == 2) { // 音频
                                    hasAudio = true;
                                    if (audioLayout != null) {
                                        // As with video, only the last audio file survives; the
                                        // control fields are overwritten per audio entry, so the
                                        // player callbacks always drive the most recently inflated
                                        // controls.
                                        audioLayout.removeAllViews();
                                    }
                                    if (file.getUrl() != null && file.getUrl().length() > 0 && !file.getUrl().equals("")) {
                                        vAudio = View.inflate(HuodongJoinItemDetailActivity.this, R.layout.huodong_include_audio_layout, null);
                                        ivPlaybtn = (ImageButton) vAudio.findViewById(R.id.play_btn);
                                        ivPausebtn = (ImageButton) vAudio.findViewById(R.id.play_puse);
                                        mSeekBar = (SeekBar) vAudio.findViewById(R.id.progress_seekbar);
                                        // The seek bar only displays progress; it stays disabled,
                                        // so the user cannot drag it.
                                        mSeekBar.setEnabled(false);
                                        mCurrentTime = (TextView) vAudio.findViewById(R.id.current_time_text);
                                        mTotalTime = (TextView) vAudio.findViewById(R.id.duration_time_text);

                                        ivPlaybtn.setTag(file);
                                        ivPlaybtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomeItemFile audioFile = (CustomeItemFile) v.getTag();
                                                if (audioFile != null) {
                                                    String audioPath = audioFile.getUrl();
                                                    if (TextUtils.isEmpty(audioPath)) {
                                                        showToast("没有播放资源");
                                                        return;
                                                    }
                                                    // 播放音频
                                                    ivPausebtn.setVisibility(View.VISIBLE);
                                                    ivPlaybtn.setVisibility(View.GONE);
                                                    // A player that is already prepared just resumes,
                                                    // keeping its position; otherwise the file is loaded
                                                    // from scratch through playAudio.
                                                    if (isPrepared()) {
                                                        mediaPlayer.start();
                                                    } else {
                                                        playAudio(audioPath);
                                                    }
                                                }
                                            }
                                        });
                                        ivPausebtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The buttons swap back even when nothing is
                                                // playing, so the pause button always returns the UI
                                                // to its play state.
                                                if (isPlaying()) {
                                                    mediaPlayer.pause();
                                                }
                                                ivPlaybtn.setVisibility(View.VISIBLE);
                                                ivPausebtn.setVisibility(View.GONE);
                                            }
                                        });
                                        audioLayout.addView(vAudio);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Counts the text-field items (types 1 to 4); the count decides whether the message
            // section is shown and feeds the row check below.
            int size = 0;
            for (int i= 0; i < contentDetailBean.getCustom().size();i++){
                final CustomeItem item = contentDetailBean.getCustom().get(i);
                int type = item.getCustomType();
                if (type == 1||type==2||type==3||type==4){
                    ++size;
                }
            }
            if (size>0){
                hasMsg = true;
            }
            for(int i= 0; i < contentDetailBean.getCustom().size();i++){
                final CustomeItem item = contentDetailBean.getCustom().get(i);
                if (item.getCustomType() == 1||item.getCustomType()==2||item.getCustomType()==3||item.getCustomType()==4){ // 自定义字段
                    // The clearing decision uses the flag set by the previous row, before this
                    // row's check updates it.
                    if (glag_msg2){
                        msgLayout.removeAllViews();
                    }
                    if (msgLayout==null){
                        glag_msg2 = false;
                    }else if (msgLayout.getChildCount()==size){
                        glag_msg2 = true;
                    }else {
                        glag_msg2 = false;
                    }
                    View v = View.inflate(HuodongJoinItemDetailActivity.this, R.layout.message_item, null);
                    TextView title = (TextView) v.findViewById(R.id.huodong_content_msg_title);
                    title.getPaint().setFakeBoldText(true);
                    TextView desc = (TextView) v.findViewById(R.id.huodong_content_msg_desc);
                    title.setText(item.getDisplayName() + ":");
                    Object obj = item.getValue();
                    if (obj != null) {
                        if (obj instanceof List) {
                            List<?> list = (List<?>) obj;
                            // Each string is placed in front of the text built so far, each
                            // followed by a newline, so ["a","b"] becomes "b\na\n": reversed order
                            // with a trailing newline.
                            String text = "";
                            for (Object o : list) {
                                String s = (String) o;
                                s += "\n";
                                s += text;
                                text = s;
                            }
                            desc.setText(text);
                        } else {
                            // A value that is not a list is cast straight to String and shown as
                            // is.
                            desc.setText((String) obj);
                        }
                    }
                    msgLayout.addView(v);
                }
            }
        }

        // Shows each section only if an entry of its kind was found, even when that entry added no
        // view because its URL was empty.
        setVisibility(imageLayout, hasImage);
        setVisibility(videoLayout, hasVideo);
        setVisibility(audioLayout, hasAudio);
        setVisibility(msgLayout, hasMsg);

    }

    /**
     * Loads the profile image into the person photo view, first using the launcher icon's ratio as
     * a placeholder and then resizing to the loaded bitmap's ratio.
     */
    private void initPersonPhoto() {
        imageLoader.displayImage(profile, personphoto, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                int[] wh = new int[2];
                ImageUtils.getImageWidthHeightFromRes(HuodongJoinItemDetailActivity.this, R.mipmap.ic_launcher, wh);
                ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, wh[0], wh[1]);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, loadedImage);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });

    }

    /**
     * Maps the flag to VISIBLE or GONE; GONE also removes the view from the layout, not just from
     * sight.
     */
    private void setVisibility(View view, boolean visibility) {
        if (visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @org.xutils.view.annotation.Event({R.id.iv_base_back,R.id.iv_dianzan,R.id.share_icon})
    private void onIconClicked(View view) {
        if (view.getId() == R.id.iv_base_back) {
            finish();
        } else if (view.getId() == R.id.iv_dianzan) {
            // A guest gets a toast and the login screen, and no request is sent.
            if(!user.isLogined()){
                showToast("请先登录");
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
                return;
            }
            // Disabled until onFinished runs, so repeated taps cannot send overlapping like
            // requests.
            iv_dianzan.setEnabled(false);
            AmApi.topApplyForm(applyFormId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A "suc" value of 1 means the like was accepted; any other value shows
                        // the server's message instead.
                        int status = json.getInt("suc");
                        String message = json.getString("message");
                        if (1 == status) {
                            ToastUtils.showToast("点赞成功");
                            // Pre-increment updates the field before it is displayed and later put
                            // into the result intent, e.g. 7 becomes 8 both on screen and in the
                            // extra.
                            huodongContent_topcount.setText(++zanCount+"");
                            dianzan_success = true;
                            Intent intent = new Intent();//活动详情点赞成功之后 传参数
                            intent.putExtra("dianzan_success",dianzan_success);
                            intent.putExtra("zanCount",zanCount);
                            intent.putExtra("position",position);
                            // Sets the result the caller receives when this screen finishes,
                            // carrying the new count and list position so the caller can refresh
                            // its row.
                            setResult(RESULT_OK,intent);
                        } else {
                            ToastUtils.showToast(message);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not the expected JSON is treated as a failed like.
                        ToastUtils.showToast("点赞失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast("点赞失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    iv_dianzan.setEnabled(true);
                }
            });
        } else if (view.getId() == R.id.share_icon) {
            content = new Content();
            // The preview image is chosen in order: the video cover, then the first valid image,
            // then the member profile; if all are empty no image URL is set.
            if (!TextUtils.isEmpty(videoUrl)) {
                content.setImgUrl(videoUrl);
            } else if (imglist != null && imglist.size() > 0) {
                content.setImgUrl(imglist.get(0));
            } else {
                if (!TextUtils.isEmpty(contentDetailBean.getProfile())) {
                    content.setImgUrl(contentDetailBean.getProfile());

                }
            }
            content.setShareUrl(contentDetailBean.getShareUrl());
            content.setTitle(contentDetailBean.getTitle());
            OpenHandler.openShareDialog(this, content);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private ArrayList<String> imglist;

    @Override
    public void onClick(View view) {
        ((Integer) view.getTag()).intValue();
    }

    /**
     * Clears both state flags on every call, but builds the player only once, giving it a partial
     * wake lock, the music stream and one listener for all of its events.
     */
    private void initMediaPlayer() {
        isPrepared = false;
        isBuffering = false;
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayerListener listener = new MediaPlayerListener();
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnBufferingUpdateListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnSeekCompleteListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    private void playAudio(String path) {
        try {
            // The dialog cannot be cancelled by the user; it is dismissed by the refresh task once
            // playback advances, by onError, or when loading the source fails below.
            mDialog = ProgressDialog.show(context, "", "正在加载音频,请稍候 ...");
            mDialog.setCancelable(false);
            p("play " + path);
            initMediaPlayer();
            // Reset returns a used player to its idle state, which setDataSource needs before a
            // new source can be set.
            resetMediaPlayer();
            mediaPlayer.setDataSource(path);
            // Returns at once; playback starts later in onPrepared, and failures arrive through
            // onError rather than the catch block.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            // A failure while setting up the source restores the play button, so the user can
            // retry.
            ivPlaybtn.setVisibility(View.VISIBLE);
            ivPausebtn.setVisibility(View.GONE);
            showToast("播放失败");
        }
    }

    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Returns 0 until the player is prepared; the player's long milliseconds are narrowed to int.
     */
    public int getDuration() {
        if (isPrepared()) {
            return (int) mediaPlayer.getDuration();
        }
        return 0;
    }

    // 是否播放中
    public boolean isPlaying() {
        // Checks preparation first, so it returns false rather than calling into a null or
        // unprepared player.
        return isPrepared() && mediaPlayer.isPlaying();
    }

    // 是否准备好
    public boolean isPrepared() {
        // Both conditions are needed, because the player object outlives each prepared session.
        return mediaPlayer != null && isPrepared;
    }

    // 当前播放的位置
    public int getCurrentPosition() {
        if (isPrepared()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Safe to call repeatedly or before any dialog exists; it only dismisses a dialog that is
     * showing.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Runs on the timer's own thread every 500 ms, reads the player there and posts the view
     * changes to the UI thread.
     */
    class RefreshProgressTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (isPlaying() && !isSeeking && !isBuffering) {
                    final int current = getCurrentPosition();
                    // The loading dialog stays up until the position moves past 0, which shows
                    // that audio is actually playing.
                    if (current > 0) {
                        dismiss();
                    }
                    final int duration = getDuration();
                    final String currentTime = Utils.formatTime(current);
                    totalTime = Utils.formatTime(duration);
                    p("current: " + current + "   duration: " + duration);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSeekBar.setProgress(current);
                            mCurrentTime.setText(currentTime);
                            mTotalTime.setText(totalTime);
                            // The bar's max and progress are both raw milliseconds, e.g. 30000 at
                            // 15000 draws half full.
                            mSeekBar.setMax(duration);
                        }
                    });
                }
            } catch (Exception e) {
                // An exception is only printed, so the timer thread keeps firing.
                e.printStackTrace();
            }
        }
    }

    class MediaPlayerListener implements IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            p("onPrepared");
            isPrepared = true;
            iMediaPlayer.start();
            // A second play on a new source would otherwise leave the old task running alongside
            // the new one.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer("ProgressTimer");
            // The first refresh runs immediately and then every 500 ms until the timer is
            // cancelled.
            mTimer.schedule(new RefreshProgressTask(), 0, 500);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Scales the buffered percentage onto the duration field, e.g. 50 percent of 200000
            // gives 100000; the result is only logged.
            final int positon = (int) (percent / 100.0f * duration);
            p("onBufferingUpdate " + percent + " " + positon);
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            p("onCompletion");
            // Restores the play button and shows the total time as the current time; the timer
            // keeps firing but skips its update because isPlaying() is now false.
            ivPausebtn.setVisibility(View.GONE);
            ivPlaybtn.setVisibility(View.VISIBLE);
            mCurrentTime.setText(totalTime);
        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            p("onSeekComplete");
            isPrepared = true;
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            p("onError " + what + "  " + extra);
            ivPlaybtn.setVisibility(View.VISIBLE);
            ivPausebtn.setVisibility(View.GONE);
            showToast("播放失败：" + what + " " + extra);
            dismiss();
            // Clearing the flag makes the next play tap go through playAudio again instead of
            // calling start on the reset player.
            isPrepared = false;
            iMediaPlayer.reset();
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            p("onInfo " + what + "  " + extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // While buffering, the progress timer skips its update.
                    isBuffering = true;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    isBuffering = false;
                    break;
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        try{
            // The timer is cancelled before the player is released, so no refresh task is left
            // running.
            if (mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
            if (mediaPlayer != null){
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
