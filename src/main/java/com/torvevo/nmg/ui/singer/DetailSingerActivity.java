/*
 * Shows one musician or catalogue entry in two tabs, works and introduction, with a mini-player
 * bar at the bottom. The intent's id, image and showflag extras drive loadData, which fetches the
 * entry, fills the header, builds the tabs and records it in history; the collect button toggles a
 * favourite through the API. The player state comes from the service through an UPDATE broadcast
 * that the receiver holds only between onResume and onPause, while a polling thread started in
 * onResume feeds the bottom progress bar through the handler. Play, pause and the playlist sheet
 * are driven by broadcasts and fragment transactions.
 */
package com.torvevo.nmg.ui.singer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.main.EmptyFragment;
import com.torvevo.nmg.ui.musician.fragment.SingerInfoFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.PlaylistManageFragment;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.CircleImageView;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is injected by xUtils from the annotation, so the ViewInject fields are filled before
 * onCreate calls init.
 */
@ContentView(R.layout.activity_detail_singer)
public class DetailSingerActivity extends BaseActivity {
	public static ArrayList<Music> musicsList;
	@ViewInject(R.id.program_title)
	private TextView programTitle;//歌曲名
	@ViewInject(R.id.program_image_small)
	private CircleImageView program_image_small;//歌曲图标
	@ViewInject(R.id.program_title_info)
	private TextView programInfo;//专辑名
	
	@ViewInject(R.id.play_btn)
	public ImageView ivPlayBtn;// 播放按钮
	@ViewInject(R.id.play_menu_btn)
	public ImageView menuBtn;//播放列表
	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;// 进度条
	private boolean collectState;// 是否收藏
	
	@ViewInject(R.id.progress_bar_top)
	private ProgressBar progressBarBottem;// 播放进度条
	@ViewInject(R.id.detail_center_title)
	private TextView tvTitle;// 标题

	@ViewInject(R.id.iv_base_back)
	private ImageView ivBack;// 返回按钮
	@ViewInject(R.id.icon_detail_singer_share)
	private ImageView ivShareDatail;// 分享
	@ViewInject(R.id.iv_detail_singer_collect)
	private ImageView ivCollectDatail;// 收藏
	@ViewInject(R.id.iv_detail_singer_image)
	private RatioImageView ivTopImage;// 头部图片
	@ViewInject(R.id.tv_detail_singer_title)
	private TextView tvDetailTitle;
	@ViewInject(R.id.handle)
	private LinearLayout linearBottom;// 底部播放
	@ViewInject(R.id.vp_singer_detail_viewpager)
	private ViewPager viewPager;// 内容页
	@ViewInject(R.id.tab_singer_detail_tab)
	private TabLayout tabLayout;// tb
	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;// 动画
	private TabPagerAdapter pagerAdapter;// Tb适配器
	/**
	 * Tab titles, works then introduction; the array length is the pager's page count and picks
	 * which tab hides its right divider.
	 */
	private String[] tabList = new String[] { "作品", "简介" };
	/**
	 * Reassigned each time the pager creates page 0; the receiver and the bottom-bar click read
	 * whichever instance was created last.
	 */
	private SingPlayListFragment singPlayListFragment;// 作品
	/**
	 * Parsed detail of the current entry; it stays null until a fetch succeeds, so every reader
	 * checks it first.
	 */
	private Content contentList;
	private HistoryDao historyDao;// 历史记录
	private User user;// 用户
	private Music music;//音乐
	/**
	 * The status and selectId fields come from the last UPDATE broadcast and are handed to the
	 * works fragment when it is created, so a new page shows the current highlight.
	 */
	int status;//播放状态
	int selectId;//当前播放条目
	/**
	 * Reused for PLAY and PAUSE by changing only its action, except on the mobile-network branch,
	 * which replaces it.
	 */
	Intent broadcastIntent;//发给播放服务的广播
	/** 专辑条目 id */
	private int itemId = 0;
	/**
	 * Image passed in by the caller; it replaces the server image before saving history and before
	 * sharing.
	 */
	private String itemimage = "";
	/** 是否显示图片 */
	private boolean showImageFlag;

	/**
	 * 分页参数
	 */
	private PageOne pageOne = new PageOne();
	/**
	 * Switches pages without smooth scrolling and recolours the tab's custom view; it depends on
	 * initTopTab having given every tab a custom view first.
	 */
	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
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
	 * A reused activity re-reads the extras and refetches, so the page shows the newly requested
	 * entry.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initContent(intent);
		loadData();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * A missing id gives 0 and a missing showflag gives true, which means musician mode.
	 */
	private void initContent(Intent intent) {
		itemId = intent.getIntExtra("id", 0);
		itemimage = intent.getStringExtra("image");
		showImageFlag = intent.getBooleanExtra("showflag", true);
	}

