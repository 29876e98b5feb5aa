/*
 * Shows the detail page of one activity, fetched by the id passed in the launching intent.
 * initData requests the detail, and setContentData fills the header, dates, status badge, entry
 * buttons and three optional partner lists, then copies the detail's flags and ids into fields.
 * The click handlers later read those fields to share, open the voting list, the live room, the
 * rules or a raffle. The sign-up button checks login, then queries the user's apply status and
 * branches to sign-up, work upload or a toast. Until the detail request succeeds, these fields
 * keep their defaults and huodongDetail stays null, which several handlers test before acting.
 */
package com.torvevo.nmg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.activity.adapter.BackerAdapter;
import com.torvevo.nmg.ui.activity.adapter.OrganizerAdapter;
import com.torvevo.nmg.ui.activity.adapter.SponsorAdapter;
import com.torvevo.nmg.ui.activity.bean.AdVideoItem;
import com.torvevo.nmg.ui.activity.bean.BackerItem;
import com.torvevo.nmg.ui.activity.bean.HuodongDetail;
import com.torvevo.nmg.ui.activity.bean.Organizers;
import com.torvevo.nmg.ui.activity.bean.SponsorUrlListItem;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity whose views are bound through xUtils annotations; imageLoader, options, context and
 * showToast are not declared in this class, so they come from BaseActivity or
 * ImageLoaderInterface.
 */
@ContentView(R.layout.activity_live_ac_detail)
public class LiveAcDetailActivity extends BaseActivity implements ImageLoaderInterface {
    @ViewInject(R.id.center_title) private TextView userHeaderText;
    @ViewInject(R.id.activity_state) private ImageView activity_state;
    @ViewInject(R.id.tv_huodongdetail_vote) private TextView huodong_vote;
    @ViewInject(R.id.tv_huodongdetail_vote_normal) private TextView huodong_voteNormal;
    @ViewInject(R.id.tv_huodongdetail_live) private TextView huodong_live;
    @ViewInject(R.id.tv_huodongdetail_live_normal) private TextView huodong_liveNormal;
    @ViewInject(R.id.tv_huodongdetail_rule) private TextView huodong_rule;
    @ViewInject(R.id.tv_huodongdetail_jiang) private TextView huodong_choujiang;
    @ViewInject(R.id.tv_huodongdetail_jiang_normal) private TextView huodong_choujiangNormal;
    @ViewInject(R.id.divider_belowbacker) private View divider_belowbacker;
    @ViewInject(R.id.divider_belowsponsor) private View divider_belowsponsor;
    @ViewInject(R.id.divider_chengban) private View divider_chengban;
    @ViewInject(R.id.iv_play_huodongdetail) private ImageView iv_play_huodongdetail;
    @ViewInject(R.id.title_huodongdetail) private TextView title_huodongdetail;
    @ViewInject(R.id.count_huodongdetail) private TextView count_huodongdetail;
    @ViewInject(R.id.date_huodongdetail) private TextView date_huodongdetail;
    @ViewInject(R.id.site_huodongdetail) private TextView site_huodongdetail;
    @ViewInject(R.id.desctext_huodongdetail) private TextView desctext_huodongdetail;
    @ViewInject(R.id.recyclerview_sponsor) private RecyclerView recyclerview_sponsor;
    @ViewInject(R.id.recyclerview_backer) private RecyclerView recyclerview_backer;
    @ViewInject(R.id.recyclerview_chengban) private RecyclerView recyclerview_chengban;
    @ViewInject(R.id.btn_reload_huodong) private TextView btn_reload;//重新加载按钮
    @ViewInject(R.id.rl_sponsor) private RelativeLayout rl_sponsor;
    @ViewInject(R.id.rl_backer) private RelativeLayout rl_backer;
    @ViewInject(R.id.rl_chengban) private RelativeLayout rl_chengban;
    @ViewInject(R.id.img_huodongdetail) private ImageView img_huodongdetail;
    @ViewInject(R.id.share_icon) private ImageView huodongshare;
    @ViewInject(R.id.linear_huodongdetail) private LinearLayout linear_huodongdetail;
    @ViewInject(R.id.button_signuphuodong) private TextView signupBtn;
    @ViewInject(R.id.buttonGroup_huodongdetail_bottom) private LinearLayout buttonGroupBottom;
    @ViewInject(R.id.loading_layout) private RelativeLayout loading_layout;

