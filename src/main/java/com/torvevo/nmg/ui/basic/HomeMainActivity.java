/*
 * Home screen that starts the music player and download services and shows a pull-to-refresh list
 * of recommended columns fetched from the API. The header's search and user-center buttons and
 * each section's tap open other screens. Every resume refreshes the user avatar, registers a
 * receiver for playback updates and reloads the list; onPause unregisters that receiver. Playback
 * broadcasts store status and selectId in public fields and then redraw the adapter. The download
 * service is bound into a static field for the activity's lifetime and unbound in onDestroy. The
 * back key needs two presses within 2000 ms to finish.
 */
package com.torvevo.nmg.ui.basic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.download.DownloadService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleActivity;
import com.torvevo.nmg.ui.home.adapter.HomeAdapter;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.search.SearchAllActivity;
import com.torvevo.nmg.ui.singer.SingerActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.view.CircleImageView;
import com.torvevo.update.TorvevoUpdateAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeMainActivity extends BaseActivity{

	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.swipeRefreshLayout)
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@ViewInject(R.id.logo_home)
	private ImageView ivHomeLogo;

	@ViewInject(R.id.iv_home_search)
	private ImageView ivSearchBtn;

	@ViewInject(R.id.iv_usercenter_btn)
	private CircleImageView ivUsercenterBtn;

	/**
	 * Passed as the first argument of Api.homepage_recommend on every load.
	 */
	private static final int recommendNum = 4;

	private HomeAdapter homeAdapter;
	private List<Column> columns;
	private SharedUser sharedUser;
	private User user;
	/**
	 * Cleared and rebuilt on each section tap, so an unmatched id leaves it null and nothing is
	 * started.
	 */
	Intent intentMore = null;

	@ViewInject(R.id.bar)
	private ProgressBar mProgressBar;
	/**
	 * Pull-to-refresh path: shows the refresh spinner and reloads; loadDate's onFinished turns the
	 * spinner off again.
	 */
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			p("onRefresh");
			swipeRefreshLayout.setRefreshing(true);
			loadDate();
		}
	};

	private MusicReciver myReciver;

	/**
	 * Both stay -1 until an UPDATE broadcast arrives. onResume resets selectId to -1 unless status
	 * is 3.
	 */
	public int selectId = -1;
	public int status = -1;

	/**
	 * 播放状态显示布局
	 */
	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init reads injected views, so it has to run after super.onCreate has set up the content
		// view.
		init();
	}

	private void init() {
		TorvevoUpdateAgent.update(this);

		ConfigKeep.setChannleOpen(true);

		// The receiver is only created here. It is registered in onResume and unregistered in
		// onPause, so updates are received only while the screen is in the foreground.
		startService(new Intent(context, MusicPlayerService.class));
		myReciver = new MusicReciver();
		// 服务开启
		startDownloadService();

		ivHomeLogo.setVisibility(View.VISIBLE);
		ivSearchBtn.setVisibility(View.VISIBLE);
		ivUsercenterBtn.setVisibility(View.VISIBLE);

		homeAdapter = new HomeAdapter(context);
		homeAdapter.setOnChangeTab(new OnClickTabChange());

		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(homeAdapter);

		playStateLayout.setVisibility(View.VISIBLE);
		playStateLayout.startRegisterLayout();
	}

	/**
	 * Shows the progress bar and requests the recommended columns. onFinished hides both spinners
	 * whatever the outcome. Errors and cancellation are ignored, and onSuccess only replaces the
	 * adapter's data when the parse gives a non-empty list, so a failed or empty response keeps
	 * the list already on screen.
	 */
	private void loadDate() {
		mProgressBar.setVisibility(View.VISIBLE);
		Api.homepage_recommend(recommendNum, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				swipeRefreshLayout.setRefreshing(false);
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				// The field takes the parsed value even when it is null or empty, but the adapter
				// is only updated below.
				columns = JsonParser.getHomePageData(result);
				if (columns != null && columns.size() > 0) {
					homeAdapter.setColumns(columns);
					homeAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Tells the two buttons apart by view identity against the injected fields.
	 */
	@Event(value = { R.id.iv_home_search, R.id.iv_usercenter_btn }, type = View.OnClickListener.class)
	private void onClick(View v) {
		if (v == ivSearchBtn) {
			// 搜索页
			Intent searchIntent = new Intent(context, SearchAllActivity.class);
			startActivity(searchIntent);
		} else if (v == ivUsercenterBtn) {
			// 个人中心
			Intent userIntent = new Intent(context, UserMainActivity.class);
			startActivity(userIntent);
		}

	}

	/**
	 * Rereads the stored user on every call, so a login or logout made on another screen shows up
	 * on return. A logged-in user gets the photo loaded from its URL; anyone else gets the default
	 * icon.
	 */
	private void initUserLogin() {
		sharedUser = new SharedUser(context);
		user = sharedUser.readUserInfo();
		if (user.isLogined()) {
			imageLoader.displayImage(user.getPhotoUrl(), ivUsercenterBtn, optionsPhoto);
		} else {
			ivUsercenterBtn.setImageResource(R.mipmap.icon_usercenter_btn);
		}
	}

	/**
	 * Registration here is paired with the unregistration in onPause. Of the three actions,
	 * onReceive acts only on UPDATE.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initUserLogin();
		// 推送
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// 注册广播监听器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.nmg.action.UPDATE_ALL");
		filter.addAction("com.torvevo.nmg.action.UPDATE");
		filter.addAction("com.torvevo.nmg.notif_cancelled");
		registerReceiver(myReciver, filter);
		// 不在播放状态时清除播放标识
		if (status != 3) {
			selectId = -1;
		}
		// Reloads on every resume, including the first one right after onCreate.
		loadDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 推送
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		// 注销广播
		unregisterReceiver(myReciver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解绑服务
		unbindService(mConnectionDownloadService);
	}

	/**
	 * Starting the service first keeps it running on its own. Binding then delivers the
	 * LocalBinder to mDownloadService, and onDestroy releases that binding.
	 */
	public void startDownloadService() {
		Intent intent = new Intent(this, DownloadService.class);
		// 服务开启
		startService(intent);
		// 绑定服务
		bindService(intent, mConnectionDownloadService, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Null until onServiceConnected runs and again after a disconnect.
	 */
	public static DownloadService mDownloadService;
	// 服务绑定
	private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mDownloadService = ((DownloadService.LocalBinder) binder).getService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloadService = null;
		}
	};

	/**
	 * 返回键：两秒内连按两次退出
	 */
	private long exitTime = 0;

	/**
	 * Back key: a registered onClickBackKeyListener may consume the press first. Otherwise a press
	 * more than 2000 ms after the recorded time only shows a toast and records the time, and a
	 * press within 2000 ms finishes. Example: a press at 10000 records 10000, a press at 11500
	 * (diff 1500) finishes, while a press at 12500 (diff 2500) would toast again. Since exitTime
	 * starts at 0, the first press always toasts. Every back path returns true; other keys go to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onClickBackKeyListener != null) {
				// 由监听者决定是否拦截返回键
				boolean isIntercept = onClickBackKeyListener.onClickBackKey();
				if (isIntercept)
					return isFinish;
			}
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出返回到桌面");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

	/**
	 * 广播接收器 接收播放状态和当前播放id 通知首页更新
	 */
	private class MusicReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to -1, the same as the initial values.
			if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
				status = intent.getIntExtra("status", -1);
				selectId = intent.getIntExtra("selectId", -1);
				// 通知首页更新
				homeAdapter.notifyDataSetChanged();
			}
		}

	}

	
	
	/**
	 * Maps section ids to pages. Ids 1, 2, 3, 4 and 6 open SingerActivity with type 4, 1, 3, 5 and
	 * 7. Id 5 opens FolkTaleActivity with no extra.
	 */
	private class OnClickTabChange implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The section's id picks the page (HomeSectionViewHolder keeps the section as the view's
			// first tag). An id outside 1–6 opens nothing.
			int sectionId = ((Column) view.getTag(R.id.tag_first)).getId();
			intentMore = null;
			if (sectionId == 1) {
				intentMore = new Intent(context, SingerActivity.class);
				intentMore.putExtra("type", 4);
			} else if (sectionId == 2) {
				intentMore = new Intent(context, SingerActivity.class);
				intentMore.putExtra("type", 1);
			} else if (sectionId == 4) {
				intentMore = new Intent(context, SingerActivity.class);
				intentMore.putExtra("type", 5);
			} else if (sectionId == 3) {
				intentMore = new Intent(context, SingerActivity.class);
				intentMore.putExtra("type", 3);
			} else if (sectionId == 5) {
				intentMore = new Intent(context, FolkTaleActivity.class);
			}else if (sectionId == 6) {
				intentMore = new Intent(context, SingerActivity.class);
				intentMore.putExtra("type", 7);
			}
			if (intentMore != null) {
				startActivity(intentMore);
			}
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
