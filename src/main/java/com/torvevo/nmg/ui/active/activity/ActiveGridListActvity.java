/*
 * Opens one activity, with its title, state and id taken from the intent, as two tabs. Each tab is
 * an ActivityGridFragment given the activity id, type 1 for the first tab and type 2 for the
 * second. The apply button goes through a chain of checks. It stops when state is 3 and sends a
 * logged-out user to login. Otherwise checkApply asks the server whether this user is already
 * registered, and the apply screen opens only when the answer is not 1.
 */
package com.torvevo.nmg.ui.active.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.active.fragment.ActivityGridFragment;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gridactive)
public class ActiveGridListActvity extends BaseActivity {
	@ViewInject(R.id.active_gridlist_title)
	private TextView titleView;
	@ViewInject(R.id.active_gridlist_apply)
	private TextView applyBtn;
	@ViewInject(R.id.active_gridlist_btn_back)
	private ImageView backBtn;
	@ViewInject(R.id.tab_singer_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_viewpager)
	private ViewPager viewPager;
	private ActiveGridPagerAdapter adapter;
	private String title;
	private int id;
	private SharedUser sharedUser;
	private User user;
	/**
	 * Intent extra "state", 0 when missing; OnClick treats 3 as an ended activity and blocks
	 * applying.
	 */
	private int state;
	private int userid;
	/**
	 * Records the last registration answer from checkApply: true when the server returned 1, false
	 * otherwise.
	 */
	private boolean isapply = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = getIntent().getStringExtra("title");
		state = getIntent().getIntExtra("state", 0);
		id = getIntent().getIntExtra("id", 0);
		titleView.setText(title);
		init();
	}

	private void init() {
		sharedUser = new SharedUser(context);
		// Read once here; OnClick uses this same User for the login check and checkApply for the
		// user id.
		user = sharedUser.readUserInfo();
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
		adapter = new ActiveGridPagerAdapter(getSupportFragmentManager());
		// Together with setupWithViewPager below, this keeps the tab indicator and the visible
		// page in step when the user swipes.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		List<String> columms = new ArrayList<String>();
		columms.add("最新上传");
		columms.add("人气排行");
		if (columms != null) {
			// The list size sets the page count: two titles give getCount 2, so only positions 0
			// and 1 reach getItem.
			adapter.setContentList(columms);
		}
		// Needed because the adapter was attached while its list was still empty.
		adapter.notifyDataSetChanged();
	}
	@Event(type = View.OnClickListener.class, value = { R.id.active_gridlist_btn_back,R.id.active_gridlist_apply })
	private void OnClick(View view) {
		if (view == backBtn) {
			this.finish();
		}else if(view == applyBtn){
			if(state == 3){
				showToast("活动已结束");
			}else{
				if(!user.isLogined()){
					showToast("请先登录");
					OpenHandler.openUserLoginActivity(context);
				}else{
					checkApply();
				}
			}
		}
	}
	// The registration state arrives asynchronously, so the callback decides what to do next
	private void checkApply() {
		userid = user.getUserId();
		// Opened before the request and closed in onFinished, which runs after success and error
		// alike.
		showProgressDialog("查看你是否已报名,请稍候...");
		Api.isRegisterForActivity(userid, id, new CallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// A "result" of 1 means already registered; any other value opens the apply
					// screen. A missing key throws, so nothing opens, though onFinished still
					// closes the dialog.
					int code = new JSONObject(result).getInt("result");
					if(code == 1){
						isapply = true;
						showToast("您已经报名");
					}else{
						isapply = false;
						OpenHandler.openActvieApplyActivity(context, id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				showToast("是否报名查看失败");
			}
			@Override
			public void onFinished() {
				super.onFinished();
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Inner class so getItem can read the enclosing activity's id for each fragment.
	 */
	public class ActiveGridPagerAdapter extends FragmentPagerAdapter{
		private List<String> columns = new ArrayList<>();

		public ActiveGridPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * A null list is ignored and the previous one kept; the passed list is stored as is, not
		 * copied.
		 */
		public void setContentList(List<String> column){
			if(column != null){
				this.columns = column;
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a fresh fragment each call; FragmentPagerAdapter calls this only for pages it
			// has not created yet. Position 0 gets type 1, position 1 type 2, and any other
			// position keeps the fragment's own default.
			ActivityGridFragment agf = new ActivityGridFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", id);
			if(position == 0){
				agf.setType(1);
			}else if(position == 1){
				agf.setType(2);
			}
			agf.setArguments(bundle);
			return agf;
		}

		@Override
		public int getCount() {
			return columns==null?0:columns.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return columns==null?null:columns.get(position);
		}


	}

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
