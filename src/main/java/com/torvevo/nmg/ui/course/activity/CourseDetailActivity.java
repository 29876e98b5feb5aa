/*
 * Shows one course's detail screen. At the top is a 16:9 video player with a start overlay; below
 * it are the title, price, teacher and counters, and a two-tab pager. onCreate runs initView,
 * which binds the views and configures the player, then obtainData, which loads the course by
 * contentID, then initEvent, which attaches the click handlers. A successful load parses a Content
 * into content_detail, builds one player model per play URL, fills the header through initData and
 * rebuilds the tabs. Starting playback goes through checkPay, which decides between playing,
 * paying and logging in. Any payment result reloads the course through OnPayResult.
 */
package com.torvevo.nmg.ui.course.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.RelatedAndComment;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentFragment;
import com.torvevo.nmg.ui.course.CourseZanEvent;
import com.torvevo.nmg.ui.course.fragment.CourseDetailFragment;
import com.torvevo.nmg.ui.course.fragment.CourseProgramFragment;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.pay.PayHandler;
import com.torvevo.nmg.ui.video.listener.VideoDownOnClickListener;
import com.torvevo.nmg.ui.videoplayer.OnTransitionListener;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;
import com.torvevo.nmg.ui.videoplayer.listener.VideoPalyerListener;
import com.torvevo.nmg.utils.DeviceUtils;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.StatusAndSystemBarUtils;
import com.torvevo.nmg.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆款课程详情
 *
 */
