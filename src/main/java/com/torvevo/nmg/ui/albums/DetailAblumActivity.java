/*
 * Shows one album's tracks in a pull-to-refresh, load-more list and drives playback through a
 * music service and broadcasts. The album id and image arrive in the starting intent. loadData
 * fetches one page of the album. On the first page it writes the title, header image and a history
 * row; on every page it appends the tracks and hands the album's content-id list to
 * MusicPlayerService. Tapping a row fetches that track's detail, plays it, then reloads the list.
 * While the activity is resumed, a receiver updates the bottom player bar from UPDATE broadcasts,
 * and a one-second polling thread feeds the progress bar through a Handler.
 */
package com.torvevo.nmg.ui.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.adapter.SingPlayListAdapter;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_detail_ablum)
public class DetailAblumActivity extends BaseActivity {
	// 返回按钮
	@ViewInject(R.id.iv_base_back)
	private ImageView ivBack;
	// 内容收藏按钮
	@ViewInject(R.id.iv_detail_ablum_collect)
	private ImageView ivCollectDatail;
	// 分享按钮
	@ViewInject(R.id.icon_detail_ablum_share)
	private ImageView ivShareDatail;
	// 标题头部图片
	@ViewInject(R.id.iv_detail_ablum_image)
	private ImageView ivTopImage;
	// 标题
	@ViewInject(R.id.tv_detail_ablum_title)
	private TextView tvDetailTitle;
	
	/**
	 * Thumbnail in the bottom player bar, filled from the music image of the UPDATE broadcast.
	 */
	@ViewInject(R.id.program_image_small)
	private ImageView program_image_small;
	// 播放暂停按钮
	@ViewInject(R.id.play_btn)
	private ImageView ivPlayBtn;
	//标题控件
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	
	//进度条
	@ViewInject(R.id.progress_bar_top)
	private ProgressBar progressBarBottem;
	
	/**
	 * Track name of the current music, set by MusicReciver.
	 */
	@ViewInject(R.id.program_title)
	private TextView programTitle;
	
	/**
	 * Album name of the current music, set by MusicReciver.
	 */
	@ViewInject(R.id.program_title_info)
	private TextView programInfo;
	
	/**
	 * Bottom player bar; tapping it opens MusicPlayActivity.
	 */
	@ViewInject(R.id.handle)
	private LinearLayout linearBottom;
	
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;

	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	// intent传过来的专辑id
	private int itemId = 0;
	/**
	 * Image taken from the intent; it replaces the server image on the history row. getStringExtra
	 * gives null when the extra is absent.
	 */
	private String itemimage="";
	// 判断程序的收藏状态
	private boolean collectState;
	// 页码对象
	private PageOne pageOne = new PageOne();
	// 总的播放列表
	List<Content> mList;
	// 用于收藏播放列表的对象
	private Content contentList;
	
	/**
	 * Content ids returned with the last loaded page, sent to MusicPlayerService as the "list"
	 * extra.
	 */
	private List<Integer> mcIdList;
	private SingPlayListAdapter singPlayAdapter;
	// 用户对象
	private User user;
	//当前播放点击的内容的Id
	private int contentId;
	//数据库操作对象
	private HistoryDao historyDao;
	
	/**
	 * Download records, checked before a download is started.
	 */
	private DownloadDao dao;
	/**
	 * Registered in onResume and unregistered in onPause.
	 */
	MusicReciver myReciver;
	/**
	 * Replaced by a new polling thread on each resume.
	 */
	Thread myThread;

