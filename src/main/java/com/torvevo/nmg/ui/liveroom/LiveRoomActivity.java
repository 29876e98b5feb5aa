/*
 * Shows a live room screen for the room id, title and cover URL passed in the launching Intent. It
 * requests the room info asynchronously and, on success, configures the video player with a single
 * stream and builds a tab pager of fragments: live room, comments and an optional vote tab. Tab
 * titles go into a shared list that the pager adapter reads for its count and labels, so the vote
 * title must be appended before the adapter is created. Tab selection recolors each tab's custom
 * view through a view holder that xUtils injects on every call. The GSY detail base class reaches
 * the player through getGSYVideoPlayer.
 */
package com.torvevo.nmg.ui.liveroom;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.comment.AmCommentFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.liveroom.dialog.DialogLiveInfoActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;
import com.torvevo.nmg.ui.vote.VoteFragment;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveRoomActivity extends GSYBaseActivityDetail {


    /**
     * 播放器Video
     */
    @ViewInject(R.id.video_player)
    private TorvevoVideoPlayer videoPlayer;

    @ViewInject(R.id.iv_video_start)
    private ImageView ivVideoStart;

    /**
     * Room info parsed from the server reply; it stays null until the request succeeds, which is
     * why click, resume and pager code check it first.
     */
    private AmContent content;

    //滑动切换
    @ViewInject(R.id.live_room_view_pager)
    private ViewPager viewPager;

    /**
     * Seeded with two titles in loadDate before the request; a third is appended on success when a
     * vote id is non-zero. The adapter's page count follows this size, so there are two or three
     * tabs.
     */
    private List<String> tabTitles = new ArrayList<String>();

    //TAB切换
    @ViewInject(R.id.live_room_tab_layout)
    private TabLayout tabLayoutLiveRoom;

    //标题
    @ViewInject(R.id.center_title)
    private TextView tvTitle;

    //返回键
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;

    //回到直播间
    @ViewInject(R.id.tv_in_liveroom)
    private TextView tvInLiveRoom;

    //支持者屏幕背景
    @ViewInject(R.id.iv_live_backerb_bg)
    private ImageView ivBackersBg;

    //直播间LAYOUT
    @ViewInject(R.id.show_liveroom_layout)
    private LinearLayout showLayoutLiveRoom;

    //支持者LAYOUT
    @ViewInject(R.id.show_backers_layout)
    private LinearLayout showLayoutBackers;

    /**
     * Defaults to 0 when the Intent has no "roomId"; it is sent to the API and to the first tab
     * fragment as an argument.
     */
    private int liveroomId;

    /**
     * Set from content.iSLivePlay() and used to pick the type argument, 3 or 2, of the video model
     * built in onSuccess.
     */
    private boolean mAutoPlay = false;
    private boolean autoPlay = false;

    private String title = "";
    private String coverUrl;

    //tab适配器
    private TabLivePagerAdapter mTabLiveAddapter;
    AmCommentFragment commentFragment = null;  //网友互动
    VoteFragment voteFragment = null; //投票
    LiveRoomTabFragment liveRoomTabFragment;  //直播间

    /**
     * 自定义入场特效
     */
    private Animation myAnimationIn;
    private LayoutInflater inflater;
    private ImageView ivVoid;


    AlertDialog.Builder customAlertDialog = null;
    AlertDialog dialogLiveInfo;

    private ImageView ivLiveInfoClose;
    private TextView tvLiveInfo;
    private TextView tvInfoLiveRoom;
    private boolean iFShowInfo = false;


    /**
     * 切换的监听
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Passing false jumps to the page without the scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Order matters: fields are bound before anything uses them, the room request is started, and
     * the player is configured before the reply arrives, so setUp in onSuccess finds it ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);

        // Must follow setContentView, because xUtils binds the @ViewInject fields to views in the
        // layout just inflated.
        x.view().inject(this);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        liveroomId = getIntent().getIntExtra("roomId", 0);
        title = getIntent().getStringExtra("title");
        coverUrl = getIntent().getStringExtra("coverUrl");

        findview();
        loadDate();
        initviewBackers();
        initVideo();
    }

    @Override
    public void initVideo() {
        super.initVideo();

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);

        // Locking the screen disables the inherited orientationUtils and unlocking re-enables it;
        // the null check covers the case where the base class has not created it.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveRoomActivity.this.onBackPressed();
            }
        });

        // A cover is loaded only for a non-empty URL, so a missing "coverUrl" extra leaves the
        // player without one.
        if (!TextUtils.isEmpty(coverUrl)) {
            videoPlayer.loadCoverImage(this, coverUrl);
        }
    }

    private void findview() {
        inflater = this.getLayoutInflater();

    }

    /**
     * Adds the two fixed tab titles, then asks AmApi for the room info; all pager and player setup
     * happens inside onSuccess.
     */
    private void loadDate() {

        tabTitles.add("直播间");
        tabTitles.add("网友互动");
        try {
            // The catch only sees exceptions thrown while the request is being issued; failures of
            // the request itself arrive in onError.
            AmApi.getLiveroomInfo(liveroomId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    content = AmJsonParser.getLiveroomInfo(result);

                    showLayoutLiveRoom.setVisibility(View.VISIBLE);
                    showLayoutBackers.setVisibility(View.GONE);
                    mAutoPlay = content.iSLivePlay();

                    //请求成功后再做初始化

                    TorvevoVideoModel torvevoVideoModel;
                    // Both branches build the same one-entry stream list, labeled "标准" and
                    // pointing at the related video URL. Only the model's second constructor
                    // argument differs: 3 when the room is live, 2 otherwise.
                    if (mAutoPlay) {
                        ArrayList<Stream> listStream = new ArrayList<>();
                        Stream stream = new Stream();
                        stream.setStreamUrl(content.getRelatedVideoPlayUrl());
                        stream.setDisplayName("标准");
                        listStream.add(stream);
                        torvevoVideoModel = new TorvevoVideoModel(content.getTitle(), 3, listStream, false);
                    } else {
                        ArrayList<Stream> listStream = new ArrayList<>();
                        Stream stream = new Stream();
                        stream.setStreamUrl(content.getRelatedVideoPlayUrl());
                        stream.setDisplayName("标准");
                        listStream.add(stream);
                        torvevoVideoModel = new TorvevoVideoModel(content.getTitle(), 2, listStream, false);
                    }
                    List<TorvevoVideoModel> modelsList = new ArrayList<>();
                    modelsList.add(torvevoVideoModel);
                    videoPlayer.setUp(modelsList, false, 0, 0);

                    // A vote id of 0 means no vote tab; any other value appends a third title, so
                    // getCount returns 3.
                    if (content.getRelatedVoteId() != 0) {
                        tabTitles.add("投票");

                        // On the first load this is normally still null, because voteFragment is
                        // only created by getItem of the adapter built below; getItem copies the
                        // same ids from content itself.
                        if (voteFragment != null) {
                            voteFragment.setVoteId(content.getRelatedVoteId());
                            voteFragment.setRaffleId(content.getRelatedVoteRaffleId());
                        }
                    }


                    // Created only after tabTitles is final, so the adapter reports the right
                    // number of pages.
                    mTabLiveAddapter = new TabLivePagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mTabLiveAddapter);

                    // This creates one tab per page from getPageTitle; initview then replaces each
                    // tab's view with a custom one, so it has to run afterwards.
                    tabLayoutLiveRoom.setupWithViewPager(viewPager);
                    tabLayoutLiveRoom.setOnTabSelectedListener(onTabSelectedListener);


                    initview();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure only a toast is shown; the pager and player are never set up for
                    // this visit.
                    ex.printStackTrace();
                    Toast.makeText(LiveRoomActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Fills the header from the Intent title; a missing extra leaves the title empty.
     */
    private void initviewBackers() {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
    }


    /**
     * xUtils routes clicks from the four listed ids to this method, which tells them apart by
     * comparing the view with the injected fields. A click on the backers background is consumed
     * and ignored.
     */
    @Event(value = {R.id.iv_base_back,
            R.id.tv_in_liveroom,
            R.id.iv_live_backerb_bg,
            R.id.iv_video_start
    }, type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v == ivBack) {
            this.finish();
        } else if (v == tvInLiveRoom) {
            // Returns to the live room layout with a slide-in animation and, once content has
            // loaded, refreshes mAutoPlay from it.
            showLayoutLiveRoom.setVisibility(View.VISIBLE);
            showLayoutBackers.setVisibility(View.GONE);
            myAnimationIn = AnimationUtils.loadAnimation(this, R.anim.base_slide_right_in);
            showLayoutLiveRoom.startAnimation(myAnimationIn);
            if (content != null) {
                mAutoPlay = content.iSLivePlay();
            }
        } else if (v == ivBackersBg) {
            // 背景点击不做处理
        } else if (v == ivVideoStart) {
            // Hides the start overlay and hands playback to the player.
            ivVideoStart.setVisibility(View.GONE);
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Shows the start overlay only when the room has a playable URL, then replaces every tab's
     * view with a custom one.
     */
    private void initview() {
        if (content != null) {
            if (!TextUtils.isEmpty(content.getRelatedVideoPlayUrl())) {
                ivVideoStart.setVisibility(View.VISIBLE);
            } else {
                ivVideoStart.setVisibility(View.GONE);
            }
        }

        // Tab 0 is the pager's current page at this point, so it is colored as checked directly
        // here.
        for (int i = 0; i < tabLayoutLiveRoom.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayoutLiveRoom.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mTabLiveAddapter.getTabView(i));
                //设置默认第一个被选中
                if (i == 0) {
                    setCheckedState(tabAt, true);
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tab任务类
     */
    class TabLivePagerAdapter extends FragmentStatePagerAdapter {
        public TabLivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * 动态设置tab 显示
         */
        public View getTabView(int position) {
            // The divider is hidden on the last tab: with three titles, position 2 has no right
            // line while positions 0 and 1 show one.
            View view = LiveRoomActivity.this.getLayoutInflater().inflate(R.layout.live_tablayout_item, null);
            TabLiveViewHolder tabViewHolder = new TabLiveViewHolder();
            x.view().inject(tabViewHolder, view);
            tabViewHolder.tabTitle.setText(tabTitles.get(position));
            if (position == tabTitles.size() - 1) {
                tabViewHolder.divider_line.setVisibility(View.GONE);
            } else {
                tabViewHolder.divider_line.setVisibility(View.VISIBLE);
            }
            return view;
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the live room fragment with its click handlers and roomId argument,
            // 1 gets the comment fragment built from content, and any other position gets the vote
            // fragment.
            if (position == 0) {
                liveRoomTabFragment = new LiveRoomTabFragment();
                liveRoomTabFragment.setOnClickListenerItemVoid(new OnClickGrVoid());
                liveRoomTabFragment.setOnClickListenerBigImage(new OnClickImage());
                Bundle bundle = new Bundle();
                bundle.putInt("roomId", liveroomId);
                liveRoomTabFragment.setArguments(bundle);
                return liveRoomTabFragment;
            } else if (position == 1) {
                commentFragment = AmCommentFragment.newInstance(content);
                commentFragment.setIsLiveRoom(true);
                return commentFragment;
            } else {
                voteFragment = new VoteFragment();
                if (content != null) {
                    voteFragment.setVoteId(content.getRelatedVoteId());
                    voteFragment.setRaffleId(content.getRelatedVoteRaffleId());
                }

                return voteFragment;
            }
        }
    }


    /**
     * The clicked view must be an ImageView tagged with an AmComment; its video URL is opened with
     * an empty third argument.
     */
    class OnClickGrVoid implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ivVoid = (ImageView) v;
            AmComment comment = (AmComment) v.getTag();
            OpenHandler.openLocalVideoPlay(LiveRoomActivity.this, comment.getVideoUrl(), "");
        }
    }

    /**
     * 查看大图
     */
    public class OnClickImage implements View.OnClickListener {

        int index = 0;

        OnClickImage() {

        }

        OnClickImage(int index) {
            this.index = index;
        }

        /**
         * Returns a new listener instead of changing this one: calling setIndex(2) on a listener
         * at 0 leaves it at 0 and returns one that opens image 2.
         */
        public OnClickImage setIndex(int index) {
            return new OnClickImage(index);
        }


        @Override
        public void onClick(View v) {
            // The tag must be an ArrayList of strings, or these casts fail.
            List<String> imgList = (List<String>) v.getTag();
            OpenHandler.openImagesActivity(LiveRoomActivity.this, (ArrayList<String>) imgList, index);


        }
    }

    /**
     * Tab管理类
     */
    public class TabLiveViewHolder {
        @ViewInject(R.id.tab_title)
        public TextView tabTitle;

        @ViewInject(R.id.right_line)
        public View divider_line;

        /**
         * Checked tabs use the blue icon color; unchecked ones use the subtitle color.
         */
        public void setChecked(boolean isChecked, int position) {
            if (isChecked) {
                tabTitle.setTextColor(getResources().getColor(R.color.icon_type_blue));
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.base_subtitle_color));
            }
        }
    }

    /**
     * 设置 tab的选中状态  设置字体颜色
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        View customView = tab.getCustomView();
        LiveRoomActivity.TabLiveViewHolder viewHolder = new LiveRoomActivity.TabLiveViewHolder();
        x.view().inject(viewHolder, customView);
        viewHolder.setChecked(isChecked, tab.getPosition());
    }


    /**
     * Marks the dialog as shown and opens DialogLiveInfoActivity with the room description as
     * "info". It reads content, so it needs the room info to have loaded.
     */
    private void showLiveInfoDialog() {
        iFShowInfo = true;
        Intent intent = new Intent(this, DialogLiveInfoActivity.class);
        intent.putExtra("info", content.getDescription());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoPlay is only ever set to true here; once set, later resumes never clear it.
        if (content != null) {
            if (content.iSLivePlay()) {
                autoPlay = content.iSLivePlay();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so the flag only holds while this screen stays in the
        // foreground.
        iFShowInfo = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives the GSY base class the injected player it controls.
     */
    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    /**
     * No option builder is supplied; player options are set directly in initVideo.
     */
    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return null;
    }

    @Override
    public void clickForFullScreen() {
    }

    /**
     * Turns off automatic rotation for the detail screen, in line with setRotateViewAuto(false) in
     * initVideo.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }
}
