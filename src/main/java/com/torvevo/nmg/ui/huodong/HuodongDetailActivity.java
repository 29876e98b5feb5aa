/*
 * Shows one activity's detail screen and sends taps on its buttons to the sign-up, work upload,
 * vote list, live room and raffle screens. onCreate calls initView and then initData, which
 * requests the detail for the activityId taken from the launching Intent. On success the reply is
 * parsed and setContentData fills the views and copies flags and ids into fields. The click
 * handlers read those fields later, so before a load succeeds the flags are false, the ids are
 * zero and content and huodongDetail are null. A sign-up tap also asks the server for the user's
 * apply status, and getUserApplyStatus combines that reply with the stored flags to choose a toast
 * or a next screen.
 */
package com.torvevo.nmg.ui.huodong;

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
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.activity.HuodongJoinlistActivity;
import com.torvevo.nmg.ui.activity.HuodongSignUpActivity;
import com.torvevo.nmg.ui.activity.HuodongUploadWorkActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailRuleActivity;
import com.torvevo.nmg.ui.activity.adapter.BackerAdapter;
import com.torvevo.nmg.ui.activity.adapter.OrganizerAdapter;
import com.torvevo.nmg.ui.activity.adapter.SponsorAdapter;
import com.torvevo.nmg.ui.activity.bean.AdVideoItem;
import com.torvevo.nmg.ui.activity.bean.BackerItem;
import com.torvevo.nmg.ui.activity.bean.HuodongDetail;
import com.torvevo.nmg.ui.activity.bean.Organizers;
import com.torvevo.nmg.ui.activity.bean.SponsorUrlListItem;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.user.UserInfoActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情
 */