	/**
	 * Takes the album id and image of the new intent and loads that album from page one, so its
	 * rows replace the old album's and the title, header image and history are written again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initContent(intent);
		singPlayAdapter.clear();
		pageOne.setFirstPage();
		loadData();
	}

	private void initContent(Intent intent) {
		// A missing "id" gives 0, which is then sent as the album id.
		itemId = intent.getIntExtra("id", 0);
		itemimage = intent.getStringExtra("image");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	private void init() {
		
		// Started before anything else; loadData starts it again with the id list, which delivers
		// a new intent to the already running service.
		Intent intent = new Intent(context, MusicPlayerService.class);
		startService(intent);
		
		user = User.getInstance();
		
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("专辑");
		historyDao = new HistoryDao();
		dao=DownloadDao.getInstance(context);
		
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		
		recyclerView.setOnLoadMoreListener(onLoadMoreListener);
		
		recyclerView.setOnItemClickListener(onItemClickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new ItemDivider(context,R.drawable.item_divider));
		recyclerView.setHasFixedSize(false);
		// Load-more only comes through onLoadMoreListener, with auto loading turned off.
		recyclerView.setAutoLoadMore(false);
		
		singPlayAdapter = new SingPlayListAdapter();
		singPlayAdapter.setOnPlayClick(new OnClickPlay());
		recyclerView.setAdapter(singPlayAdapter);
		
		// Reused by the play button, which only changes its action before each broadcast.
		broadcastIntent =  new Intent();
		
		myReciver =  new MusicReciver();
		
		// Must run before loadData in onCreate, because loadData reads itemId.
		initContent(getIntent());
	}
	
	
	/**
	 * Advances pageOne and fetches the next page. loadData appends its rows, or rolls the page
	 * back when the server returns none.
	 */
	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			pageOne.nextPage();
			isAutoPlay =false;
			loadData();
		}
	};
	
	/**
	 * Empties the list at once, so the reload starts from an empty adapter, then fetches page one
	 * again. onFinished stops the spinner.
	 */
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
        	if (singPlayAdapter != null) {
				singPlayAdapter.clear();
				singPlayAdapter.notifyDataSetChanged();
			}
			pageOne.setFirstPage();
			isAutoPlay =false;
			loadData();
        }
    };

	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int pos) {
			// On mobile data without the setting that allows it, a tap only shows a toast and
			// pauses anything playing. Otherwise the row's content id goes to loadDataDetail.
			if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE&&!ConfigKeep.isAllowDownload(true)){
				ToastUtils.showToast("请打开设置-使用移动网络");
				if(MyApplication.mediaPlayer.isPlaying()){
					broadcastIntent =  new Intent("com.torvevo.nmg.action.PAUSE");
			    	sendBroadcast(broadcastIntent);
				}
			}else{
				Content content=singPlayAdapter.getItem(pos);
				if(content!=null){
					loadDataDetail(content.getId());
				}
			}
		}
	};

	private void loadData() {
		// Failures leave the list as it was: onError and onCancelled do nothing, and onFinished
		// still stops the refresh spinner.
		Api.get_content_list(itemId, 0, pageOne, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				contentList = JsonParser.get_content_list(result);
				if (contentList != null) {
					isCollectState(contentList.isCollect());
					// Only the first page sets the header and writes history, so paging adds no
					// history rows. The saved object gets the album id, the intent's image and
					// type 3.
					if (pageOne.isFirstPage()) {
						tvDetailTitle.setText(contentList.getTitle());
						ImageLoaderInterface.imageLoader.displayImage(contentList.getImgUrlTop(), ivTopImage, ImageLoaderInterface.options);
						contentList.setId(itemId);
						contentList.setImgUrl(itemimage);
						contentList.setType(3);
						historyDao.saveHistory(contentList);
						
					}
					mList = contentList.getContents();
					mcIdList = contentList.getcIdList();
					if(mList!=null&&mList.size()>0){
						singPlayAdapter.addContents(mList);
						singPlayAdapter.notifyDataSetChanged();
					}else{
						// No tracks past the last page: the page goes back to the one the list shows,
						// which reshDatahit reloads after a track is tapped.
						pageOne.rollBackPage();
					}
					// 把专辑的播放列表交给播放服务
					Intent serviceIntent = new Intent(context, MusicPlayerService.class);
					// Sent even when the page is empty. The cast requires the parsed list to be an
					// ArrayList, or it throws ClassCastException.
					serviceIntent.putIntegerArrayListExtra("list",(ArrayList<Integer>) mcIdList);
					startService(serviceIntent);
				}
				if (recyclerView != null) {
					// Called for every reply, even an empty one. If parsing gave null, mList still
					// holds the previous page's list.
					recyclerView.notifyMoreFinish(mList);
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
				// Reapplies the collect icon after every request. After an error, contentList is
				// the last one parsed.
				if (contentList != null) {
					isCollectState(contentList.isCollect());
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.iv_base_back, 
			R.id.icon_detail_ablum_share,
			R.id.iv_detail_ablum_collect,R.id.handle,R.id.play_btn })
	private void onClick(View v) {
		if (v == ivBack) {
			finish();
		} else if (v == ivShareDatail) {
			OpenHandler.openShareDialog(context, contentList);
		} else if (v == ivCollectDatail) {
			// Collecting needs a logged-in user. contentList is null until the first page arrives,
			// and then the tap does nothing.
			if(User.isAlreadyLogined()){
				if (contentList == null) {
					return;
				}
				if (contentList.isCollect()) {
					cancleCollect();
				} else {
					sussCollect();
				}
			}else{
				OpenHandler.openUserLoginActivity(context);
			}
		}else if(v == linearBottom){
			Intent intent=new Intent(context, MusicPlayActivity.class);
			startActivity(intent);
			DetailAblumActivity.this.overridePendingTransition(R.anim.act_in, R .anim.act_out);
		}else if(v==ivPlayBtn){
			// Same mobile-data rule as a row tap.
			if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE&&!ConfigKeep.isAllowDownload(true)){
				ToastUtils.showToast("请打开设置-使用移动网络");
				if(MyApplication.mediaPlayer.isPlaying()){
					broadcastIntent =  new Intent("com.torvevo.nmg.action.PAUSE");
			    	sendBroadcast(broadcastIntent);
				}
			}else{
				// The icon is chosen from the player state at tap time, before the broadcast, so
				// it may differ from the real state until the next UPDATE broadcast resets it.
				if(!MyApplication.mediaPlayer.isPlaying()){
					ivPlayBtn.setImageResource(R.mipmap.play_btn_selector_playing);
					broadcastIntent.setAction("com.torvevo.nmg.action.PLAY");
					sendBroadcast(broadcastIntent);
				}else{
			    	broadcastIntent.setAction("com.torvevo.nmg.action.PAUSE");
			    	ivPlayBtn.setImageResource(R.mipmap.play_btn_selector);
			    	sendBroadcast(broadcastIntent);
				}
			}
		}
	}

	private void cancleCollect() {
		try {
			// The third argument is 0 here and 1 in sussCollect. Only code "000" changes the flag
			// and icon; any other reply leaves both unchanged and shows nothing.
			Api.add_collect(contentList.getId(), 1, 0, 0, 0, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					BackMessage mBackMessage = JsonParser.getMessageState(result);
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
				public void onCancelled(Callback.CancelledException cex) {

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
	 * Same request as cancleCollect with the third argument 1. On code "000" it marks the content
	 * collected ("1") and turns the icon red.
	 */
	private void sussCollect() {
		try {
			Api.add_collect(contentList.getId(), 1, 1, 0, 0, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							BackMessage mBackMessage = JsonParser.getMessageState(result);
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
						public void onCancelled(Callback.CancelledException cex) {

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
	 * Red icon when collected, grey otherwise. It is called after each page and after each
	 * successful toggle.
	 */
	public void isCollectState(boolean stateFlag) {
		if (stateFlag) {
			ivCollectDatail.setBackgroundResource(R.mipmap.icon_collect_btn_select_red);
		} else {
			ivCollectDatail.setBackgroundResource(R.mipmap.icon_collect_btn_press_hui);
		}
	}

	private void loadDataDetail(int id) {
		// Kept in a field because the callback passes it to MusicPlayerService.play. Whether the
		// detail call succeeds or fails, onFinished reloads the list through reshDatahit.
		contentId=id;
		Api.get_content_detail(id, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Content content = JsonParser.get_content_detail(result);
				if (content != null) {
					MusicPlayerService.play(context, contentId, content);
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
				reshDatahit();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This registration is paired with the unregister in onPause.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.nmg.action.UPDATE");
		filter.addAction("com.torvevo.nmg.action.DISSDIALOG");
		registerReceiver(myReciver, filter);
		// Starts a new polling thread on each resume. onPause interrupts it, which ends its loop.
		isrunable = true;
		myThread = new myrunabe();
		myThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Broadcast on every start. The UPDATE receiver is only registered later, in onResume.
		Intent in = new Intent("com.torvevo.nmg.action.UPDATE_ALL");
		sendBroadcast(in);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must follow a registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(myReciver);
		if (myThread != null) {
			myThread.interrupt();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any polling thread still looping. The flag is volatile, so the other thread sees
		// the change.
		isrunable = false;
		super.onDestroy();
	}

	private class OnClickDown implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE&&!ConfigKeep.isAllowDownload(true)){
				ToastUtils.showToast("请打开设置-使用移动网络");
			}else{
				Content data=(Content) view.getTag();
				if(data.getId()!=0){
					if (dao.isHasInforsById(data.getId())) {
						getDownloadDataDetail(data.getId());
					}else {
						showToast("您已经下载过");
					}
				}else{
					showToast("暂无数据");
				}
			}
			
		}
	}

	private class OnClickPlay implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Content data=(Content) view.getTag();
		}
	}
	
	
	/**
	 * Empties the adapter and reloads only the page pageOne currently holds. After several
	 * load-mores, the list then shows just that page's rows.
	 */
	public void reshDatahit(){
		if (singPlayAdapter != null) {
			singPlayAdapter.clear();
		}
		isAutoPlay =false;
		loadData();
	}
	
	/**
	 * Fetches the track detail and turns it into a Music for Main2Activity's download service. A
	 * null Music shows a "no download address" toast. The list is reloaded afterwards in every
	 * case.
	 */
	private void getDownloadDataDetail(int id) {
		Api.get_content_detail(id, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Content content = JsonParser.get_content_detail(result);
				if (content != null) {
					Music musicBegan=MusicPlayerService.getMusicInfo(content.getId(), content);
					if(musicBegan!=null){
						Main2Activity.mDownloadService.downloadMusic(musicBegan.toDownInfoBean());
					}else{
						showToast("暂无下载地址");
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
				reshDatahit();
			}
		});
	}

	/**
	 * Once a second, while the player is playing, stores its position in curms and posts message
	 * 20. When playback is paused nothing is posted, so the bar keeps its last value. An interrupt
	 * during sleep ends the loop.
	 */
	class myrunabe extends Thread {
		public void run() {
			while (isrunable) {
				if (MyApplication.mediaPlayer != null) {
					if (MyApplication.mediaPlayer.isPlaying()) {
						curms = (int) MyApplication.mediaPlayer.getCurrentPosition();
						handler.sendEmptyMessage(20);
					}
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
	Intent broadcastIntent ;
	/**
	 * Track length in ms from the last UPDATE broadcast, or 100 when the extra is missing. It
	 * starts at 1 so the progress division has a non-zero divisor.
	 */
	int totalms = 1;
	/**
	 * Written by the polling thread and read by the handler on the main thread.
	 */
	int curms = 1;
	private boolean isAutoPlay = true;
	private class MusicReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only UPDATE does anything; DISSDIALOG is accepted but ignored.
			if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
				Music music = (Music) intent.getSerializableExtra("music");
				totalms = intent.getIntExtra("totalms", 100);
				int status = intent.getIntExtra("status", -1);
				int selectId=intent.getIntExtra("selectId", -1);
				try {
					if (music != null) {
						programTitle.setText(music.getMusicName());
						programInfo.setText(music.getAlbumName());
						ImageLoaderInterface.imageLoader.displayImage(music.getImage(), program_image_small, ImageLoaderInterface.options);
					}
					// Status 3 highlights row selectId and shows the playing icon. Any other
					// status clears the highlight with -1.
					if (status == 3) {
						singPlayAdapter.notifaSelectNotifa(selectId);
						ivPlayBtn.setImageResource(R.mipmap.play_btn_selector_playing);
					} else {
						singPlayAdapter.notifaSelectNotifa(-1);
						ivPlayBtn.setImageResource(R.mipmap.play_btn_selector);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.torvevo.nmg.action.DISSDIALOG")) {

			}
		}
	}

	/**
	 * Created on the main thread, so it runs there and lets the polling thread's position reach
	 * the progress bar. Example: curms 45000 and totalms 180000 give 45000*100/180000 = 25.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				if (totalms != 0) {
					int progress = curms * 100 / totalms;
					progressBarBottem.setProgress(progress);
				}
				break;
			}
		}
	};
	/**
	 * Loop flag of the polling thread. onResume sets it to true and onDestroy to false.
	 */
	volatile boolean isrunable = true;

	/**
	 * This hook and the three after it are empty BaseActivity hooks; setup happens in onCreate
	 * through init().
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