	/**
	 * Starts the player service, prepares the receiver used from onResume, sets the title and play
	 * icon from the shared player, then starts the first fetch.
	 */
	private void init() {
		initContent(getIntent());
		// 启动播放服务
		startService(new Intent(context, MusicPlayerService.class));
		broadcastIntent = new Intent();
		myReciver = new MusicReciver();
		user = User.getInstance();
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		// The flag picks the page mode: true shows the musician-detail title, false shows the
		// catalogue title; the same flag later picks history and collect type 2 or 9.
		if (showImageFlag) {
			tvTitle.setText("音乐人详情");
		} else {
			tvTitle.setText("目录");
		}
		if(MyApplication.mediaPlayer != null && MyApplication.mediaPlayer.isPlaying()){
			ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector_playing);
		}else{
			ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector);
		}
		historyDao = new HistoryDao();
		playStateLayout.setVisibility(View.VISIBLE);
		playStateLayout.startRegisterLayout();
		loadData();
	}

	/**
	 * Recreates the adapter on every call, so the tab views and fragments are rebuilt from the
	 * current contentList.
	 */
	private void initTopTab() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				// The custom view has to be set before setCheckedState, because that method
				// injects into tab.getCustomView().
				tab.setCustomView(pagerAdapter.getTabView(i));
				// 默认选中第一个
				if (i == 0)
					setCheckedState(tab, true);
			}
		}
	}

	/**
	 * Shows the loading layout, then asks for page zero of the entry's content; onFinished runs
	 * after either success or error, so the loading layout is always hidden.
	 */
	private void loadData() {
		progress.setVisibility(View.VISIBLE);
		Api.get_content_list(itemId, 0, pageOne,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						contentList = JsonParser.get_content_list(result);
						if (contentList != null) {
							tvDetailTitle.setText(contentList.getTitle());
							ImageLoaderInterface.imageLoader.displayImage(contentList.getImgUrlTop(),
									ivTopImage, ImageLoaderInterface.options);
							// Tabs are built only after parsing, so page 0 gets the content; the
							// id and image set afterwards are for the history record.
							initTopTab();
							contentList.setId(itemId);
							contentList.setImgUrl(itemimage);
							// Musician entries are saved with type 2 set on the object; catalogue
							// entries go through the overload with type 9.
							if (showImageFlag) {
								contentList.setType(2);
								historyDao.saveHistory(contentList);
							} else {
								historyDao.saveHistory(contentList, 9);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Tabs are still built on failure; with contentList null the fragments are
						// created empty.
						initTopTab();
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

						progress.setVisibility(View.GONE);
						if (contentList != null) {
							isCollectState(contentList.isCollect());
						}
					}
				});
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Inflates one tab header and hides the right divider only on the last tab; with two tabs,
		 * position 1 has none.
		 */
		public View getTabView(int position) {
			View view = getLayoutInflater().inflate(R.layout.tablayout_item_info, null);
			TabViewHolder holder = new TabViewHolder();
			x.view().inject(holder, view);
			holder.tabTitle.setText(tabList[position]);
			if (position == tabList.length - 1) {
				holder.rightdivider_line.setVisibility(View.GONE);
			} else {
				holder.rightdivider_line.setVisibility(View.VISIBLE);
			}
			return view;
		}

		/**
		 * Called by the pager when it needs a page; page 0 gets the play state and content, page 1
		 * gets only the introduction text, and any other position gets an empty fragment.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;
			switch (position) {
			case 0:
				singPlayListFragment = new SingPlayListFragment();
				if (null != contentList) {
					contentList.setId(itemId);
					singPlayListFragment.setShowImageFlag(showImageFlag);
					singPlayListFragment.setSelectId(status, selectId);
					singPlayListFragment.setContent(contentList);
				}
				fragment = singPlayListFragment;
				break;
			case 1:
				SingerInfoFragment singerInfoFragment = new SingerInfoFragment();
				if (null != contentList) {
					singerInfoFragment.setContent_info(contentList.getIntroduce());
				}
				fragment = singerInfoFragment;
				break;
			default:
				fragment = new EmptyFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabList.length;
		}

	}

	public class TabViewHolder {

		@ViewInject(R.id.tab_title)
		public TextView tabTitle;

		@ViewInject(R.id.bottom_line)
		public View divider_line;
		@ViewInject(R.id.right_line)
		public View rightdivider_line;

		/**
		 * The position argument is not read; only the flag picks the colour and the underline.
		 */
		public void setChecked(boolean isChecked, int position) {
			if (isChecked) {
				tabTitle.setTextColor(getResources().getColor(
						R.color.color_tab_select));
				divider_line.setVisibility(View.VISIBLE);
			} else {
				tabTitle.setTextColor(getResources().getColor(
						R.color.main_tab_text_color_normal));
				divider_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * No holder is cached, so each call re-injects a new holder into the tab's existing custom
	 * view.
	 */
	private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
		View view = tab.getCustomView();
		TabViewHolder holder = new TabViewHolder();
		x.view().inject(holder, view);
		holder.setChecked(isChecked, tab.getPosition());
	}

	/**
	 * One xUtils click handler for six views; it tells them apart by comparing the clicked view
	 * with the injected fields.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.iv_base_back,
			R.id.icon_detail_singer_share, R.id.iv_detail_singer_collect,R.id.handle,R.id.play_btn,R.id.play_menu_btn})
	private void onClick(View v) {
		if (v == ivBack) {
			finish();
		} else if (v == ivShareDatail) {
			//分享使用传入的条目图片
			if (contentList!=null) {
				contentList.setImgUrl(itemimage);
			}
			OpenHandler.openShareDialog(context,contentList);

		} else if (v == ivCollectDatail) {
			// Collecting needs a login; without one the login screen opens, and before the content
			// has loaded the tap does nothing.
			if (User.isAlreadyLogined()) {
				if (contentList == null) {
					return;
				}
				if (contentList.isCollect()) {
					cancleCollect();
				} else {
					sussCollect();
				}
			} else {
				OpenHandler.openUserLoginActivity(context);
			}
		} else if(v == linearBottom){
			//跳转到播放页面
			Intent intent = new Intent(context,MusicPlayActivity.class);
			// The works fragment's content id is passed so the player page knows the entry;
			// without a fragment the intent has no id.
			if (null != singPlayListFragment) {
				intent.putExtra("id",singPlayListFragment.getContentId());
			}
			startActivity(intent);
			overridePendingTransition(R.anim.act_in, R.anim.act_out);
		} else if (v == ivPlayBtn) {
	        //更新底部栏的UI
			 //判断是否在播放
			if(music != null){
				if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE
						&& !ConfigKeep.isAllowDownload(true)) {
					ToastUtils.showToast("请打开设置-使用移动网络");
				    if (MyApplication.mediaPlayer.isPlaying()) {
				    	broadcastIntent = new Intent("com.torvevo.nmg.action.PAUSE");
						sendBroadcast(broadcastIntent);
				    }
				} else {
					// The icon is switched at once, before the service reports the new state in
					// its next UPDATE broadcast.
					if (!MyApplication.mediaPlayer.isPlaying()) {
						ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector_playing);
						broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
					} else {
						broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
						ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector);
					}
					sendBroadcast(broadcastIntent);
				}
			}
		} else if(v == menuBtn){//显示播放列表
			 openPlayListFragment();
		}

	}

	/**
	 * 显示播放列表fragment
	 */
	private void openPlayListFragment(){
		// The playlist sheet is added over the container with a back-stack entry, so Back or
		// closePlayListFragment pops it; committing with state loss allowed avoids a failure when
		// state has already been saved.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		PlaylistManageFragment playlist = new PlaylistManageFragment();
		transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out,
				R.anim.push_bottom_in, R.anim.push_bottom_out);
		transaction.add(R.id.player_fragment_container, playlist);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	public void closePlayListFragment(){//关闭播放列表
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取消收藏
	 */
	private void cancleCollect() {
		try {
			// Third argument 0 removes the favourite; only response code "000" clears the flag,
			// updates the icon and shows the toast, and other results change nothing.
			Api.add_collect(itemId, showImageFlag ? 2 : 9, 0, 0, 0,
					new CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							BackMessage mBackMessage = JsonParser
									.getMessageState(result);
							if (mBackMessage.getCode().equals("000")) {
								contentList.setCollect("0");
								isCollectState(false);
								showToast("取消收藏");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override
						public void onCancelled(CancelledException cex) {

						}

						@Override
						public void onFinished() {

						}
					});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加收藏
	 */
	private void sussCollect() {
		try {
			// Same call with 1 to add; the type again follows the page mode.
			int type = showImageFlag ? 2 : 9;
			Api.add_collect(itemId, type, 1, 0, 0,
					new CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							BackMessage mBackMessage = JsonParser
									.getMessageState(result);
							if (mBackMessage.getCode().equals("000")) {
								contentList.setCollect("1");
								isCollectState(true);
								showToast("收藏成功");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override
						public void onCancelled(CancelledException cex) {

						}

						@Override
						public void onFinished() {

						}
					});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only swaps the background icon; the collect flag itself lives on contentList.
	 */
	public void isCollectState(boolean stateFlag) {
		if (stateFlag) {
			ivCollectDatail
					.setBackgroundResource(R.mipmap.icon_collect_btn_select_red);
		} else {
			ivCollectDatail.setBackgroundResource(R.mipmap.icon_collect_btn_press);
		}
	}
	/**
	 * The progress values start at 1 so a tick before any broadcast gives 100%; the receiver sets
	 * the total, which defaults to 100 when the extra is absent.
	 */
	int totalms = 1;
	int curms = 1;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				// Message 20 turns milliseconds into a percentage: 30000 of 120000 ms gives
				// 30000*100/120000 = 25. The product is an int, so very long positions can
				// overflow.
				if(totalms!=0){
                  int pro = (curms*100)/totalms;
                  progressBarBottem.setProgress(pro);
				}
			 break;
			}
		}	
	};
	MusicReciver myReciver;
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();//更新底部播放栏
		intentFilter.addAction("com.torvevo.nmg.action.UPDATE");
		intentFilter.addAction("com.torvevo.nmg.action.DISSDIALOG");//解散播放
		// Registering here and unregistering in onPause means UPDATE broadcasts reach this page
		// only while it is in the foreground.
		registerReceiver(myReciver, intentFilter);
		isrunable = true;
		// A new polling thread starts on each resume; the previous one was interrupted in onPause
		// and left its loop.
		myThread = new myrunabe();
		myThread.start();
		//重新初始化收藏状态
		loadDataSetCollectState();
	}
	@Override
	protected void onStart() {
		super.onStart();
		//通知更新底部播放栏
		sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
	}
	Thread myThread;
	volatile boolean isrunable = true;
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myReciver);
		if (myThread != null) {
			myThread.interrupt();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends any poller loop at its next check.
		isrunable = false;
		super.onDestroy();
	}
	class myrunabe extends Thread{
		public void run(){
			// Samples the shared player once a second while it is playing and posts message 20; an
			// interrupt during sleep breaks the loop.
			while(isrunable){
				if(MyApplication.mediaPlayer != null && MyApplication.mediaPlayer.isPlaying()){
				curms = (int)MyApplication.mediaPlayer.getCurrentPosition();
				handler.sendEmptyMessage(20);
			   }
		    try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			}

		}
	}

	private class MusicReciver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// UPDATE carries the track, its length, the play status and the selected row. Status 3
			// highlights that row in the works list, and any other status clears the highlight
			// with -1.
			if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
			    music = (Music) intent.getSerializableExtra("music");
			    totalms = intent.getIntExtra("totalms", 100);
			    status = intent.getIntExtra("status", -1);
			    selectId = intent.getIntExtra("selectId", -1);
			    // The try also covers the case where the works fragment or its adapter has not
			    // been created yet.
			    try {
					if(music!=null){
						programTitle.setText(music.getMusicName());
						programInfo.setText(music.getAlbumName());
						ImageLoaderInterface.imageLoader.displayImage(music.getImage(), program_image_small,
	                      ImageLoaderInterface.optionsProgrem);
					}
					// 3 表示正在播放
					if(status == 3){
						singPlayListFragment.singPlayAdapter.notifaSelectNotifa(selectId);
						ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector_playing);
					}else{
						singPlayListFragment.singPlayAdapter.notifaSelectNotifa(-1);
						ivPlayBtn.setImageResource(R.mipmap.singer_play_btn_selector);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(intent.getAction().equals("com.torvevo.nmg.action.DISSDIALOG")){
				
			}
		}
	};
	/**
	 * 重新获取收藏状态
	 */
	private void loadDataSetCollectState() {
		// Runs on every resume, after returning from login or another page, and refreshes only the
		// collect icon; it also replaces contentList with the fresh parse, and a failure rebuilds
		// the tabs.
		Api.get_content_list(itemId, 0, pageOne,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						contentList = JsonParser.get_content_list(result);
						if (contentList != null) {
							isCollectState(contentList.isCollect());
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						initTopTab();
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						if (contentList != null) {
							isCollectState(contentList.isCollect());
						}
						
					}
				});
	}

	/**
	 * These BaseActivity hooks are left empty because the page sets itself up through the xUtils
	 * annotations and init().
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
