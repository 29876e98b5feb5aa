/*
 * Shows one piece of video content, with a player sized to 16:9 at the top, a comment bar, and
 * swappable fragments below. onCreate reads the content id and configures the player, then
 * loadDataFromNet fetches the detail, turns each play address into a playlist entry and installs
 * the details fragment. Playback waits behind a start overlay until its button runs checkPay,
 * which fetches the detail again and then starts playing, opens the download page, or asks for
 * login or membership. contentID and content_detail are shared by these callbacks and by later
 * reloads. Back presses and the player's back button both go through onBackPressed.
 */
package com.torvevo.nmg.ui.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.ui.video.listener.VideoDownOnClickListener;
import com.torvevo.nmg.ui.videoplayer.OnTransitionListener;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;
import com.torvevo.nmg.utils.DeviceUtils;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.StatusAndSystemBarUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.ViewUtils;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends GSYBaseActivityDetail implements VideoDownOnClickListener {

    public static final String TRANSITION = "TRANSITION";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    private TorvevoVideoPlayer videoPlayer;
    private RelativeLayout bottom;
    private EditText comment_edit;
    private TextView comment_pub;


    /**
     * Id of the content on screen; it is replaced each time loadDataFromNet runs, and checkPay
     * asks the server about this value.
     */
    private int contentID = 0;
    /**
     * Last episode position read back when leaving fullscreen.
     */
    private int mPosition;

    private boolean isTransition;
    private Transition transition;

    private VideoDetailFragment videoDetailFragment;
    private VideoSelectorDetailFragment mVideoSelectorDetailFragment;
    /**
     * Fragment currently shown in the lower container; addOrShowFragment compares against it and
     * hides it before showing another.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Parsed detail of the loaded content, null until the first successful load; onResume and the
     * download handler check it before acting.
     */
    private Content content_detail;

    private RelativeLayout rlVideoStart;
    private ImageView ivVideoStart;

    private String video_type = "0";

    OrientationUtils orientationUtils;

    /**
     * Starts this screen for a content id in a new task. Only the id is put in the intent, so the
     * TRANSITION flag is read as false.
     */
    public static void lounch(Activity activity, int contentId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_content_id", contentId);
        ActivityCompat.startActivity(activity, intent, null);
    }

    /**
     * Overridden so the status bar styling is applied right after every layout is set.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        Intent intent = getIntent();
        contentID = intent.getIntExtra("video_content_id", 0);
        video_type  = intent.getStringExtra("video_type");

        comment_edit = (EditText) findViewById(R.id.comment_edit);
        comment_pub = (TextView) findViewById(R.id.comment_pub);
        rlVideoStart = (RelativeLayout) findViewById(R.id.rl_video_start);
        ivVideoStart = (ImageView) findViewById(R.id.iv_video_start);
        ViewUtils.setDrawableBgColor(comment_edit, getResources().getColor(R.color.div_gray), 1, getResources().getColor(R.color.white), 0);
        ViewUtils.setDrawableBgColor(comment_pub, getResources().getColor(R.color.btn_public_color), 1, getResources().getColor(R.color.btn_public_color), 0);

        bottom = (RelativeLayout) findViewById(R.id.bottom);

        videoPlayer = (TorvevoVideoPlayer) findViewById(R.id.video_player);
        //动态设置宽高，16:9
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 16 = 67, then 67 * 9
        // = 603 pixels high.
        lp.height = DeviceUtils.getScreenWidth(this) / 16 * 9;
        videoPlayer.setLayoutParams(lp);
        // The start overlay gets the same parameters so it covers the player exactly.
        rlVideoStart.setLayoutParams(lp);

        isTransition = getIntent().getBooleanExtra(TRANSITION, false);

        initVideo();
        // Nothing on this path calls startPlayLogic; the start button's checkPay does.
        loadDataFromNet(contentID);

        initEvent();
    }

    private void initEvent() {
        comment_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish button does nothing until the first load has created the details
                // fragment.
                if (videoDetailFragment != null) {
                    videoDetailFragment.replyOrPublish();
                }
            }
        });
        ivVideoStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPay(false);
            }
        });
    }

    /**
     * Asks the server for the current detail again instead of using content_detail, then branches
     * on its ifPay string. "0" means free, so the download page opens when isDownload is true, and
     * otherwise the overlay hides and playback starts. "1" shows the membership dialog to a
     * logged-in user or the login screen to anyone else. Any other value does nothing.
     */
    private void checkPay(final boolean isDownload) {
        Api.get_content_detail(contentID, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Content ContentPlayerUrl = JsonParser.get_content_detail(result);
                String ifPay = ContentPlayerUrl.getIfPay();
                if ("0".equals(ifPay)) {
                    if (isDownload) {
                        openVideoDownFragment();
                    } else {
                        rlVideoStart.setVisibility(View.GONE);
                        videoPlayer.startPlayLogic();
                    }
                } else if ("1".equals(ifPay)) {
                    if (User.isAlreadyLogined()) {
                        OpenDialog.openUerVipDialog(VideoDetailActivity.this, "应版权方要求观看此节目需收费，\n开通会员即可畅享", false);
                    } else {
                        OpenHandler.openUserLogin(VideoDetailActivity.this);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // content_detail is only set by the load callback, so a resume before the first response
        // skips the refresh. Later resumes re-read the collected state and push it into the
        // details fragment.
        if (content_detail != null) {
            CollectHandler.get_collect_top_subscribe(1, content_detail.getType(),
                    0, content_detail.getId(), new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean status, int articleType) {
                            // The boolean result becomes "1" or "0" before it is stored on the
                            // detail.
                            content_detail.setCollect(status ? "1" : "0");
                            if (videoDetailFragment != null) {
                                videoDetailFragment.setContentDetail(content_detail);
                            }
                        }
                    });
        }
        MobclickAgent.onPageStart("视频详情"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * 根据contentId更新播放列表
     *
     * @param contentID contentId
     */
    public void loadDataFromNet(int contentID) {
        // Stores the id first so checkPay and newly created fragments use the new content. The
        // current player is paused, every video is released and the start overlay is shown again,
        // so nothing from the previous content keeps playing while the request runs.
        this.contentID = contentID;
        videoPlayer.onVideoPause();
        rlVideoStart.setVisibility(View.VISIBLE);
        GSYVideoManager.releaseAllVideos();

        Api.get_content_detail(contentID, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                content_detail = JsonParser.get_content_detail(result);
                boolean ifPay = content_detail.isIfPay();
                List<ContentPlayerUrl> playUrl = content_detail.getPlayUrl();
                List<TorvevoVideoModel> list = new ArrayList<>();
                // One playlist entry per play address, each carrying that address's stream list,
                // the content title, type 1 and the pay flag; an address list of three yields
                // three entries.
                for (int i = 0; i < playUrl.size(); i++) {
                    List<Stream> streamList = playUrl.get(i).getStreamList();
                    list.add(new TorvevoVideoModel(content_detail.getTitle(), 1, streamList, ifPay));
                }
                // Entry 0 is selected here; startPlayLogic is left to checkPay.
                initData(list, 0);

                // The details fragment is rebuilt after every load so it receives the new
                // content_detail.
                setDefaultFragment();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 初始化更新播放器列表
     *
     * @param list      播放素材集合
     * @param position  默认播放位置
     */
    public void initData(List<TorvevoVideoModel> list, int position) {
        videoPlayer.setUp(list, false, position, 0);
    }

    /**
     * 根据选择的位置播放
     *
     * @param position 播放位置
     */
    public void setSelectorPosition(int position) {
        videoPlayer.selectorPositoinPlay(position);
    }

    /**
     * 设置默认显示的Fragment
     */
    private void setDefaultFragment() {
        // A fresh details fragment replaces whatever the container held; commitAllowingStateLoss
        // lets this run from the network callback even after the activity state has been saved.
        videoDetailFragment = VideoDetailFragment.newInstance(contentID, content_detail, video_type, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_detail, videoDetailFragment).commitAllowingStateLoss();
        // The comment bar belongs to the details fragment, so it is shown together with it.
        bottom.setVisibility(View.VISIBLE);
        mCurrentFragment = videoDetailFragment;
        mCurrentFragment.setUserVisibleHint(true);
    }

    /**
     * 设置详情Fragment显示或隐藏
     */
    public void setDefaultFragmentShowOrHide() {
        // Creates the details fragment only if no load has made one yet.
        if (videoDetailFragment == null) {
            videoDetailFragment = VideoDetailFragment.newInstance(contentID, content_detail, video_type, this);
        }
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), videoDetailFragment, "1");
    }

    /**
     * @param transaction      Fragment
     * @param mCurrentFragment Fragment
     * @param tag              标记
     */
    public void addOrShowFragment(FragmentTransaction transaction, BaseFragment mCurrentFragment, String tag) {
        // The parameter shadows the field: this.mCurrentFragment is the one shown now, and
        // mCurrentFragment is the one to show. Asking for the fragment already shown changes
        // nothing. The method needs a current fragment to hide, which setDefaultFragment sets.
        if (this.mCurrentFragment == mCurrentFragment) {
            return;
        }
        if (!mCurrentFragment.isAdded()) {  // 先判断是否被add过
            transaction.hide(this.mCurrentFragment).add(R.id.fl_video_detail, mCurrentFragment, tag).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(this.mCurrentFragment).show(mCurrentFragment).commit(); // 隐藏当前的fragment，显示下一个
        }

        // Only the details fragment keeps the comment bar visible; any other fragment hides it.
        if (mCurrentFragment == videoDetailFragment) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }

        this.mCurrentFragment = mCurrentFragment;
        this.mCurrentFragment.setUserVisibleHint(true);
    }

    /**
     * 打开视频下载页面
     */
    private void openVideoDownFragment() {
        // The download page goes into its own container on top and onto the back stack, so
        // onBackPressed pops it before any other handling.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_video_down, VideoDownFragment.newInstance(content_detail));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化播放器属性
     */
    @Override
    public void initVideo() {
        super.initVideo();
        // The orientation helper is read from the base class only after super.initVideo has run,
        // and is kept here for the lock listener.
        orientationUtils = super.orientationUtils;
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setAutoFullWithSize(true); //自动横屏
        videoPlayer.setShowFullAnimation(false);//全屏动画

        videoPlayer.setNeedLockFull(true);
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // While the screen is locked, orientation following is switched off; unlocking
                    // turns it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the fullscreen and fragment rules there apply to
                // the on-screen back button too.
                onBackPressed();
            }
        });
    }

    /**
     * With the TRANSITION extra and Android 5.0 or later, entry is postponed, the player gets the
     * shared-element name, and playback waits for the transition to end; otherwise playback starts
     * at once.
     */
    private void initTransition() {
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();

            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);

            addTransitionListener();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return null;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        //退出全屏时，选集回到播放的位置
        mPosition = SpUtils.getVideoSelectorItem();
        EventBusUtil.postVideoSelectorEvent(new VideoSelector(1,mPosition));
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super. Fullscreen is left first and an open download page is closed
        // next. Otherwise any other fragment switches to details, and details or no fragment at
        // all finishes the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (mCurrentFragment != null) {
            if (mCurrentFragment != videoDetailFragment) {
                setDefaultFragmentShowOrHide();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public void onClickDownloadListener() {
        // Ignored until the detail has loaded. Content whose download flag is 1 still goes through
        // checkPay, which opens the download page only for free content; any other flag shows a
        // toast.
        if (content_detail != null) {
            if (content_detail.getIfVideoDownload() == 1) {
                checkPay(true);
            } else {
                ToastUtils.showToast("当前视频不支持下载");
            }
        }
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    protected void setStatusBar() {
        StatusAndSystemBarUtils.setColor(this, getResources().getColor(R.color.black), 0);//状态栏颜色
        StatusAndSystemBarUtils.setDarkMode(this);     //状态栏字体黑
    }

    public EditText getCommentEdit() {
        return comment_edit;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and duration tracking that onResume opened under the same page name.
        MobclickAgent.onPageEnd("视频详情");
        MobclickAgent.onPause(this);
    }
}
