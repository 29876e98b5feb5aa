/*
 * Shows one vote entry and lets the signed-in user vote for it. The entry id comes from the "id"
 * intent extra, and loadData fetches it with Api.get_news_vote to fill the image, title, count and
 * summary. The vote button goes through OnCklick, which checks login and then calls takeVote.
 * takeVote posts the vote and shows the count the server returns. The content field, set only by a
 * successful load, links the two paths: voting needs it for the entry id.
 */
package com.torvevo.nmg.ui.active.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.bean.VoteContent;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ViewUtils;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_active_detail)
public class ActVoteDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_base_back)
	private ImageView backBtn;
	@ViewInject(R.id.vote_detail_image)
	private ImageView imageView;
	@ViewInject(R.id.vote_detail_player)
	private TextView playerView;
	@ViewInject(R.id.vote_detail_votecount)
	private TextView voteCountView;
	@ViewInject(R.id.vote_detail_description)
	private TextView descrptionView;
	@ViewInject(R.id.vote_detail_take)
	private TextView takeVoteBtn;
	@ViewInject(R.id.detail_center_title)
	private TextView titleView;
	/**
	 * Read from the "id" intent extra in init, 0 when the extra is missing, and used only to load
	 * the entry.
	 */
	private int id;
	/**
	 * Null until loadData succeeds; OnCklick checks it so a tap before the load finishes, or after
	 * it fails, sends no vote.
	 */
	private VoteContent content;
	private SharedUser sharedUser;
	private User user;
	private int uid;
	/**
	 * Holds the last known count, first from the loaded entry and then from each vote response.
	 */
	private int voteCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// context is the inherited field that SharedUser, OpenHandler and the toasts in this class
		// use, so it must be set before them.
		context = this;
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setImageResource(R.mipmap.base_back_icon);
		backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("活动");
		id = getIntent().getIntExtra("id", 0);
		sharedUser = new SharedUser(context);
		// This User is read here, and each vote click reads it again before the login check.
		user = sharedUser.readUserInfo();
		uid = user.getUserId();
		loadData();
	}

	private void loadData() {
		Api.get_news_vote(id, new CallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				content = JsonParser.get_news_vote(result);
				// Only the first image of the list is shown; the 16 and 9 arguments size the view
				// before the image loader fills it.
				if(content.hasImages()){
					imageView.setVisibility(View.VISIBLE);
					ViewUtils.setViewRate(imageView, 16, 9);
					ImageLoaderInterface.imageLoader.displayImage(content.getImageList().get(0), imageView, ImageLoaderInterface.options);
				}else{
					imageView.setVisibility(View.GONE);
				}
				playerView.setText(content.getTitle());
				voteCount = content.getVotecount();
				// The count is shown with a 人 suffix, e.g. 12 becomes "12人".
				voteCountView.setText(voteCount+"人");
				descrptionView.setText("个人介绍："+content.getSummary());
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				showToast("加载失败");
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.iv_base_back,R.id.vote_detail_take })
	private void OnCklick(View view) {
		if (view == backBtn) {
			finish();
		}else if(view == takeVoteBtn){
			// Reading again here lets a login made after this screen opened take effect, and
			// refreshes uid for takeVote.
			user = sharedUser.readUserInfo();
			uid = user.getUserId();
			if(!user.isLogined()){
				OpenHandler.openUserLoginActivity(context);
			}else if(content != null){
				showProgressDialog("正在投票，请稍候...");
				takeVote();
			}
		}
	}

	private void takeVote() {
		// Uses the id inside the loaded content, not the intent extra, which is why content must
		// be non-null here.
		Api.set_news_votecount(content.getId(), uid, new CallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Dismissed before parsing so the dialog closes even if the response cannot be
				// parsed.
				dismissProgressDialog();
				try {
					BackMessage message = JsonParser.getMessageState(result);
					JSONObject object = new JSONObject(result);
					// The displayed count is replaced by the server's "votecount" rather than
					// bumped locally; if that key is missing, getInt throws, so neither the toast
					// nor the new count is shown.
					voteCount = object.getInt("votecount");
					showToast(message.getMessage());
					voteCountView.setText(voteCount+"人");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The error path must also close the dialog opened in OnCklick, or it would stay
				// on screen.
				dismissProgressDialog();
				showToast("投票失败");
			}
		});
	}

	/**
	 * These hooks are left empty; all setup runs from init in onCreate.
	 */
	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}
}