    /**
     * Adapters are built anew on each successful load, and only for lists that have at least one
     * entry.
     */
    private SponsorAdapter sponsorter;
    private BackerAdapter backerAdapter;
    private OrganizerAdapter organAdapter;

    /**
     * Created once in initView and used only by the sponsor list, because a LayoutManager can
     * belong to only one RecyclerView; the other two lists each get their own.
     */
    private LinearLayoutManager linearLayoutManager;

    private User user;
    /**
     * Null until the first successful response; share, vote, live and rule clicks test it so they
     * do nothing before the detail exists.
     */
    private HuodongDetail huodongDetail;
    private List<SponsorUrlListItem> sponsorList;
    private List<BackerItem> backers;
    private List<Organizers> organizers;
    private Content content;
    private List<AdVideoItem> adVideo;
    /**
     * Set at the start of initData, so the status queries and the screens opened from here can use
     * it even before the detail arrives.
     */
    private int activityId;
    private String status;
    /**
     * Filled by the latest getUserApplyStatus response; applyedWorkNum is passed on to the upload
     * screen.
     */
    private boolean isApply;
    private int applyedWorkNum;
    private int allowedWorkNum;
    private boolean timesOver;
    private int checkStatus;


    //判断活动的状态
    boolean isSupportSignUp;//是否支持报名
    /**
     * These flags and ids are copied from the detail in setContentData and read later by the click
     * handlers; before a load they stay false, 0 or null.
     */
    boolean isSupportApply;//是否需要报名
    boolean isLiveSignUp;//直播报名
    boolean isApplyValid;//报名是否有效
    boolean isVoteValid;//投票是否有效
    String liveRoomId;
    int signUpRaffleId;
    int voteId;
    int voteRaffleId;
    int applyRaffleId;
    int applyRaffleTimes;
    int raffleId;
    int relatedSignedRaffleId;
    int raffleForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the shared layout manager exists before a response can reach
        // setContentData.
        initView();
        initData();
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // The header text and share icon are made visible here; the rest of the screen waits for
        // the network response.
        userHeaderText.setText("活动·直播");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        userHeaderText.setVisibility(View.VISIBLE);
        huodongshare.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initEvent() {

    }

