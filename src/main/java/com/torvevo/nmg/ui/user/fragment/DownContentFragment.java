/*
 * Lists the locally stored downloads of one type, read from the download database. From the list
 * the user can play finished items, pause or resume unfinished ones, or open a per-item action
 * menu. Building the view starts and binds the download service, and the connection callback sets
 * and clears the service field. Progress and error broadcasts are received between onResume and
 * onPause. A progress broadcast replaces the matching entry in the shared download list and
 * refreshes that one row. Becoming visible again, or a successful delete from the menu, reloads
 * the whole list from the database.
 */
package com.torvevo.nmg.ui.user.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.download.DownloadService;
import com.torvevo.nmg.ui.download.adapter.DownLoadAdapter;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**我的下载
 *
 */
@ContentView(R.layout.fragment_download)
public class DownContentFragment extends BaseFragment {

	@ViewInject(R.id.fragment_download_listview)
	private RecyclerView recyclerView;
	
	@ViewInject(R.id.tv_empty)
	private TextView tv_empty;
	
	private DownLoadAdapter adapter;
	/**
	 * Shared by the adapter display, progress updates and playlist building. Each reload replaces
	 * it.
	 */
	private List<DownloadInfo> infosDownload;
	private DownloadDao dao;
	/**
	 * Null until the binding connects, and again after a disconnect or onDestroy. Callers check it
	 * before use.
	 */
	private DownloadService service;
	private int type;
	private String info;
	