public class CourseDetailActivity extends GSYBaseActivityDetail
        implements VideoDownOnClickListener,
        CourseVideoDetailOnClickListener, CommentFragment.OnCommentBackListener,
        CommentFragment.OnCommentTopListener,
        CourseDetailFragment.OnCommentNumListener,
        VideoPalyerListener {

    /**
     * Transition name given to the player in initTransition. The starting screen must use the same
     * name for the shared-element animation to match the player.
     */
    public final static String IMG_TRANSITION = "IMG_TRANSITION";
    /**
     * Read from the "TRANSITION" extra. It lets initTransition choose between waiting for the
     * enter animation and starting playback at once.
     */
    private boolean isTransition;
    /**
     * Stored so addTransitionListener can attach a one-shot end listener to the shared-element
     * enter transition.
     */
    private Transition transition;
    private TorvevoVideoPlayer videoPlayer;
    /**
     * Overlay with the start image that covers the player. loadDataFromNet shows it again, and
     * each path that starts playback hides it.
     */
    private RelativeLayout rlVideoStart;
    /*里面有图片*/
    private ImageView ivVideoStart;
    private TextView tv_title;          //标题
    private TextView tv_pice;           //课程价格
    private TextView tv_pay;            //确认支付按钮
    private TextView tv_teacher;        //授课老师
    private TextView tv_hit;            //播放量
    private TextView tv_colloct;        //收藏个数
    private TextView tv_comment_num;    //回复评论个数
    private TextView tv_share_num;      //分享个数
    private SlidingTabLayout tabLayout;
    private ViewPager viewpager;
    private FrameLayout fl_video_detail;
    private CommentFragment mCommentFragment;
    private CourseDetailFragment courseDetailFragment;
    private CourseProgramFragment programFragment;
    /**
     * Course id used for every detail request and for the comment fragment. It comes from the
     * "video_content_id" extra, which defaults to 0, and is replaced whenever loadDataFromNet
     * runs.
     */
    private int contentID;
    private Context context;

    private TabCoursePagerAdapter tabCoursePagerAdapter;
    /**
     * The adapter's page count is this array's length, so position 0 is the program list and
     * position 1 is the details tab.
     */
    private static final String[] tabTitles = new String[]{"节目" , "详情"};
    /**
     * Rebuilt on each successful load with one model per play URL. Positions in this list are the
     * episode index passed to videoPlayer.setUp.
     */
    private List<TorvevoVideoModel> urls = new ArrayList<>();
    /**
     * Last parsed detail. It stays null until the first load succeeds, which is why the click
     * handlers check it first.
     */
    private Content content_detail;
    private RelativeLayout progerssLayout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored id changes here; no request is started by this method.
        contentID = intent.getIntExtra("video_content_id", 0);
    }

    /**
     * Must run before obtainData, because loadDataFromNet pauses videoPlayer and shows
     * rlVideoStart.
     */
    protected void initView() {
        context = this;
        contentID = getIntent().getIntExtra("video_content_id", 0);
        isTransition = getIntent().getBooleanExtra("TRANSITION", false);
        progerssLayout = findViewById(R.id.loading_layout);
        tabLayout = findViewById(R.id.folk_detail_tab);
        viewpager = findViewById(R.id.folk_detail_viewpager);
        rlVideoStart = findViewById(R.id.rl_video_start);
        ivVideoStart = findViewById(R.id.iv_video_start);
        tv_title = findViewById(R.id.tv_title);
        tv_pice = findViewById(R.id.tv_pice);
        tv_pay = findViewById(R.id.tv_pay);
        tv_teacher = findViewById(R.id.tv_teacher);
        tv_hit = findViewById(R.id.tv_hit);
        tv_colloct = findViewById(R.id.tv_like);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_share_num = findViewById(R.id.tv_share_num);
        fl_video_detail = findViewById(R.id.fl_video_detail);
        videoPlayer = (TorvevoVideoPlayer) findViewById(R.id.video_player);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Integer division runs before the multiply. For a 1080-pixel-wide screen, 1080 / 16 = 67
        // and 67 * 9 = 603, slightly under an exact 16:9 height.
        lp.height = DeviceUtils.getScreenWidth(CourseDetailActivity.this) / 16 * 9;
        videoPlayer.setLayoutParams(lp);
        videoPlayer.setmVideoPalyerListener(this);

        // The overlay gets the same params object, so it takes the player's full width and
        // computed height.
        rlVideoStart.setLayoutParams(lp);
        initVideo();
    }

    protected void obtainData() {
        loadDataFromNet(contentID);
    }

    protected void initEvent() {
        ivVideoStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false means a free course starts playing instead of being handled as a
                // download check.
                checkPay(false);
            }
        });

        tv_colloct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_detail == null) {
                    return;
                }
                // The requested state is 0 when the course is already collected and 1 otherwise,
                // so each tap flips it. GetSuccess updates the icon and the count once the call
                // reports back.
                CollectHandler.setCollectCourse(CourseDetailActivity.this,
                        content_detail.getId(),
                        3,
                        content_detail.isCollect() ? 0 :1,
                        content_detail.getVideoContentType(),
                        0, new GetSuccess());
            }
        });

        tv_comment_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleComment();
            }
        });

        tv_share_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_detail != null)
                    OpenHandler.openShareDialog(CourseDetailActivity.this, content_detail);

            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_detail==null) {
                    return;
                }
                // The pay dialog opens only when openUserLogin returns true.
                if(OpenHandler.openUserLogin(context)){
                    OpenDialog.openPayDialog(context, 3, content_detail, 1,new OnPayResult());
                }
            }
        });
    }

    /**
     * Reloads the whole course after a payment result, so the pay flag, price, buttons and player
     * models reflect the new state.
     */
    class OnPayResult implements PayHandler.OnPayResultListener {
        @Override
        public void onPayResultResh() {
            obtainData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. Events are attached last, once
        // the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initView();
        obtainData();
        initEvent();
    }

    /**
     * A new adapter is set on each successful load, so getItem builds both tab fragments again
     * from the current content_detail.
     */
    private void initBottomTab() {
        tabCoursePagerAdapter = new TabCoursePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tabCoursePagerAdapter);
        tabLayout.setViewPager(viewpager);
    }

    /**
     * Resets before requesting. Dropping mCommentFragment makes the next handleComment create a
     * fragment for the new id. The player is paused, the start overlay shown and all videos
     * released, so nothing from the previous course keeps playing.
     */
    public void loadDataFromNet(int id) {
        contentID = id;
        mCommentFragment = null;
        videoPlayer.onVideoPause();
        rlVideoStart.setVisibility(View.VISIBLE);
        GSYVideoManager.releaseAllVideos();
        Api.get_content_detail(id, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                /* =========================== 设置数据 =======================*/
                content_detail = JsonParser.get_content_detail(result);
                // The pay flag is copied into every model so the player knows whether the content
                // is paid.
                boolean ifPay=content_detail.isIfPay();
                /* =======初始化播放数据数据源==========*/
                List<ContentPlayerUrl> playUrl = content_detail.getPlayUrl();
                urls = new ArrayList<>();
                // For example, three play URLs give three models at positions 0 to 2. Each has the
                // course title, the value 1 and that URL's own stream list.
                for (int i=0;i<playUrl.size();i++) {
                    List<Stream> streamList = playUrl.get(i).getStreamList();
                    TorvevoVideoModel model = new TorvevoVideoModel(content_detail.getTitle(), 1, streamList,ifPay);
                    model.setTrySee(content_detail.IsAuditionType());
                    urls.add(model);
                }

                /* =======初始化顶部视频播放器数据==========*/
                initData(urls, 0);
                setDefaultFragment();
                initBottomTab();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The loading layout is hidden on error, on cancel and again in onFinished, so the
                // spinner goes away on every outcome.
                progerssLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progerssLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                progerssLayout.setVisibility(View.GONE);

            }
        });
    }

    private void setDefaultFragment() {
    }

    /**
     * Applying the status bar right after the layout is set gives every layout set through this
     * activity a black, dark-mode status bar.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusAndSystemBarUtils.setColor(this, getResources().getColor(R.color.black), 0);
        StatusAndSystemBarUtils.setDarkMode(this);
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
    public void initVideo() {
        // The base setup runs first, and the player options below are then set on top of it.
        super.initVideo();

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //是否旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking turns off orientation tracking so the screen does not rotate while
                // locked; unlocking turns it back on. orientationUtils may still be null, hence
                // the check.
                if (orientationUtils != null) {
                    //配置锁屏和屏幕方向监听的关系
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button follows the same path as the system back key.
                onBackPressed();
            }
        });
    }


    /**
     * 处理activity页面间的转场动画
     */
    private void initTransition() {
        // The animated path needs both the extra and API 21 or later. Otherwise playback starts
        // directly.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * android 5.0已上的过渡动画
             */
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();

        } else {
            /**
             * android 5.0以下，直接显示视频
             */
            videoPlayer.startPlayLogic();
        }
    }


    /**
     * Returns true when a shared-element enter transition exists. Its listener starts playback
     * when the animation ends and then removes itself, so it fires only once.
     */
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


    /**
     * Fills the header only when content_detail is present, but always hands the list to the
     * player. The list index position picks the starting episode.
     */
    public void initData(List<TorvevoVideoModel> urls, int position) {
        if (content_detail!=null) {
            final String imgUrl = content_detail.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && videoPlayer != null) {
                videoPlayer.loadCoverImage(this, imgUrl);
            }
            tv_title.setText("【" + content_detail.getTitle() + "】");
            // The price and the pay button appear only for paid content; free content hides both.
            if (content_detail.isIfPay()) {
                tv_pice.setText("￥" + content_detail.getPrice());
                tv_pay.setVisibility(View.VISIBLE);
                tv_pice.setVisibility(View.VISIBLE);
            } else {
                tv_pay.setVisibility(View.GONE);
                tv_pice.setVisibility(View.GONE);
            }
            // The teacher row is hidden when the anchor name is empty instead of showing a bare
            // label.
            if (!TextUtils.isEmpty(content_detail.getAnchorName())) {
                String teacher = "讲师：" + content_detail.getAnchorName();
                tv_teacher.setText(teacher);
                tv_teacher.setVisibility(View.VISIBLE);
            }else{
                tv_teacher.setVisibility(View.GONE);
            }
            tv_hit.setText("播放：" + content_detail.getHits());
            // Appending "" turns the counts into strings before they are shown.
            tv_comment_num.setText(content_detail.getCommentCount() + "");
            tv_share_num.setText(content_detail.getShareTotal() + "");

            setCollectState(content_detail.isCollect(), content_detail.getCollectTotalNum());
        }
        videoPlayer.setUp(urls, false, position, 0);
    }

    /**
     * Fetches the detail again rather than reading content_detail, so the decision uses the
     * server's current pay state. A value of "0" plays, unless this is a download check; "1" opens
     * the VIP dialog for logged-in users or the login screen otherwise; any other value does
     * nothing.
     */
    private void checkPay(final boolean isDownload) {
        Api.get_content_detail(contentID, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                /* ==============判断是点线还是收费==================*/
                Content content = JsonParser.get_content_detail(result);
                String ifPay = content.getIfPay();
                //0 -不收费     1-收费
                if ("0".equals(ifPay)) {
                    if (!isDownload) {
                        rlVideoStart.setVisibility(View.GONE);
                        videoPlayer.startPlayLogic();
                    }
                } else if ("1".equals(ifPay)) {
                    if (User.isAlreadyLogined()) {
                        // The first play URL is passed as the item the dialog acts on.
                        OpenDialog.openUserCouserVipDialog(context, true, content, CourseDetailActivity.this, new OnPayResult(), content.getPlayUrl().get(0), 0);
                    }else{
                        OpenHandler.openUserLogin(CourseDetailActivity.this);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors give feedback; cancel and finish do nothing in this request.
                ToastUtils.showToast("网络请求失败");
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
    public void clickForFullScreen() {

    }


    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    @Override
    public void onClickDownloadListener() {

    }

    @Override
    public void onClickListener(Content content) {

    }

    /**
     * Shows a red icon when collected and a grey one otherwise, above the text, with the count as
     * the label.
     */
    private void setCollectState(boolean isCollect, int num) {
        if (isCollect) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect_select_red);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_colloct.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collect_normal_hui);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_colloct.setCompoundDrawables(null, drawable, null, null);
        }
        tv_colloct.setText(num+"");
    }

    @Override
    public void onCommentMoreClickListener() {
        handleComment();
    }

    /**
     * A recommended item replaces the whole screen's content. Its string id must parse as an int,
     * or parseInt throws.
     */
    @Override
    public void onClickRecommendListener(RelatedAndComment.RelatedLists bean) {
        loadDataFromNet(Integer.parseInt(bean.getId()));
    }

    /**
     * Reuses the already built urls list at the tapped position and starts playing at once,
     * without going through checkPay.
     */
    @Override
    public void onClickCourseItemListener(ContentPlayerUrl playerUrl, int position) {
        if (videoPlayer != null) {
            videoPlayer.setUp(urls, false, position,0);
            videoPlayer.startPlayLogic();
            rlVideoStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickCoursetAuditionItemListener(ContentPlayerUrl playerUrl, int position) {
        // Works the same as a normal course item: the same list, the tapped position, immediate
        // playback and the overlay hidden.
        if (videoPlayer != null) {
            videoPlayer.setUp(urls, false, position,0);
            videoPlayer.startPlayLogic();
            rlVideoStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void isSeeEndListener() {
        // Player callback that opens the same VIP dialog as checkPay, but with false and no play
        // URL. It is skipped if no detail has loaded yet.
        if (content_detail!=null) {
            OpenDialog.openUserCouserVipDialog(context, false, content_detail, CourseDetailActivity.this, new OnPayResult(), null, 0);
        }
    }

    /**
     * flag is the state that was requested. On success the local count moves by one, so 12 with
     * flag 1 becomes 13 with a red icon, and 12 with flag 0 becomes 11 with a grey icon. Both
     * values are then written back into content_detail as strings.
     */
    private class GetSuccess implements CallbackInterface1 {

        @Override
        public void onComplete(boolean success, int flag) {
            if (success) {
                // content_detail is non-null here because the collect click returns early when no
                // detail is loaded.
                int collectTotalNum = content_detail.getCollectTotalNum();
                content_detail.setCollect(flag+"");
                if (flag==1) {
                    collectTotalNum++;
                    setCollectState(true, collectTotalNum);
                    ToastUtils.showToast("添加收藏"+"成功");
                } else {
                    collectTotalNum--;
                    setCollectState(false, collectTotalNum);
                    ToastUtils.showToast("取消收藏"+"成功");
                }
                content_detail.setCollectTotal(collectTotalNum+"");
                CourseZanEvent courseZanEvent=new CourseZanEvent();
                courseZanEvent.setStart(200);
                // Posts a CourseZanEvent with start 200 through EventBusUtil after each successful
                // change.
                EventBusUtil.postCourseZanStart(courseZanEvent);
            } else {
                if (flag == 1) {
                    ToastUtils.showToast("添加收藏"+"失败");
                } else {
                    ToastUtils.showToast("取消收藏"+"失败");
                }
            }
        }
    }

    /**
     * 评论详情页面
     */
    private void handleComment() {
        // The container stays visible until the fragment calls onCommentBack.
        fl_video_detail.setVisibility(View.VISIBLE);
        // The comment fragment is created once per loaded course and reused. Later opens only refresh its list
        // before it is placed in the container again.
        if (mCommentFragment == null) {
            // Created once per loaded course and reused. loadDataFromNet clears it so a new course
            // gets a fresh fragment for its own id.
            mCommentFragment = CommentFragment.newInstance(contentID,
                    0, true, this, CourseDetailActivity.this);
        } else {
            mCommentFragment.get_comment_listResh();
        }
        // The fragment is replaced into the container on every open, whether it is new or reused.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_detail, mCommentFragment).commit();
    }

    @Override
    public void onCommentBack() {
        fl_video_detail.setVisibility(View.GONE);
    }

    @Override
    public void onCommentTop(Content content) {
        if (content!=null) {
            // Updates the label from the content the comment fragment passes back; null is
            // ignored.
            tv_comment_num.setText(content.getCommentCount());
        }
    }

    @Override
    public void onCommentReshNum(String num) {
        // Empty counts are ignored, so the label keeps its last value.
        if (!TextUtils.isEmpty(num)) {
            tv_comment_num.setText(num);
        }
    }
    /**
     * State pager for the two tabs. It builds a fresh fragment for each requested position and
     * keeps the newest ones in programFragment and courseDetailFragment.
     */
    class TabCoursePagerAdapter extends FragmentStatePagerAdapter {

        public TabCoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the program list. It gets the content, the item listener and the
            // pay-result listener only when a detail is loaded; otherwise it is returned with no
            // arguments.
            if (position == 0) {
                programFragment = new CourseProgramFragment();
                if (content_detail!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", content_detail);
                    programFragment.setVideoDetailListener(CourseDetailActivity.this);
                    programFragment.setmOnPayResultListener(new OnPayResult());
                    programFragment.setArguments(bundle);
                }
                return programFragment;
            } else {
                // Any other position builds the details fragment from the current id and detail,
                // with this activity passed in for both listener parameters.
                courseDetailFragment = CourseDetailFragment.newInstance(contentID, content_detail, CourseDetailActivity.this, CourseDetailActivity.this);
                return courseDetailFragment;
            }
        }
    }
}
