/*
 * Shows the detail page of one activity entry, loaded by the form id passed in the Intent, with
 * its author, date, title, like count and custom fields. onCreate runs initView, which reads the
 * Intent extras, and then initData, which requests the detail; on success the response is parsed
 * into contentDetailBean and setContentData builds the image, video, audio and text sections from
 * its custom items. The like and share icons use state that load leaves behind: zanCount and
 * position go back to the caller as the result, and imglist and videoUrl supply the share image.
 * Audio plays inline through a lazily created IjkMediaPlayer, and a background Timer refreshes the
 * seek bar and time labels while it plays.
 */
package com.torvevo.nmg.ui.huodong;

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
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handler.AmOpenHandler;
import com.torvevo.nmg.ui.handler.OpenHandler;
import com.torvevo.nmg.ui.huodong.bean.ContentDetailBean;
import com.torvevo.nmg.ui.huodong.bean.CustomeItem;
import com.torvevo.nmg.ui.huodong.bean.CustomeItemFile;
import com.torvevo.nmg.ui.user.UserRegistLonginActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ImageUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 报名活动参与的详情页
 */
@ContentView(R.layout.activity_huodongjoinitem_detail)
public class HuodongJoinItemDetailActivity extends BaseActivity  implements ImageLoaderInterface,View.OnClickListener{
    private static int RESPONSECODE_CONTENTDETAIL = 4;
    private String activityStatus;
    private ProgressDialog pd;

    @ViewInject(R.id.iv_base_back)
    private ImageView back;

    @ViewInject(R.id.detail_center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.content_title)
    private TextView huodongContent_username;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loadingLayout;
    @ViewInject(R.id.rel_empty)
    private RelativeLayout relEmpty;
    @ViewInject(R.id.btn_reload_huodongitem_detail)
    private TextView btn_reload;

    @ViewInject(R.id.huodong_content_detail_date)
    private TextView huodongContent_date;

    @ViewInject(R.id.huodong_content_detail_title2)
    private TextView huodongContent_title;

    @ViewInject(R.id.huodong_content_detail_usericon)
    private RoundImageView huodong_usericon;

    @ViewInject(R.id.image_layout)
    private ViewGroup imageLayout;
    @ViewInject(R.id.video_layout)
    private ViewGroup videoLayout;
    @ViewInject(R.id.audio_layout)
    private ViewGroup audioLayout;
    @ViewInject(R.id.message_layout)
    private ViewGroup msgLayout;

    @ViewInject(R.id.video_image_personphoto)
    private ImageView personphoto;
    @ViewInject(R.id.share_icon)
    private ImageView huodongshare;
    @ViewInject(R.id.iv_dianzan)
    private ImageView iv_dianzan;


    @ViewInject(R.id.huodongContent_topcount)
    private TextView huodongContent_topcount;
    /**
     * Kept across setContentData calls, including reloads. When it is true at the start of a text
     * item, msgLayout is cleared before that item is added.
     */
    boolean glag_msg2 = false;