	public void setType(int type) {
		this.type = type;
		if (getArguments() != null) {
			getArguments().putInt("type", type);
		}
	}
	
	
	/**
	 * An instance method. The arguments bundle is attached before setType so that the type is
	 * saved into it.
	 */
	public  DownContentFragment newInstance(int type) {
		DownContentFragment downMusicFragment=new DownContentFragment();
		downMusicFragment.setArguments(new Bundle());
		downMusicFragment.setType(type);
		return downMusicFragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Falls back to the current field if the argument is missing.
			type = getArguments().getInt("type", type);
		}
		// minitView must come first, because mobtainData uses the dao and the adapter that it
		// creates.
		minitView();
		mobtainData();
	}


	private void minitView() {
		dao = DownloadDao.getInstance(context);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		
		adapter = new DownLoadAdapter(context);
		adapter.setMyOnItemClickListener(new OnItemClick());
		adapter.setOnClickListener(new MuneMoreClick());
		recyclerView.setAdapter(adapter);
		// Starting the service before binding keeps it running after this fragment unbinds in
		// onDestroy.
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	

	/**
	 * A null or empty result hides the list and shows a message. The label is 视频 for type 3, 有声故事
	 * for type 7, and 音乐 otherwise. info is assigned on every call, and the analytics page
	 * name in onResume and onPause uses it.
	 */
	private void mobtainData() {
		// Both views are reset first, so a list that was empty on an earlier call becomes visible
		// again when data arrives.
		tv_empty.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		infosDownload = dao.getInfos(type);
		info="音乐";
		if (type==3) {
			info="视频";
		}else if (type==7) {
			info="有声故事";
		}
		if (infosDownload!=null&&infosDownload.size()>0) {
			adapter.setInfos(infosDownload);
			adapter.notifyDataSetChanged();
			
		}else{
			recyclerView.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			tv_empty.setText("暂无"+info+"下载内容");
		}
	}

	 @Override
	public void onResume() {
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		// These are the three actions that onReceive tells apart. The receiver is registered here
		// and unregistered in onPause, so updates arrive only while the fragment is resumed.
		intentFilter.addAction("com.torvevo.nmg.action.REFRESH_PROGRESS");
		intentFilter.addAction("com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL");
		intentFilter.addAction("com.torvevo.nmg.action.OCCURRED_EXCEPTION");
		context.registerReceiver(Loadreceiver, intentFilter);
		// info is already set here, because mobtainData ran in onViewCreated before the first
		// resume.
		MobclickAgent.onPageStart("我的下载-" + info);
		super.onResume();
	}
	 private void updateView(DownloadInfo info, int state) {
			// Finds the row by pid and swaps in the broadcast object, then applies the broadcast
			// state to it before refreshing that row. Any exception is printed and swallowed.
			try {
				if (infosDownload != null && infosDownload.size() > 0) {
					int position = indexOfTask(info.getPid(),info.getState(),info);
					info.setState(state);
					adapter.notifyItemChanged(position);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * A linear search by pid. On the first match it copies the given state onto the old entry,
		 * replaces that entry with the given info object and returns the index. It returns -1 when
		 * the list is null or no pid matches.
		 */
		private int indexOfTask(int id,int state,DownloadInfo info) {
			if (infosDownload != null) {
				for (int i = 0; i < infosDownload.size(); i++) {
					DownloadInfo tmpInfo = infosDownload.get(i);
					if (tmpInfo.getPid() == id) { // 确定是否是已有下载任务
						tmpInfo.setState(state);
						infosDownload.set(i,  info);
						return  i;
					}
					
				}
			}
			return -1;
		}
	 
	 @Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes visible; hiding keeps the current list.
		if (!hidden) {
			mobtainData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		if (Loadreceiver!=null) {
			context.unregisterReceiver(Loadreceiver);
		}
		MobclickAgent.onPageEnd("我的下载-"+info);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the bindService call in minitView.
		context.unbindService(connection);
		service = null;
		super.onDestroy();
	}

	private void controlDownload(DownloadInfo files, int position) {
		try {
			int state = files.getState();
			// State 3 plays the file. Any other state goes to the service: state 2 queues the task
			// again, and every other state stops it. Nothing happens if the service is not bound
			// yet.
			if (state==3) {
				if (type==3) {
					OpenHandler.openLocalVideoPlay(context, files.getFileUrl(), files.getName());
				}else{
					// Builds a playlist from every download in the list, so playback starts at the
					// tapped position and can move through all the others. Each entry gets the
					// same list id, 456.
					List<Content> listContent=new ArrayList<>();
					for (DownloadInfo downloadInfo : infosDownload) {
						Content content=new Content();
						content.setTitle(downloadInfo.getName());
						content.setType(downloadInfo.getContype());
						content.setSinger(downloadInfo.getSinger());
						content.setId(downloadInfo.getPid());
						content.setImgUrl(downloadInfo.getpImgUrl());
						content.setListId(456);
						listContent.add(content);
					}
					OpenHandler.playMulityMusic(context, listContent, position);
				}
			} else {
				if (service != null) {
					if (state==2) {//继续下载
						service.startDownloadTask(files);//加入下载队列
					} else {
						service.stopDownloadTask(files);//停止下载
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {

			// The instanceof check leaves service null instead of throwing when the binder is not
			// this service's local binder.
			if (binder instanceof DownloadService.LocalBinder) {
				service = ((DownloadService.LocalBinder) binder).getService();
			}
		}
	};
	
	private BroadcastReceiver Loadreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			if("com.torvevo.nmg.action.REFRESH_PROGRESS".equals(action)){
				DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("INFO");
				// The STATUS extra defaults to 0 when it is absent.
				int state = intent.getIntExtra("STATUS", 0);
				updateView(info, state);
			}else if ("com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL".equals(action)) {
				showToast("服务器连接失败");
			}else if ("com.torvevo.nmg.action.OCCURRED_EXCEPTION".equals(action)) {
				showToast("下载出错");
			}
		}
	};
	private class OnItemClick implements MyOnItemClickListener{

		@Override
		public void onItemClick(View v, int pos) {
			if (adapter!=null) {
				DownloadInfo itemInfo =(DownloadInfo) adapter.getItem(pos);
				if (itemInfo!=null) {
					controlDownload(itemInfo, pos);
				}
			}
		}
		
	}
	
	/*****************更多菜单操作**************************/
	private class MuneMoreClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The row's DownloadInfo is read from the clicked view's tag; a view without one does
			// nothing.
			DownloadInfo info = (DownloadInfo) v.getTag();
			if(info != null) {
				Content content=new Content();
				//标识从本地下载过来的
				content.setIsDataDown(true);
				content.setTitle(info.getName());
				content.setDownurl(info.getDownUrl());
				content.setSinger(info.getSinger());
				content.setFileurl(info.getFileUrl());
				content.setId(info.getId());
				int type=info.getContype();
				content.setType(type);
				List<HideMoreBean> listHideMoreBean=new ArrayList<HideMoreBean>();
				HideMoreBean evaluateBean=new HideMoreBean("评论", HideMoreBean.moreTypeComment, content);
				HideMoreBean shareBean=new HideMoreBean("分享",HideMoreBean.moreTypeShare, content);
				
				HideMoreBean deleteBean=new HideMoreBean("删除", HideMoreBean.moreTypeDelete, content);
				// Type 2 gets title, play-next, add-to-list, comment, share and musician entries.
				// Types 7 and 3 get a title entry plus comment and share, and type 7 prefixes its
				// title with 播放:. Other types get only delete, which is appended last in every
				// case.
				if(type==2){
					String title=content.getTitle();
					HideMoreBean hideMoreBean=new HideMoreBean(title, HideMoreBean.moreTypeTitle, content);
					HideMoreBean playNetBean=new HideMoreBean("下一首播放", HideMoreBean.moreTypeNext, content);
					HideMoreBean palyListBean=new HideMoreBean("添加到歌单",HideMoreBean.moreTypeAddSong, content);
					HideMoreBean singerBean=new HideMoreBean("音乐人:",HideMoreBean.moreTypeMusican, content);
					listHideMoreBean.add(hideMoreBean);
					listHideMoreBean.add(playNetBean);
					listHideMoreBean.add(palyListBean);
					listHideMoreBean.add(evaluateBean);
					listHideMoreBean.add(shareBean);
					listHideMoreBean.add(singerBean);
				}else if(type==7){
					String playNetTitle="播放:"+content.getTitle();
					HideMoreBean playNetBean=new HideMoreBean(playNetTitle, HideMoreBean.moreTypeTitle, content);
					listHideMoreBean.add(playNetBean);
					listHideMoreBean.add(evaluateBean);
					listHideMoreBean.add(shareBean);
				}else if (type==3) {
					String title=content.getTitle();
					HideMoreBean hideMoreBean=new HideMoreBean(title, HideMoreBean.moreTypeTitle, content);
					listHideMoreBean.add(hideMoreBean);
					listHideMoreBean.add(evaluateBean);
					listHideMoreBean.add(shareBean);
				}
				listHideMoreBean.add(deleteBean);
				// The delete entry is always present at this point, so the dialog opens for every
				// tagged view.
				if (listHideMoreBean!=null&&listHideMoreBean.size()>0) {
					OpenDialog.openShowItemMoreDialog(context, listHideMoreBean,new DeletUpDataUI());
				}
			}
		}
	}
	
	private class DeletUpDataUI implements CallbackInterface1 {

		@Override
		public void onComplete(boolean isSuccess, int where) {
				if (isSuccess) {
					ToastUtils.showToast("删除成功");
					// Reuses the visible-again path to reload the list from the database after a
					// delete.
					onHiddenChanged(false);
				}
			}
	}


	
	@Override
	protected void initView() {

	}
	@Override
	protected void obtainData() {

	}
	@Override
	protected void initEvent() {

	}
	
}