@ContentView(R.layout.activity_huodongdetail)
public class HuodongDetailActivity extends BaseActivity implements
		ImageLoaderInterface {
	
	@ViewInject(R.id.iv_base_back)
	private ImageView userHeaderBackIcon;

	@ViewInject(R.id.detail_center_title)
	private TextView userHeaderText;

	@ViewInject(R.id.share_icon)
	private ImageView huodongshare;

	@ViewInject(R.id.linear_huodongdetail)
	private LinearLayout linear_huodongdetail;

	// 主题图片
	@ViewInject(R.id.img_huodongdetail)
	private ImageView img_huodongdetail;

	@ViewInject(R.id.iv_play_huodongdetail)
	private ImageView iv_play_huodongdetail;

	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;

	// 加载中
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loading_layout;

	// 重新加载
	@ViewInject(R.id.btn_reload_huodong)
	private TextView btn_reload;

	/**
	 * Parsed detail from the last successful load, or null until then; the rule and vote handlers
	 * check it before use.
	 */
	private HuodongDetail huodongDetail;

	/**
	 * Share payload built in setContentData from the title, picture and share URL. The share icon
	 * hands it on as it stands.
	 */
	private Content content;
	// 活动标题
	@ViewInject(R.id.title_huodongdetail)
	private TextView title_huodongdetail;

	/**
	 * Status code of the activity; "1", "2" and "3" each make a different status label visible.
	 */
	private String status;

	// 活动状态标识
	@ViewInject(R.id.icon_huodongdetail_on)
	private TextView icon_huodongdetail_on;

	@ViewInject(R.id.icon_huodongdetail_ongoing)
	private TextView icon_huodongdetail_ongoing;

	@ViewInject(R.id.icon_huodongdetail_over)
	private TextView icon_huodongdetail_over;

	// 参加人数
	@ViewInject(R.id.count_huodongdetail)
	private TextView count_huodongdetail;
	// 活动日期
	@ViewInject(R.id.date_huodongdetail)
	private TextView date_huodongdetail;
	// 活动地址
	@ViewInject(R.id.site_huodongdetail)
	private TextView site_huodongdetail;
	// 内容
	@ViewInject(R.id.desctext_huodongdetail)
	private TextView desctext_huodongdetail;
	// 底部按钮组
	@ViewInject(R.id.buttonGroup_huodongdetail_bottom)
	private LinearLayout buttonGroupBottom;

	// 判断是否有活动主办方
	@ViewInject(R.id.rl_sponsor)
	private RelativeLayout rl_sponsor;

	// 判断是否有活动赞助方
	@ViewInject(R.id.rl_backer)
	private RelativeLayout rl_backer;

	//判断是否有活动承办方
	@ViewInject(R.id.rl_chengban)
	private RelativeLayout rl_chengban;

	// 活动规则
	@ViewInject(R.id.tv_huodongdetail_rule)
	private TextView huodong_rule;

	// 活动投票
	@ViewInject(R.id.tv_huodongdetail_vote_normal)
	private TextView huodong_voteNormal;

	@ViewInject(R.id.tv_huodongdetail_vote)
	private TextView huodong_vote;

	// 活动直播
	@ViewInject(R.id.tv_huodongdetail_live_normal)
	private TextView huodong_liveNormal;

	@ViewInject(R.id.tv_huodongdetail_live)
	private TextView huodong_live;

	// 活动抽奖
	@ViewInject(R.id.tv_huodongdetail_jiang_normal)
	private TextView huodong_choujiangNormal;

	@ViewInject(R.id.tv_huodongdetail_jiang)
	private TextView huodong_choujiang;

	// 分割线
	@ViewInject(R.id.divider_belowsponsor)
	private View divider_belowsponsor;

	@ViewInject(R.id.divider_belowbacker)
	private View divider_belowbacker;

	// 承办方分割线
	@ViewInject(R.id.divider_chengban)
	private View divider_chengban;

	// 底部按钮显示判断
	boolean isSupportApply;
	/**
	 * These flags are copied from the detail on each load. They control which bottom and entry
	 * views are shown and which branch getUserApplyStatus takes.
	 */
	boolean isSupportSignUp;
	boolean isLiveSignUp;
	private boolean isApplyValid;
	private boolean isVoteValid;

	/**
	 * Forwarded to the sign-up screen both on a first sign-up and on a sign-up after rejection.
	 */
	int signUpRaffleId;

	// 报名
	@ViewInject(R.id.button_signuphuodong)
	private TextView signupBtn;
	private boolean isApply; // 是否已经提交用户报名信息
	private int applyedWorkNum;// 已经提交作品数量
	private int allowedWorkNum;
	private boolean timesOver;
	/**
	 * Review state from the apply-status reply: 0 shows a waiting toast, 1 means approved, 2 means
	 * rejected and reopens sign-up; any other value shows nothing.
	 */
	private int checkStatus;
	private User user;
	/**
	 * Copied from the detail on each load; applyRaffleId and applyRaffleTimes are forwarded to the
	 * upload screen by goToUpwork.
	 */
	int voteId, voteRaffleId, applyRaffleId, applyRaffleTimes;

	// sponsor展示
	private List<SponsorUrlListItem> sponsorList;
	private SponsorAdapter sponsorter;
	@ViewInject(R.id.recyclerview_sponsor)
	private RecyclerView recyclerview_sponsor;

	// backer展示
	private List<BackerItem> backers;
	private BackerAdapter backerAdapter;
	@ViewInject(R.id.recyclerview_backer)
	private RecyclerView recyclerview_backer;

	//organizer
	private List<Organizers> organizers;
	private OrganizerAdapter organAdapter;
	@ViewInject(R.id.recyclerview_chengban)
	private RecyclerView recyclerview_chengban;

	// 直播相关参数
	String liveRoomId;

	// 抽奖跳转相关参数
	int raffleId;
	/**
	 * When above zero, a raffle tap first checks sign-in and this id is used ahead of raffleId.
	 */
	int relatedSignedRaffleId;//与签到绑定的抽奖id
	int raffleForm;//抽奖形式

	// 广告视频
	private List<AdVideoItem> adVideo;

	/**
	 * Read from the Intent with default 0; sent with every request made here and forwarded to the
	 * sign-up, vote list and upload screens.
	 */
	private int activityId;

	/**
	 * Sets the fixed header first, then starts the network load that fills the rest of the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * The three hooks below are left empty; onCreate calls initView and initData itself.
	 */
	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void initEvent() {
	}

	/**
	 * The header text and icons are fixed; the play state layout stays hidden on this screen.
	 */
	@Override
	protected void initView() {
		userHeaderText.setText("活动详情");
		userHeaderText.setVisibility(View.VISIBLE);
		huodongshare.setVisibility(View.VISIBLE);
		userHeaderBackIcon.setVisibility(View.VISIBLE);
		playStateLayout.setVisibility(View.GONE);
	}

	/**
	 * Also run by the reload button. The loading layer is shown and the reload button hidden
	 * before the request, so each retry starts from the same state.
	 */
	private void initData() {
		activityId = getIntent().getIntExtra("activityId", 0);
		loading_layout.setVisibility(View.VISIBLE);
		btn_reload.setVisibility(View.GONE);
		// On error the reload button appears. onFinished hides the loading layer after both
		// success and error, and a cancel changes nothing else.
		AmApi.getHuodongDetailData(activityId, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				huodongDetail = AmJsonParser.getHuodongDetailData(result);
				setContentData(huodongDetail);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				btn_reload.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				loading_layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置页面显示内容
	 */
	private void setContentData(HuodongDetail bean) {
		// 活动封面
		if (bean.getPictureUrl() != null)
			imageLoader.displayImage(bean.getPictureUrl(), img_huodongdetail,
					options);
		// Applied whether or not a cover URL exists, so the image area keeps its size when no
		// picture loads.
		ViewUtils.setViewRate(img_huodongdetail, 16, 9);

		// 广告视频
		adVideo = bean.getAdVideo();
		// The play icon is shown only for a non-null, non-empty ad video list.
		if (adVideo != null && adVideo.size() > 0) {
			iv_play_huodongdetail.setVisibility(View.VISIBLE);
		} else {
			iv_play_huodongdetail.setVisibility(View.GONE);
		}
		// 主题
		title_huodongdetail.setText(bean.getActivityName());
		// 参加人数
		count_huodongdetail.setText("已有"
				+ (bean.getParticipantsNumber() + bean.getCardinalNumber())
				+ "人参加");
		// 日期
		String startTimeOld = bean.getStartTime();
		// The joined count above adds participants and the cardinal number, e.g. 12 and 100 show
		// 112. Below, each time string is cut at its last space, so "X Y" keeps "X"; a time
		// without a space makes substring throw, and a null time throws too.
		String endTimeOld = bean.getEndTime();
		String startTime = startTimeOld.substring(0,
				startTimeOld.lastIndexOf(" "));
		String endTime = endTimeOld.substring(0, endTimeOld.lastIndexOf(" "));
		date_huodongdetail.setText(startTime + "-" + endTime);
		// 活动地址
		site_huodongdetail.setText(bean.getAddress());
		desctext_huodongdetail.setText(bean.getDescription());
		// 活动状态
		status = bean.getStatus();
		// Each code makes one label visible: "1" ongoing, "2" on, "3" over. Nothing here hides a
		// label again, and a null status throws.
		if (status.equals("1")) {
			icon_huodongdetail_ongoing.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {
			icon_huodongdetail_on.setVisibility(View.VISIBLE);
		} else if (status.equals("3")) {
			icon_huodongdetail_over.setVisibility(View.VISIBLE);
		}
		content = new Content();
		content.setTitle(bean.getActivityName());
		content.setImgUrl(bean.getPictureUrl());
		// The share URL must be non-null; a blank one leaves the share URL unset on content.
		if (bean.getShareUrl().trim().length() != 0) {
			content.setShareUrl(bean.getShareUrl());
		}

		// 活动底部按钮的显示与否以及判断参加
		isSupportSignUp = bean.isSupportSignUp();
		isSupportApply = bean.isNeedApply();
		isLiveSignUp = bean.isLiveSignUp();
		isApplyValid = bean.isApplyValid();
		isVoteValid = bean.isVoteValid();

		// The bottom button group shows only when live sign-up is on and either the apply or the
		// vote window is valid. For example, live sign-up true, apply false and vote true shows
		// it.
		if (isLiveSignUp) {
			if (isApplyValid || isVoteValid) {
				buttonGroupBottom.setVisibility(View.VISIBLE);
			} else {
				buttonGroupBottom.setVisibility(View.GONE);
			}
		} else {
			buttonGroupBottom.setVisibility(View.GONE);
		}

		// Vote, live and raffle each have an active view and a "Normal" view, and one of each pair
		// is shown. Only the active views are bound in onGuanlianClicked, so the Normal ones do
		// nothing here.
		if (isSupportApply) {
			huodong_vote.setVisibility(View.VISIBLE);
			huodong_voteNormal.setVisibility(View.GONE);
		} else {
			huodong_vote.setVisibility(View.GONE);
			huodong_voteNormal.setVisibility(View.VISIBLE);
		}

		// getVote() must return non-null, or the two vote id reads throw.
		liveRoomId = bean.getLiveRoomId();
		voteId = bean.getVote().getVoteId();
		voteRaffleId = bean.getVote().getVoteRaffleId();
		signUpRaffleId = bean.getSignUpRaffleId();
		applyRaffleId = bean.getApplyRaffleId();
		applyRaffleTimes = bean.getApplyRaffleTimes();
		raffleId = bean.getRaffleId();
		relatedSignedRaffleId = bean.getRelatedSignedRaffleId();
		raffleForm = bean.getRaffleForm();

		// The live entry becomes active for any non-empty liveRoomId; the room id is parsed only
		// when tapped.
		if (!TextUtils.isEmpty(liveRoomId)) {
			huodong_live.setVisibility(View.VISIBLE);
			huodong_liveNormal.setVisibility(View.GONE);
		} else {
			huodong_live.setVisibility(View.GONE);
			huodong_liveNormal.setVisibility(View.VISIBLE);
		}

		// The entry is hidden only when both ids are zero. A negative id still shows it, but the
		// tap handler acts only on ids above zero.
		if (raffleId == 0 && relatedSignedRaffleId == 0) {
			huodong_choujiang.setVisibility(View.GONE);
			huodong_choujiangNormal.setVisibility(View.VISIBLE);
		} else {
			huodong_choujiangNormal.setVisibility(View.GONE);
			huodong_choujiang.setVisibility(View.VISIBLE);
		}

		// 活动主办方
		sponsorList = bean.getSponsorUrlList();
		// The section and its divider show only for a non-empty list, and a new adapter is built
		// on each load, replacing the old one.
		if (sponsorList != null && sponsorList.size() > 0) {
			rl_sponsor.setVisibility(View.VISIBLE);
			divider_belowsponsor.setVisibility(View.VISIBLE);
			sponsorter = new SponsorAdapter(this);
			sponsorter.setSponsorList(sponsorList);

			recyclerview_sponsor.setAdapter(sponsorter);
			recyclerview_sponsor.setLayoutManager(new LinearLayoutManager(this));
			// The tapped item's link is trimmed and opened only if not empty; a null link makes
			// trim throw.
			sponsorter.setMyOnItemClickListener(new MyOnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					String linkAddress = sponsorList.get(position)
							.getLinkAddress().trim();
					if (!TextUtils.isEmpty(linkAddress)) {
						OpenHandler.openWeb(HuodongDetailActivity.this,
								linkAddress, -1);
					}
				}
			});
		} else {
			rl_sponsor.setVisibility(View.GONE);
			divider_belowsponsor.setVisibility(View.GONE);
		}

		// 活动赞助方
		backers = bean.getBackers();
		// Same pattern as the sponsors, for backers and their URLs.
		if (backers != null && backers.size() > 0) {
			rl_backer.setVisibility(View.VISIBLE);
			divider_belowbacker.setVisibility(View.VISIBLE);
			backerAdapter = new BackerAdapter(this);
			backerAdapter.setBackers(backers);
			recyclerview_backer.setAdapter(backerAdapter);
			recyclerview_backer
					.setLayoutManager(new LinearLayoutManager(this));
			backerAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					String backerURL = backers.get(position).getBackerURL()
							.trim();
					if (!TextUtils.isEmpty(backerURL)) {
						OpenHandler.openWeb(HuodongDetailActivity.this,
								backerURL, -1);
					}
				}
			});
		} else {
			rl_backer.setVisibility(View.GONE);
			divider_belowbacker.setVisibility(View.GONE);
		}


		//活动承办方
		organizers = bean.getOrganizers();
		// Same pattern again, for organizers and their URLs.
		if (organizers != null && organizers.size() > 0) {
			rl_chengban.setVisibility(View.VISIBLE);
			divider_chengban.setVisibility(View.VISIBLE);
			organAdapter = new OrganizerAdapter(this);
			organAdapter.setOrganizers(organizers);
			recyclerview_chengban.setAdapter(organAdapter);
			recyclerview_chengban
					.setLayoutManager(new LinearLayoutManager(this));
			organAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					String organURL = organizers.get(position).getOrganizerURL()
							.trim();
					if (!TextUtils.isEmpty(organURL)) {
						OpenHandler.openWeb(HuodongDetailActivity.this,
								organURL, -1);
					}
				}
			});
		} else {
			rl_chengban.setVisibility(View.GONE);
			divider_chengban.setVisibility(View.GONE);
		}
	}

	/**
	 * Reload reruns initData. Share uses the content from the last load. Sign-up needs a logged-in
	 * user, otherwise the login screen opens and the status check is skipped.
	 */
	@Event(value = { R.id.share_icon, R.id.iv_base_back,
			R.id.button_signuphuodong, R.id.btn_reload_huodong }, type = View.OnClickListener.class)
	private void onIconClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reload_huodong:
			initData();
			break;
		case R.id.iv_base_back: // finish
			finish();
			break;
		case R.id.share_icon:
			OpenHandler.openShareDialog(this, content);
			break;
		case R.id.button_signuphuodong: // 报名
			user = User.getInstance();
			if (!user.isLogined()) {
				OpenHandler.openUserLoginActivity(context);
				return;
			}
			getUserApplyStatus();
			break;
		}
	}

	/**
	 * Rule and vote need a loaded detail and silently do nothing before one. Live and raffle rely
	 * on the fields copied in setContentData.
	 */
	@Event(value = { R.id.tv_huodongdetail_rule, R.id.tv_huodongdetail_jiang,
			R.id.tv_huodongdetail_vote, R.id.tv_huodongdetail_live }, type = View.OnClickListener.class)
	private void onGuanlianClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_huodongdetail_rule:// 活动规则
			// 活动规则参数
			if (huodongDetail == null) {
				break;
			}
			Intent intent = new Intent(this, LiveAcDetailRuleActivity.class);
			intent.putExtra("huodongRule", huodongDetail.getActivityDetail());
			startActivity(intent);
			break;
		case R.id.tv_huodongdetail_vote:// 投票入围列表
			if (huodongDetail == null) {
				break;
			}
			// The vote list gets the activity id plus the form type, multiselect flag and count,
			// and vote times from the loaded detail.
			intent = new Intent(this, HuodongJoinlistActivity.class);
			intent.putExtra("activityId", activityId);
			// 申请表单形式
			intent.putExtra("applyFormType", huodongDetail.getApplyFormType());
			// 是否多选标志
			intent.putExtra("isMultiselect", huodongDetail.IsMultiselect());
			// 多选数量
			intent.putExtra("multiselectNumber",
					huodongDetail.getMultiselectNumber());
			// 投票次数
			intent.putExtra("voteTimes", huodongDetail.getVoteTimes());

			startActivity(intent);
			break;
		case R.id.tv_huodongdetail_live:// 直播
			AmContent content = new AmContent();
			// liveRoomId may hold several comma-separated ids; only the first is opened. It must
			// parse as an int or parseInt throws. It is empty until the detail has loaded.
			if (TextUtils.isEmpty(liveRoomId)) {
				break;
			}
			// split drops trailing empty strings, so a value of "," gives an empty array and the
			// length check skips opening a room.
			String[] ids = liveRoomId.split(",");
			if (ids != null && ids.length > 0) {
				content.setId(Integer.parseInt(ids[0]));
				content.setType(AmContent.Type.LIVEROOM);
				OpenHandler.openContent(this, content);
			}
			break;
		case R.id.tv_huodongdetail_jiang:// 抽奖
			// The user must be logged in and then have a bound phone. A related signed raffle id
			// above zero goes through the sign-in check; otherwise a raffleId above zero opens
			// directly; if neither holds, nothing happens.
			if (User.isAlreadyLogined()) {
				if (User.getInstance().isBindPhone()) {
					if (relatedSignedRaffleId > 0) {
						// 跳转抽奖前判断调用时间段是否签到
						isSignIn(relatedSignedRaffleId);
					} else if (raffleId > 0) {
						openShake(raffleId);
					}
				} else {
					ToastUtils.showToast("请先绑定手机号");
					Intent userInfoIntent = new Intent(context, UserInfoActivity.class);
					context.startActivity(userInfoIntent);
				}
			} else {
				OpenHandler.openUserLoginActivity(context);
			}

			break;
		}
	}

	/**
	 * Uses the raffle form from the last load and a fixed lottery type of 3 along with the given
	 * id.
	 */
	private void openShake(int shakeId) {
		AmContent content = new AmContent();
		content.setType(AmContent.Type.LOTTERY);
		content.setId(shakeId);
		content.setRaffleForm(raffleForm);
		content.setLottery_type(3);
		OpenHandler.openShakeActivity(context, content);
	}

	/**
	 * 请求用户是否已签到
	 */
	private void isSignIn(final int shakeId) {
		// Opens the shake screen only when the server says the user is signed in for this
		// activity; a request error shows the failure toast.
		AmApi.isSignIn(activityId, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					// The "message" key must be present even in a success reply; without it
					// getString throws and the failure toast shows.
					String msg = json.getString("message");
					// On a failed response the server's own message is shown. Parse errors are
					// printed and shown as a toast.
					if (JsonParser.isSuccess(result)) {
						json = AmJsonParser.filterData(result);
						// A missing "isSignIn" key also throws into the catch below.
						boolean isSignIn = json.getBoolean("isSignIn");
						if (isSignIn) {
							openShake(shakeId);
						} else {
							showToast("请到现场签到后再抽奖!");
						}
					} else {
						showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取签到状态失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("获取签到状态失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Event(value = { R.id.iv_play_huodongdetail, })
	private void onVideoplayClicked(View view) {

	}

	/**
	 * 判断用户活动报名状态
	 */
	private void getUserApplyStatus() {
		// Queries the user's apply record for this activity and picks one action from it and the
		// flags stored by the last detail load.
		AmApi.getUserApplyStatus(activityId, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// A null result shows nothing. A JSON error is printed and shown as a toast.
				if (result != null) {
					try {
						// The five values are stored in fields; goToUpwork later reads
						// applyedWorkNum from them.
						JSONObject obj = AmJsonParser.filterData(result);
						HuodongDetailActivity.this.isApply = obj.getBoolean("isApply");
						HuodongDetailActivity.this.applyedWorkNum = obj.getInt("count");
						HuodongDetailActivity.this.allowedWorkNum = obj.getInt("total");
						HuodongDetailActivity.this.timesOver = obj.getBoolean("timesOver");
						HuodongDetailActivity.this.checkStatus = obj.getInt("checkStatus");

						// A full quota is checked first, so it wins even for users who have
						// already applied.
						if ( timesOver ) {
							showToast("名额已满");
						} else if (isApply) {
							if (checkStatus == 0) {
								showToast("您的报名尚未审核，请耐心等待");
							} else if (1 == checkStatus) {
								// 已经通过
								if (isSupportApply) {
									if (isVoteValid) {
										// An allowed count of 0 opens the upload screen with no
										// limit check or toast.
										if (allowedWorkNum == 0) {
											goToUpwork();
											return;
										}
										// For example, allowed 3 and submitted 1 shows "can still
										// submit 2" and opens the upload screen; submitted 3 shows
										// the limit toast.
										if (applyedWorkNum < allowedWorkNum) {
											showToast("您还可以提交"
													+ (allowedWorkNum - applyedWorkNum)
													+ "个作品");
											goToUpwork();
										} else {
											showToast("您提交的作品已达到上限");
										}
									} else {
										showToast("参赛时间已经截止");
									}
								} else {
									showToast("您已经报过名了!");
								}
							} else if (2 == checkStatus) {
								showToast("您的报名未通过审核，请重新报名");
								// A rejected user is sent back to the sign-up screen with the same
								// extras as a first sign-up.
								Intent intent = new Intent(
										HuodongDetailActivity.this,
										HuodongSignUpActivity.class);
								intent.putExtra("signUpRaffleId", signUpRaffleId);
								intent.putExtra("activityId", activityId);
								startActivity(intent);
							}
						} else {
							// 未报名
							if (isApplyValid) {
								Intent intent = new Intent(
										HuodongDetailActivity.this,
										HuodongSignUpActivity.class);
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

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("获取用户活动报名状态失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});

	}

	/**
	 * 去提交作品
	 */
	private void goToUpwork() {
		// Passes the submitted work count from the last status reply together with the apply
		// raffle id and times from the last detail load.
		Intent intent = new Intent(this,
				HuodongUploadWorkActivity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("applyedWorkNum", applyedWorkNum);
		intent.putExtra("applyRaffleId", applyRaffleId);
		intent.putExtra("applyRaffleTimes", applyRaffleTimes);
		startActivity(intent);
	}
}