    /*
        录音播放控件
     */
    private View vAudio;
    private ImageButton ivPlaybtn;
    private ImageButton ivPausebtn;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    /**
     * Filled from the "applyFormTitle" extra. setContentData declares its own local title, so that
     * method does not read or change this field.
     */
    private String title;//内容标题
    private String profile;
    /**
     * Image URLs in display order, rebuilt on each setContentData. Each image view's tag is its
     * index in this list, so onClick can open the viewer at that image. The first entry is also a
     * fallback share image.
     */
    private ArrayList<String> imglist;
    /**
     * Despite its name, this holds the cover URL of the video item, not the playable URL. The
     * share handler uses it as its first choice of image.
     */
    private String videoUrl;
    private ContentDetailBean contentDetailBean;
    private int applyFormId;// 活动申请的报表ID,  相当于活动参与的内容ID
    /**
     * Value 1, together with isMultiselect being false, makes initData show the like button and
     * rel_empty after a successful load.
     */
    private int applyCheckStatus; // 内容对应的审核状态
    private boolean dianzan_success = false;
    private boolean  isMultiselect = false;  //是否是多选
    private User user;
    private String memberId;
    private Content content;
    private boolean comeFromSearch = false;
    /**
     * Not used to pick content. It is only echoed back in the result Intent next to zanCount after
     * a successful like.
     */
    private int position;
    /**
     * Starts at the server's top count and is pre-incremented locally after each successful like,
     * so the label and the result extra stay in step.
     */
    private int zanCount;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData sends no request unless initView has set applyFormId
        // from the Intent.
        initView();
        initData();

    }


    /**
     *  初始化页面相关内容
     *
     */
    private void initView() {
        // Kept so the like handler can check the login state at tap time.
        user = User.getInstance();
        Intent intent = getIntent();
        title = intent.getStringExtra("applyFormTitle");
        // A missing extra gives 0. initData then shows the loading layout but sends no request.
        applyFormId = intent.getIntExtra("applyFormId", 0);
        applyCheckStatus = intent.getIntExtra("applyFormStatus", 0);
        isMultiselect = intent.getBooleanExtra("isMultiselect",false);
        comeFromSearch = intent.getBooleanExtra("comeFromSearch",false);
       position = intent.getIntExtra("position",0);

        userHeaderText.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        userHeaderText.setText("内容详细");

    }



    private void initData(){
        // Resets the page for a fresh request. Reload calls this too, which hides the reload
        // button again until another error.
        loadingLayout.setVisibility(View.VISIBLE);
        iv_dianzan.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
        relEmpty.setVisibility(View.GONE);
        if(applyFormId != 0){
            AmApi.getApplyFormDetail(applyFormId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(result!=null){
                        // setContentData dereferences contentDetailBean and its custom list
                        // without checks, so the parser must return a populated bean for any
                        // non-null result.
                        contentDetailBean =    AmJsonParser.getHuodongJoinlistItemDetail(result);

                       setContentData();
                       // The like button appears only after data arrives, and only for status 1
                       // when isMultiselect is false.
                       if(1 == applyCheckStatus && ! isMultiselect){
                           iv_dianzan.setVisibility(View.VISIBLE);
                           relEmpty.setVisibility(View.VISIBLE);
                       }
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure only the reload button is revealed. onFinished hides the loading
                    // layout whichever way the request ends.
                    btn_reload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

//    重新加载按钮
    @Event(R.id.btn_reload_huodongitem_detail)
    private void onReloadClicked(View v){
        // Repeats the whole request and view building with the same applyFormId.
        initData();
    }



    /**
     *   设置页面显示的数据
     */
    private void setContentData() {
        // Avatar loading depends on imageLoader being set. When it is null, the avatar view keeps
        // whatever the layout gives it.
        if(imageLoader != null){
            imageLoader.displayImage(contentDetailBean.getMemberProfile(), huodong_usericon, optionsPhoto);
        }

        // Sharing is offered only when the loaded entry has checkStatus 1; otherwise the icon is
        // removed from the layout.
        if(contentDetailBean.getCheckStatus() == 1)
          huodongshare.setVisibility(View.VISIBLE);
        else
            huodongshare.setVisibility(View.GONE);

        huodongContent_username.setText(contentDetailBean.getMemberNickName());
       zanCount = contentDetailBean.getTopTimes();
        if( (zanCount+"").length() == 0){
            huodongContent_topcount.setText(0);
        }else
             huodongContent_topcount.setText(""+zanCount);
        huodongContent_date.setText(contentDetailBean.getApplyTime());
        String title = contentDetailBean.getTitle();
        // An empty or null title hides the title view entirely instead of showing a blank line.
        if(!TextUtils.isEmpty(title)){
            huodongContent_title.setText(title);
        }else{
            huodongContent_title.setVisibility(View.GONE);
        }
        profile = contentDetailBean.getProfile();
        // A new list means indices restart at 0. This keeps the image tags set below in line with
        // imglist for this render.
        imglist = new ArrayList<>();
        boolean falg_image = false;
        boolean falg_video = false;
        boolean falg_audio = false;
        boolean falg_msg = false;

        // Only items of customType 5 whose value is a List are read as files. Inside those,
        // fileType 3 is handled as an image, 1 as a video and 2 as audio.
        if(  contentDetailBean.getCustom().size()>0 ){
            System.out.println("...............contentDetailBean.getCustom().size():"+ contentDetailBean.getCustom().size());
            for (CustomeItem customeItem: contentDetailBean.getCustom()) {
                if(customeItem.getCustomType() == 5   && customeItem.getValue() instanceof List){
                    List list = (List)customeItem.getValue();
                    for (Object o : list) {
                        if(o instanceof CustomeItemFile){
                            CustomeItemFile customeItemFile = (CustomeItemFile)o;
                            if(customeItemFile.getFileType() == 3){
                                         // The image flag is set before the URL check, so an image
                                         // entry with an empty URL still makes imageLayout
                                         // visible, just without a view for that entry.
                                         falg_image= true;
                                View v = View.inflate(this, R.layout.image_item, null);
                                ImageView iv = (ImageView) v.findViewById(R.id.image_item);
                                if(customeItemFile.getUrl() != null && customeItemFile.getUrl().length()>0 && !customeItemFile.getUrl().equals("")){
                                    // The tag is taken before add, so it equals the new URL's
                                    // index. For example, the third valid image gets tag 2 and
                                    // imglist.get(2) is its URL.
                                    iv.setTag(imglist.size());
                                    imglist.add(customeItemFile.getUrl());
                                    iv.setOnClickListener(this);
                                    if(imageLoader != null){
                                        imageLoader.displayImage(customeItemFile.getUrl(), iv, options, new SimpleImageLoadingListener(){
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                                // While the bitmap loads, the view is sized to the
                                                // launcher icon's aspect ratio as a placeholder.
                                                // onLoadingComplete then resizes it to the real
                                                // bitmap's ratio.
                                                int[] widthAndHeight = new int[2];
                                                ImageUtils.getImageWidthHeightFromRes(HuodongJoinItemDetailActivity.this, R.mipmap.ic_launcher, widthAndHeight);
                                                ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, widthAndHeight[0], widthAndHeight[1]);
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
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0,0,0,20);  /*左上右下*/
                                    // Images are appended one below another with a 20-pixel bottom
                                    // margin. Nothing here clears imageLayout first.
                                    imageLayout.addView(v, params);
                                }

                            }else if(customeItemFile.getFileType() == 1 ){      //视频
                                falg_video= true;
                                // Cleared for every video file item, even one without a URL. Only
                                // the last video item decides what videoLayout shows.
                                if(videoLayout!=null)
                                    videoLayout.removeAllViews();
                                if(customeItemFile.getUrl() != null && customeItemFile.getUrl().length()>0 && !customeItemFile.getUrl().equals("")){
                                    View v = View.inflate(this, R.layout.image_item, null);
                                    ImageView icon = (ImageView) v.findViewById(R.id.video_icon);
                                    ImageView bg = (ImageView)  v.findViewById(R.id.image_item);
                                    videoUrl =  customeItemFile.getCoverUrl();
                                    if(imageLoader != null){
                                        imageLoader.displayImage(customeItemFile.getCoverUrl(), bg, options);
                                    }
                                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the cover
                                    // spans the width. The next call then fixes its height to a
                                    // 16:9 ratio.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,-2);
                                    bg.setLayoutParams(layoutParams);
                                    ImageUtils.setImageViewRatio(this, bg,  16, 9);//宽16  高9
                                    // The file object rides on the play icon, so the click reads
                                    // its URL at tap time rather than capturing a loop variable.
                                    icon.setTag(customeItemFile);
                                    icon.setVisibility(View.VISIBLE);
                                    icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomeItemFile curr = (CustomeItemFile)v.getTag();
                                            if(curr !=null){
                                                String url = curr.getUrl();
                                                if(TextUtils.isEmpty(url)){
                                                    showToast("没有播放资源");
                                                    return;
                                                }
                                                // The last argument is fileType != 2, which is true
                                                // for the type-1 items that reach this branch.
                                                AmOpenHandler.openVideoPlayer(context, null, url, curr.getFileType() !=2);
                                            }

                                        }
                                    });
                                    videoLayout.addView(v);
                                }
                            }else if(customeItemFile.getFileType() == 2){    //音频
                                falg_audio= true;
                                // As with video, each audio item clears the layout, so the
                                // controls and the fields below end up bound to the last audio
                                // item with a URL.
                                if(audioLayout!=null)
                                    audioLayout.removeAllViews();
                                if(customeItemFile.getUrl() != null && customeItemFile.getUrl().length()>0 && !customeItemFile.getUrl().equals("")){

                                    vAudio = View.inflate(this, R.layout.huodong_include_audio_layout, null);
                                    ivPlaybtn = (ImageButton) vAudio.findViewById(R.id.play_btn);
                                    ivPausebtn = (ImageButton) vAudio.findViewById(R.id.play_puse);
                                    mSeekBar = (SeekBar)vAudio.findViewById(R.id.progress_seekbar);
                                    // The seek bar is display-only; RefreshProgressTask sets its
                                    // max and progress while playing.
                                    mSeekBar.setEnabled(false);
                                    mCurrentTime = (TextView)vAudio.findViewById(R.id.current_time_text);
                                    mTotalTime = (TextView)vAudio.findViewById(R.id.duration_time_text);
                                    ivPlaybtn.setTag(customeItemFile);
                                    ivPlaybtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomeItemFile curr = (CustomeItemFile)v.getTag();
                                            if(curr !=null){
                                                String url = curr.getUrl();
                                                if(TextUtils.isEmpty(url)){
                                                    showToast("没有播放资源");
                                                    return;
                                                }
                                                ivPausebtn.setVisibility(View.VISIBLE);
                                                ivPlaybtn.setVisibility(View.GONE);
                                                // Once prepared, a tap after pause or completion
                                                // resumes the same player with start(). Otherwise
                                                // playAudio loads the URL from scratch.
                                                if(isPrepared()){
                                                    mediaPlayer.start();
                                                }else
                                                    playAudio(url);
                                            }
                                        }
                                    });
                                    ivPausebtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The buttons are swapped even when nothing was
                                            // playing, so the UI always returns to the play state.
                                            if(isPlaying())mediaPlayer.pause();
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

            // Counts text-type items (customType 1 to 4), which are rendered in the loop below.
            // The count decides whether msgLayout is shown and feeds the glag_msg2 check.
            int msgCount = 0;/// 除了图片，音频，视频以外的自定义项
            for (int i = 0; i < contentDetailBean.getCustom().size(); i++) {
                int customType = contentDetailBean.getCustom().get(i).getCustomType();
                if (customType == 1 || customType == 2 || customType == 3 || customType == 4) {
                    msgCount++;
                }
            }
            if (msgCount > 0) {
                falg_msg = true;
            }
            for (int i = 0; i < contentDetailBean.getCustom().size(); i++) {
                CustomeItem customeItem =  contentDetailBean.getCustom().get(i);
                if ((customeItem.getCustomType()  == 1) || (customeItem.getCustomType() == 2 ) || (customeItem.getCustomType() == 3) || (customeItem.getCustomType() == 4)) {
                    if (glag_msg2) {
                        msgLayout.removeAllViews();
                    }
                    if (msgLayout != null && msgLayout.getChildCount() == msgCount) {
                        glag_msg2 = true;
                    } else {
                        glag_msg2 = false;
                    }

                    View v = View.inflate(this, R.layout.message_item, null);
                    TextView tv_biaoti = (TextView) v.findViewById(R.id.huodong_content_msg_title);
                    tv_biaoti.getPaint().setFakeBoldText(true);
                    TextView tv_biaodesc = (TextView) v.findViewById(R.id.huodong_content_msg_desc);
                    // Each text item shows its display name in bold followed by a colon, with the
                    // value underneath.
                    tv_biaoti.setText(customeItem.getDisplayName() + ":");
                    Object obj =  customeItem.getValue();
                    if(obj!=null){
                        if (obj instanceof List ) {
                            List<String> list = (List<String>) obj;
                            String strDesc = "";
                            for (String str : list) {
                                // Prepending reverses the order and leaves a trailing newline. For
                                // example, ["a","b"] becomes "b\na\n".
                                strDesc = str + "\n" +strDesc;
                            }
                            tv_biaodesc.setText(strDesc);
                        }else
                           tv_biaodesc.setText((String)obj);
                    }

                    msgLayout.addView(v);
                }
            }
        }
        // Each section is shown only if at least one item of its kind was seen, and hidden with
        // GONE otherwise. When the custom list is empty, all four are hidden.
        setVisibility(imageLayout, falg_image);
        setVisibility(videoLayout, falg_video);
        setVisibility(audioLayout, falg_audio);
        setVisibility(msgLayout, falg_msg);
    }

    /**
     * Loads profile into personphoto. It uses the same placeholder-then-real aspect ratio steps as
     * the content images, and assumes imageLoader is not null.
     */
    private void initPersonPhoto() {

        imageLoader.displayImage(profile, personphoto, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                int[] widthAndHeight = new int[2];
                ImageUtils.getImageWidthHeightFromRes(HuodongJoinItemDetailActivity.this, R.mipmap.ic_launcher, widthAndHeight);
                ImageUtils.setImageViewRatio(HuodongJoinItemDetailActivity.this, (ImageView) view, widthAndHeight[0], widthAndHeight[1]);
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
     * Two-state helper: hidden means GONE, so the section takes no space in the layout.
     */
    private void setVisibility(View v, boolean isShow){
        if(isShow)v.setVisibility(View.VISIBLE);
        else  v.setVisibility(View.GONE);
    }


    /**
     * One xUtils event handler for the back, like and share icons, dispatched by view id.
     */
    @Event({R.id.iv_base_back,R.id.iv_dianzan,R.id.share_icon})
    private void onIconClicked(View v){
        if(v.getId() == R.id.iv_base_back){
            finish();
        }else  if(v.getId() == R.id.iv_dianzan){
           // A guest is sent to the login screen and no like request is made. The user must tap
           // like again after logging in.
           if(!user.isLogined()){
               showToast("请先登录");
               Intent intent = new Intent(this,UserRegistLonginActivity.class);
               startActivity(intent);
           }else{
               // Disabled for the length of the request so repeated taps cannot send duplicate
               // likes. onFinished re-enables it whatever the outcome.
               iv_dianzan.setEnabled(false);
               AmApi.topApplyForm(applyFormId, new Callback.CommonCallback<String>() {
                   @Override
                   public void onSuccess(String result) {
                       JSONObject jsonObject = null;
                       try {
                           jsonObject = new JSONObject(result);
                           // The response carries "suc" and "message". Only suc == 1 counts as
                           // success; any other code shows the server's message as a toast.
                           int resultCode = jsonObject.getInt("suc");
                           String msg = jsonObject.getString("message");
                           if (1 == resultCode) {
                               ToastUtils.showToast("点赞成功");
                               // Pre-increment, so the label and the returned extra show the same
                               // new value. For example, 7 likes becomes "8".
                               huodongContent_topcount.setText(""+(++zanCount));
                               Intent intent_backtolist = new Intent();
                              intent_backtolist.putExtra("dianzan_success",dianzan_success);
                               intent_backtolist.putExtra("zanCount",zanCount);
                               intent_backtolist.putExtra("position",position);
                               // -1 is Activity.RESULT_OK. The caller receives this Intent when
                               // the page finishes, and each later success overwrites it with the
                               // newer count.
                               setResult(-1,intent_backtolist);
                           }else
                               ToastUtils.showToast(msg);
                       } catch (JSONException e) {
                           e.printStackTrace();
                           ToastUtils.showToast("点赞失败");
                       }

                   }

                   @Override
                   public void onError(Throwable ex, boolean isOnCallback) {
                       ToastUtils.showToast("点赞失败");
                   }

                   @Override
                   public void onCancelled(CancelledException cex) {

                   }

                   @Override
                   public void onFinished() {
                       iv_dianzan.setEnabled(true);
                   }
               });
           }

        }else if(v.getId() == R.id.share_icon){
            content =new Content();
            // Picks the share image in this order: the stored video cover, then the first content
            // image, then the profile image. If none exist, no image is set.
            if(!TextUtils.isEmpty(videoUrl)){
                content.setImgUrl(videoUrl);
            }else if(imglist != null && imglist.size()>0){
                content.setImgUrl(imglist.get(0));
            }else if(!TextUtils.isEmpty(contentDetailBean.getProfile())){
                content.setImgUrl(contentDetailBean.getProfile());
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

    @Override
    public void onClick(View v) {
        // Only the content image views register this activity as their listener, and their tags
        // are Integer indices into imglist, so the unboxing cast matches.
        int position = (int)v.getTag();
        OpenHandler.openImagesActivity(this, imglist, position);

    }
    /**
     * Created on the first play and released in onDestroy. This player and the flags below are
     * read by both the UI thread and the timer thread.
     */
    IMediaPlayer mediaPlayer;
    private Timer mTimer;
    /**
     * True from onPrepared (and again after a seek completes) until onError or the next
     * initMediaPlayer call.
     */
    private boolean isPrepared;
    private boolean isSeeking;
    private boolean isBuffering;
    private String totalTime;
    private int duration;
    /**
     * The flags are cleared on every load. The player and its listeners are created only once, so
     * later loads reuse the same instance after a reset.
     */
    private void initMediaPlayer() {
        isPrepared = false;
        isBuffering = false;
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            // A partial wake lock keeps the CPU running during playback with the screen off; this
            // requires the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayerListener event = new MediaPlayerListener();
            mediaPlayer.setOnPreparedListener(event);
            mediaPlayer.setOnBufferingUpdateListener(event);
            mediaPlayer.setOnCompletionListener(event);
            mediaPlayer.setOnSeekCompleteListener(event);
            mediaPlayer.setOnErrorListener(event);
            mediaPlayer.setOnInfoListener(event);
        }
    }


     //播放音频的dialog
    private Dialog mDialog;
    private void playAudio(String link)  {
        try {
            // The non-cancelable dialog blocks the page until playback moves past 0, an error
            // occurs, or this method fails.
            mDialog = ProgressDialog.show(context,"","正在加载音频,请稍候 ...");
            mDialog.setCancelable(false);
            p("play " + link);
            initMediaPlayer();
            // Resetting returns the player to the idle state, which setDataSource needs when it is
            // reused for another load.
            resetMediaPlayer();
            mediaPlayer.setDataSource(link);
            // Preparation is asynchronous; playback actually starts in
            // MediaPlayerListener.onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here undoes the play tap: it closes the dialog, restores the play button
            // and shows a toast.
            dismiss();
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

    public int getDuration() {
        // These accessors return 0 or false until the player is prepared, so the timer never
        // queries a player that is still loading.
        return isPrepared() ? (int) mediaPlayer.getDuration() : 0;
    }


    public boolean isPlaying() {
        return isPrepared() && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return mediaPlayer != null && isPrepared;
    }

    public int getCurrentPosition() {
        return isPrepared() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }
    /**
     * Safe to call repeatedly or before any dialog exists; it dismisses only a dialog that is
     * still showing.
     */
    private void dismiss(){
        if(mDialog!=null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * One listener instance handles every player event. Its callbacks update the shared flags and
     * the same control views that setContentData bound.
     */
    class MediaPlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            p("onPrepared");
            // Marks the player ready, starts playback at once, and replaces any earlier timer. The
            // new timer refreshes progress every 500 ms, beginning immediately.
            isPrepared = true;
            mp.start();
            if (mTimer != null) mTimer.cancel();
            mTimer = new Timer("ProgressTimer");
            mTimer.schedule(new RefreshProgressTask(), 0, 500);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Converts the buffer percentage into milliseconds of the duration field, for logging
            // only. For example, 50% of 200000 gives 100000.
            int progress = (int) (((float) percent) / 100.0f * duration);
            p("onBufferingUpdate " + percent + " " + progress);

        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            p("onCompletion");
            ivPausebtn.setVisibility(View.GONE);
            ivPlaybtn.setVisibility(View.VISIBLE);
            // Shows the last total the timer formatted, so the current-time label ends at the full
            // length. isPrepared stays true, so the next play tap calls start() again.
            mCurrentTime.setText(totalTime);
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            p("onSeekComplete");
            isPrepared = true;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            p("onError " + what + "  " + extra);
            ivPlaybtn.setVisibility(View.VISIBLE);
            ivPausebtn.setVisibility(View.GONE);
            showToast("播放失败："+what+" "+extra);
            dismiss();
            // Clearing the flag and resetting the player sends the next play tap through playAudio
            // for a fresh load.
            isPrepared = false;
            mp.reset();
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            p("onInfo " + what + "  " + extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // While buffering, the progress timer skips its update.
                    isBuffering = true;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Buffering has ended, so the next timer tick updates the display again.
                    isBuffering = false;
                    break;
            }
            return false;
        }
    }

    /**
     * Runs on the Timer's own thread. It reads the player there and posts the view updates to the
     * UI thread with runOnUiThread.
     */
    class RefreshProgressTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Only a playing, non-seeking, non-buffering player is sampled. Paused or finished
                // playback leaves the last values on screen.
                if (isPlaying() && !isSeeking && !isBuffering) {
                    final int currentPosition = getCurrentPosition();
                    // The loading dialog from playAudio is not cancelable. It closes once the
                    // position moves past 0, in onError, or when playAudio fails to set the source.
                    if(currentPosition>0){
                        dismiss();
                    }
                    // This local shadows the duration field, which is left unchanged here.
                    final int duration = getDuration();

                    final String currentTime = Utils.formatTime(currentPosition);
                    totalTime = Utils.formatTime(duration);
                    p("current: " + currentPosition + "   duration: " + duration);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSeekBar.setProgress(currentPosition);
                            mCurrentTime.setText(currentTime);
                            mTotalTime.setText(totalTime);
                            // The max and progress are both in milliseconds, so the thumb position
                            // is the played fraction of the track.
                            mSeekBar.setMax(duration);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released, so no refresh task samples a
        // released player.
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if(mediaPlayer!=null){
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