    private void initData() {
        // Each call, including a reload, re-reads the id, shows the loading overlay and hides the
        // reload button so that a new failure can show it again.
        activityId = getIntent().getIntExtra("activityId", 136);
        loading_layout.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.GONE);
        AmApi.getHuodongDetailData(activityId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The parsed detail replaces any earlier one, so after a reload every handler
                // reads the newest response.
                huodongDetail = AmJsonParser.getHuodongDetailData(s);
                setContentData(huodongDetail);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Only a failed request shows the reload button; the overlay is still hidden in
                // onFinished, which xUtils calls after success, error or cancel.
                btn_reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                loading_layout.setVisibility(View.GONE);
            }
        });

    }

    private void setContentData(HuodongDetail huodongDetail) {
        // The image is loaded only when a URL is present, but the 16:9 sizing is applied either
        // way.
        if (huodongDetail.getPictureUrl() != null) {
            imageLoader.displayImage(huodongDetail.getPictureUrl(), img_huodongdetail, options);
        }
        ViewUtils.setViewRate(img_huodongdetail, 16, 9);

        adVideo = huodongDetail.getAdVideo();
        // The play icon is shown only when the detail carries at least one ad video.
        if (adVideo != null && adVideo.size() > 0) {
            iv_play_huodongdetail.setVisibility(View.VISIBLE);
        } else {
            iv_play_huodongdetail.setVisibility(View.GONE);
        }

        title_huodongdetail.setText(huodongDetail.getActivityName());
        // The shown count adds the real participants to the base number, e.g. 40 participants and
        // a base of 100 give "已有140人参加".
        count_huodongdetail.setText("已有" + (huodongDetail.getParticipantsNumber() + huodongDetail.getCardinalNumber()) + "人参加");
        String starttime = huodongDetail.getStartTime();
        String endtime = huodongDetail.getEndTime();
        // Each time string must contain a space; everything from the last space on is dropped and
        // the two remaining parts are joined with "~". A string without a space gives lastIndexOf
        // -1, and substring then throws.
        String st = starttime.substring(0, starttime.lastIndexOf(" "));
        String et = endtime.substring(0, endtime.lastIndexOf(" "));
        date_huodongdetail.setText(st + "~" + et);
        site_huodongdetail.setText(huodongDetail.getAddress());
        desctext_huodongdetail.setText(huodongDetail.getDescription());

        status = huodongDetail.getStatus();

        // Status "1", "2" and "3" each pick a different badge image; any other value leaves the
        // badge unchanged. A null status throws here.
        if (status.equals("1")) {
            activity_state.setImageResource(R.mipmap.willstart);
        } else if (status.equals("2")) {
            activity_state.setImageResource(R.mipmap.playing);
        } else if (status.equals("3")) {
            activity_state.setImageResource(R.mipmap.over);
        }

        isSupportSignUp = huodongDetail.isSupportSignUp();
        isSupportApply = huodongDetail.isNeedApply();
        isLiveSignUp = huodongDetail.isLiveSignUp();
        isApplyValid = huodongDetail.isApplyValid();
        isVoteValid = huodongDetail.isVoteValid();
        // The bottom sign-up bar appears only when live sign-up is on and either applying or
        // voting is still open; for example, live sign-up with both closed hides it.
        if (isLiveSignUp) {
            if (isApplyValid || isVoteValid) {
                buttonGroupBottom.setVisibility(View.VISIBLE);
            } else {
                buttonGroupBottom.setVisibility(View.GONE);
            }
        } else {
            buttonGroupBottom.setVisibility(View.GONE);
        }

        // Each entry has an active and a plain text view, and exactly one of the pair is made
        // visible.
        if (isSupportApply) {
            huodong_vote.setVisibility(View.VISIBLE);
            huodong_voteNormal.setVisibility(View.GONE);
        } else {
            huodong_vote.setVisibility(View.GONE);
            huodong_voteNormal.setVisibility(View.VISIBLE);
        }

        liveRoomId = huodongDetail.getLiveRoomId();
        // getVote() must be non-null here, or the rest of the content is not filled.
        voteId = huodongDetail.getVote().getVoteId();
        voteRaffleId = huodongDetail.getVote().getVoteRaffleId();
        signUpRaffleId = huodongDetail.getSignUpRaffleId();
        applyRaffleId = huodongDetail.getApplyRaffleId();
        applyRaffleTimes = huodongDetail.getApplyRaffleTimes();
        raffleId = huodongDetail.getRaffleId();
        relatedSignedRaffleId = huodongDetail.getRelatedSignedRaffleId();
        raffleForm = huodongDetail.getRaffleForm();

        // Uses the same empty test as the live click handler, so the active live entry shows only
        // when that handler can open a room.
        if (!TextUtils.isEmpty(liveRoomId)) {
            huodong_live.setVisibility(View.VISIBLE);
            huodong_liveNormal.setVisibility(View.GONE);
        } else {
            huodong_live.setVisibility(View.GONE);
            huodong_liveNormal.setVisibility(View.VISIBLE);
        }
        // The raffle entry is active when either raffle id is non-zero; the click handler then
        // prefers the related signed raffle.
        if (raffleId != 0 || relatedSignedRaffleId != 0) {
            huodong_choujiangNormal.setVisibility(View.GONE);
            huodong_choujiang.setVisibility(View.VISIBLE);
        } else {
            huodong_choujiang.setVisibility(View.GONE);
            huodong_choujiangNormal.setVisibility(View.VISIBLE);
        }

        //初始化赞助商列表
        sponsorList = huodongDetail.getSponsorUrlList();
        // An empty or missing sponsor list hides both the section and its divider.
        if (sponsorList != null && sponsorList.size() > 0) {
            rl_sponsor.setVisibility(View.VISIBLE);
            divider_belowsponsor.setVisibility(View.VISIBLE);
            sponsorter = new SponsorAdapter(this);
            sponsorter.setSponsorList(sponsorList);
            recyclerview_sponsor.setAdapter(sponsorter);
            recyclerview_sponsor.setLayoutManager(linearLayoutManager);
            recyclerview_sponsor.setHasFixedSize(true);
            // Nested scrolling is turned off so the list moves with the outer page instead of
            // scrolling on its own.
            recyclerview_sponsor.setNestedScrollingEnabled(false);
            sponsorter.setMyOnItemClickListener(new MyOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //获取position对应的广告赞助链接
                    String linkAddress = sponsorList.get(position).getLinkAddress().trim();
                    if (TextUtils.isEmpty(linkAddress)) {
                        return;
                    }
                }
            });
        } else {
            rl_sponsor.setVisibility(View.GONE);
            divider_belowsponsor.setVisibility(View.GONE);
        }

        //加载支持者列表
        backers = huodongDetail.getBackers();
        // Follows the same show-or-hide rule as the sponsor list, with its own layout manager.
        if (backers != null && backers.size() > 0) {
            rl_backer.setVisibility(View.VISIBLE);
            divider_belowbacker.setVisibility(View.VISIBLE);
            backerAdapter = new BackerAdapter(this);
            backerAdapter.setBackers(backers);
            recyclerview_backer.setAdapter(backerAdapter);
            recyclerview_backer.setLayoutManager(new LinearLayoutManager(this));
            recyclerview_backer.setHasFixedSize(true);
            recyclerview_backer.setNestedScrollingEnabled(false);
            backerAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String backerURL = backers.get(position).getBackerURL().trim();
                    if (TextUtils.isEmpty(backerURL)) {
                        return;
                    }
                }
            });
        } else {
            rl_backer.setVisibility(View.GONE);
            divider_belowbacker.setVisibility(View.GONE);
        }

        //加载承办方列表
        organizers = huodongDetail.getOrganizers();
        // Same rule again for the organizer list: sections and dividers appear only when there are
        // entries.
        if (organizers != null && organizers.size() > 0) {
            rl_chengban.setVisibility(View.VISIBLE);
            divider_chengban.setVisibility(View.VISIBLE);
            organAdapter = new OrganizerAdapter(this);
            organAdapter.setOrganizers(organizers);
            recyclerview_chengban.setAdapter(organAdapter);
            recyclerview_chengban.setLayoutManager(new LinearLayoutManager(this));
            recyclerview_chengban.setHasFixedSize(true);
            recyclerview_chengban.setNestedScrollingEnabled(false);
            organAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String organizerURL = organizers.get(position).getOrganizerURL().trim();
                    if (TextUtils.isEmpty(organizerURL)) {
                        return;
                    }
                }
            });
        } else {
            rl_chengban.setVisibility(View.GONE);
            divider_chengban.setVisibility(View.GONE);
        }
    }

    @Event({R.id.iv_base_back, R.id.share_icon, R.id.btn_reload_huodong, R.id.button_signuphuodong})
    private void onIconClick(View view) {
        // One handler serves back, share, reload and the bottom sign-up button, dispatching on the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.share_icon:
                // Sharing is skipped until the detail has loaded, since title, image and link all
                // come from it.
                if (huodongDetail != null) {
                    content = new Content();
                    content.setTitle(huodongDetail.getActivityName());
                    content.setImgUrl(huodongDetail.getPictureUrl());
                    content.setShareUrl(huodongDetail.getShareUrl());
                    OpenHandler.openShareDialog(LiveAcDetailActivity.this, content);
                }
                break;
            case R.id.btn_reload_huodong:
                // Restarts the whole request, and setContentData rebuilds all views and adapters
                // from the new response.
                initData();
                break;
            case R.id.button_signuphuodong:
                // Logged-out users are sent to login; only logged-in users trigger the apply
                // status request.
                user = User.getInstance();
                if (!user.isLogined()) {
                    OpenHandler.openUserLoginActivity(context);
                } else {
                    getUserApplyStatus();
                }
                break;
        }
    }

    @Event({R.id.iv_play_huodongdetail})
    private void onVideoplayClicked(View view) {
    }



    @Event({R.id.tv_huodongdetail_jiang, R.id.tv_huodongdetail_live, R.id.tv_huodongdetail_vote, R.id.tv_huodongdetail_rule})
    private void onGuanlianClicked(View view) {
        // Handles the vote, live, raffle and rule entries; the plain "normal" twins are not wired
        // here.
        switch (view.getId()) {
            case R.id.tv_huodongdetail_vote:
                // These extras come from the loaded detail, so nothing opens before it loads.
                if (huodongDetail == null) break;
                // Passes the detail's voting settings (form type, multiselect, count, vote times)
                // to the join list together with the activity id.
                Intent vote_intent = new Intent(this, HuodongJoinlistActivity.class);
                vote_intent.putExtra("activityId", activityId);
                vote_intent.putExtra("applyFormType", huodongDetail.getApplyFormType());
                vote_intent.putExtra("isMultiselect", huodongDetail.IsMultiselect());
                vote_intent.putExtra("multiselectNumber", huodongDetail.getMultiselectNumber());
                vote_intent.putExtra("voteTimes", huodongDetail.getVoteTimes());
                startActivity(vote_intent);
                break;
            case R.id.tv_huodongdetail_live:
                AmContent content = new AmContent();
                // Only the first id of a comma-separated list is opened, and it must parse as an
                // int. liveRoomId is empty until the detail has loaded.
                if (TextUtils.isEmpty(liveRoomId)) return;
                // With liveRoomId "12,34" only room 12 is opened.
                String[] lives = liveRoomId.split(",");
                if (lives == null || lives.length <= 0) {
                    return;
                }
                content.setId(Integer.parseInt(lives[0]));
                content.setType(AmContent.Type.LIVEROOM);
                // The activity picture URL is handed to OpenHandler before openContent, so it is
                // already set when the live room opens.
                if (huodongDetail != null) {
                    OpenHandler.setActivityPicUrl(huodongDetail.getPictureUrl());
                    OpenHandler.openContent(this, content);
                }
                break;
            case R.id.tv_huodongdetail_jiang:
                // A raffle opens only for logged-in users with a bound phone; logged-in users
                // without a bound phone get no action here. With relatedSignedRaffleId 7 and
                // raffleId 9, the on-site sign-in check runs for raffle 7, and raffle 9 is not
                // opened.
                if(User.isAlreadyLogined()) {
                    if(User.getInstance().isBindPhone()) {
                        if (relatedSignedRaffleId > 0) {
                            isSignIn(relatedSignedRaffleId);
                        } else if (raffleId > 0) {
                            openShake(raffleId);
                        }
                    }
                }else {
                    OpenHandler.openUserLoginActivity(context);
                }
                break;
            case R.id.tv_huodongdetail_rule:
                if (huodongDetail == null) break;
                Intent rule_intent = new Intent(this, LiveAcDetailRuleActivity.class);
                // The rules screen receives the detail's activity text under the key
                // "huodongRule".
                rule_intent.putExtra("huodongRule", huodongDetail.getActivityDetail());
                startActivity(rule_intent);
                break;
        }
    }

    /**
     * 打开摇一摇
     */
    private void openShake(int shakeId) {
        // Builds a lottery content for the given raffle id with the raffle form taken from the
        // loaded detail and a fixed lottery type, then opens the shake screen.
        AmContent content = new AmContent();
        content.setType(AmContent.Type.LOTTERY);
        content.setId(shakeId);
        content.setRaffleForm(raffleForm);
        content.setLottery_type(3);
        OpenHandler.openShakeActivity(context, content);
    }

    /**
     * 查询是否已经线下签到
     */
    private void isSignIn(final int shakeId) {
        // The sign-in check is made per activity, not per raffle; shakeId is used only once the
        // response confirms sign-in.
        AmApi.isSignIn(activityId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The message is read before the success check so it can be shown on failure.
                    // A missing "message" key throws, and the exception is caught below, which
                    // shows a failure toast.
                    String message = jsonObject.getString("message");
                    if (AmJsonParser.isSuccess(s)) {
                        JSONObject data = AmJsonParser.filterData(s);
                        // A successful response with isSignIn false means the user has not signed
                        // in on site, so a toast replaces the raffle.
                        boolean isLineSigned = data.getBoolean("isSignIn");
                        if (isLineSigned) {
                            openShake(shakeId);
                        } else {
                            showToast("请到现场签到后再抽奖!");
                        }
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("获取签到状态失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network failure and an unreadable response both end in the same toast.
                showToast("获取签到状态失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getUserApplyStatus() {
        // Every tap sends a fresh request, so the fields below always hold the latest server
        // state.
        AmApi.getUserApplyStatus(activityId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s == null) {
                    return;
                }
                try {
                    // All five fields are read before any decision is made. A missing key throws
                    // JSONException, which ends the flow with a failure toast.
                    JSONObject data = AmJsonParser.filterData(s);
                    isApply = data.getBoolean("isApply");
                    applyedWorkNum = data.getInt("count");
                    allowedWorkNum = data.getInt("total");
                    timesOver = data.getBoolean("timesOver");
                    checkStatus = data.getInt("checkStatus");
                    // A full quota is checked first and ends the flow for every user, whatever
                    // their apply or review state.
                    if (timesOver) {
                        showToast("名额已满");
                        return;
                    }
                    if (isApply) {
                        // checkStatus 0, 1 and 2 are handled; any other value shows nothing.
                        if (checkStatus == 0) { //待审核
                            showToast("您的报名尚未审核，请耐心等待");
                        } else if (1 == checkStatus) {         //审核通过
                            // An approved user whose activity needs no application only gets the
                            // "already signed up" toast; otherwise uploading is allowed only while
                            // voting is open.
                            if (!isSupportApply) {
                                showToast("您已经报过名了!");
                            } else if (isVoteValid) {
                                // A total of 0 means no upload limit. With total 5 and count 3 the
                                // toast reads "您还可以提交2个作品" before the upload screen opens; at
                                // count 5 only the limit toast shows.
                                if (allowedWorkNum == 0) { //投票上传作品不限数量
                                    goToUpwork();
                                } else {
                                    if (applyedWorkNum < allowedWorkNum) {  //尚未达到上限
                                        showToast("您还可以提交" + (allowedWorkNum - applyedWorkNum) + "个作品");
                                        goToUpwork();
                                    } else //已达到上限
                                        showToast("您提交的作品已达到上限");
                                }
                            } else {
                                showToast("参赛时间已经截止");
                            }
                        } else if (2 == checkStatus) {         //未通过
                            // Rejected users are sent back to the sign-up form with the same
                            // extras a new applicant gets.
                            showToast("您的报名未通过审核，请重新报名");
                            Intent intent = new Intent(LiveAcDetailActivity.this, HuodongSignUpActivity.class);
                            intent.putExtra("signUpRaffleId", signUpRaffleId);
                            intent.putExtra("activityId", activityId);
                            startActivity(intent);
                        }
                    } else { //未报名用户去报名
                        // Users who have not applied reach the sign-up form only while applying is
                        // open.
                        if (isApplyValid) {
                            Intent intent = new Intent(LiveAcDetailActivity.this, HuodongSignUpActivity.class);
                            intent.putExtra("signUpRaffleId", signUpRaffleId);
                            intent.putExtra("activityId", activityId);
                            startActivity(intent);
                        } else {
                            showToast("报名时间已经截止");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取用户活动报名状态失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("获取用户活动报名状态失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void goToUpwork() {
        // Passes the activity id, the work count from the latest status query and the apply raffle
        // id and times copied from the detail to the upload screen.
        Intent upwork = new Intent(this, HuodongUploadWorkActivity.class);
        upwork.putExtra("activityId", activityId);
        upwork.putExtra("applyedWorkNum", applyedWorkNum);
        upwork.putExtra("applyRaffleId", applyRaffleId);
        upwork.putExtra("applyRaffleTimes", applyRaffleTimes);
        startActivity(upwork);
    }
}
