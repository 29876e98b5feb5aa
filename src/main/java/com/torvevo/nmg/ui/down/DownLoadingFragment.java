/*
 * Shows the downloads the dao returns for state 10000 and lets the user start, stop or delete
 * them, while a bound DownloadService does the work. initview starts and binds the service; its
 * reference arrives later in onServiceConnected and is cleared on disconnect, and start or stop
 * requests are skipped until then. While the fragment is resumed, a broadcast receiver feeds
 * progress into the visible row. Selection is kept twice, as pids in selectedItemIdsSet and as
 * DownloadInfo objects in infosStop: removeItem deletes by the first and stops tasks from the
 * second.
 */
package com.torvevo.nmg.ui.down;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.download.DownloadService;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.down.adapter.DownLoadingAdapter;
import com.torvevo.nmg.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_downloading)
public class DownLoadingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	@ViewInject(R.id.fragment_download_listview)
	private ListView listView;
	public DownLoadingAdapter adapter;
	private Dialog dialog;
	private DownloadService service;
	private DownloadDao dao;
	private List<DownloadInfo> infos;
    /**
     * Holds pids, the form that dao.deletePid and adapter.remove read.
     */
    public HashSet<Integer> selectedItemIdsSet;  //选中的Item的id
	public final static int SELECTEALL = 1;  //全选
	public final static int CANCLEALL = 2; 	 //取消全选
	private HttpUtils.GetSelectNumLisenter getSelectNumLisenter;// 获取被选中的档案数量


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initview();
		loadData();
	}

	private void initview() {
		selectedItemIdsSet=new HashSet<Integer>();
		dao = DownloadDao.getInstance(context);
		adapter = new DownLoadingAdapter(context);
		adapter.setOnOperatClickListener(onOperatClickListener);
		adapter.setOnClickSelect(new ClickSelectListener());
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// startService keeps the service running apart from this binding, and onDestroy undoes
		// only the bind.
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Any other binder type leaves service null, so the download controls do nothing.
			if (binder instanceof DownloadService.LocalBinder) {
				DownloadService.LocalBinder localBinder = (DownloadService.LocalBinder) binder;
				DownLoadingFragment.this.service = localBinder.getService();
			}
		}
	};
	/**
	 * Mirrors selectedItemIdsSet as row objects, so removeItem can still stop their tasks after
	 * the rows are gone from the adapter and the dao.
	 */
	private List<DownloadInfo> infosStop = new ArrayList<DownloadInfo>();
	private BroadcastReceiver Loadreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.torvevo.nmg.action.REFRESH_PROGRESS".equals(action)) {
				DownloadInfo dInfo = (DownloadInfo) intent.getSerializableExtra("INFO");
				// STATUS defaults to 0 when the sender leaves it out.
				int status = intent.getIntExtra("STATUS",0);
				updateView(dInfo,status);
			} else if ("com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL"
					.equals(action)) {
				showToast("服务器连接失败");
			} else if ("com.torvevo.nmg.action.OCCURRED_EXCEPTION"
					.equals(action)) {
				showToast("下载出错");
			} 
		}
	};


	
	/**
	 * Only a row on screen is redrawn. With position 7 and first visible position 5, the offset is
	 * 2, so the third child view gets the update. A task not found in infos gives -1 and so a
	 * negative offset, and a row below the screen gives a null child; both are skipped.
	 */
	private void updateView(DownloadInfo dInfo,int state) {
		try {
			int position = indexOfTask((int)dInfo.getTaskId(),dInfo.getState());
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int offset = position - firstVisiblePosition;
			
			if (offset >= 0) {
				View view = listView.getChildAt(offset);
				if (view != null) {
					DownLoadingAdapter.ViewHolderDowning holder = (DownLoadingAdapter.ViewHolderDowning) view
							.getTag();
					adapter.updateView(holder, dInfo, state, position);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also writes the given state into the matching row, so infos stays current even when that row
	 * is off screen. updateView passes the broadcast info's own state here, not the STATUS extra.
	 */
	private int indexOfTask(int taskid,int status) {
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				DownloadInfo di = infos.get(i);
				int id = (int)di.getTaskId();
				if (id == taskid) {
					di.setState(status);
					return i;
				}
			}
		}
		return -1;
	}

	public void setGetSelectNumLisenter(
			HttpUtils.GetSelectNumLisenter getSelectNumLisenter) {
		this.getSelectNumLisenter = getSelectNumLisenter;
	}

	private void loadData() {
		// Runs again each time the fragment is shown after being hidden, replacing infos, which
		// indexOfTask and setAllSelect read.
		infos = dao.getInfosOfState(10000);
		if (infos != null && infos.size() > 0) {
			adapter.setInfos(infos);
			adapter.setSelectedItemIdsSet(selectedItemIdsSet); 
			adapter.notifyDataSetInvalidated();
		} else {
			setEmptyView(listView, "暂时无下载内容");
		}

	}

	private View.OnClickListener onOperatClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// 切换下载状态
				DownloadInfo dInfo = (DownloadInfo) v.getTag();
				ImageView imageView =(ImageView) v;
				controlDownload(dInfo,imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	/**
	 * State 3 only shows a toast. State 2 starts the task and shows the downloading icon, and any
	 * other state stops it and shows the paused icon. With no service bound nothing happens, not
	 * even the toast.
	 */
	private void controlDownload(DownloadInfo dInfo,ImageView v) {
		try {
			int status = dInfo.getState();
			if (service != null) {
				if (status == 3) {
					showToast("已经完成下载");
				} else {
					if (status == 2) {
						service.startDownloadTask(dInfo);
						v.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_dowing));
					} else {
						service.stopDownloadTask(dInfo);
						v.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_music_down_puse));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		// The receiver is registered here and unregistered in onPause, so progress rows update
		// only while the fragment is resumed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.nmg.action.REFRESH_PROGRESS");
		filter.addAction("com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL");
		filter.addAction("com.torvevo.nmg.action.OCCURRED_EXCEPTION");
		context.registerReceiver(Loadreceiver, filter);
		super.onResume();
	}
	@Override
	public void onPause() {
		if (Loadreceiver != null)
			context.unregisterReceiver(Loadreceiver);
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden)
			loadData();
		super.onHiddenChanged(hidden);
	}



	@Override
	public void onDestroy() {
		if (context != null && connection != null)
			context.unbindService(connection);
		super.onDestroy();
	}

	private Button btnDialogBack;
    private Button btnDialogCable;
    private Button btnDialogDown;
    
 // 全选或者全不全选
		public void setAllSelect(boolean isAllFlag) {
			// Selecting all fills the set with every row's pid and makes infosStop a copy of
			// infos, so removeItem will try to stop every task. Clearing empties both. While infos
			// is null, selecting changes nothing.
			if (isAllFlag) {
				if (infos != null) {
					selectedItemIdsSet.clear();
					for (int i = 0; i < infos.size(); i++) {
						selectedItemIdsSet.add(infos.get(i).getPid());
						infosStop = new ArrayList<DownloadInfo>(infos);
					}
					adapter.setIsAllFlag(SELECTEALL);
				}
			} else {
				if (selectedItemIdsSet != null) {
					selectedItemIdsSet.clear();
					adapter.setIsAllFlag(CANCLEALL);
					infosStop.clear();
				}
			}
		}
		// 删除操作
		public void removeItem() {
			// Rows leave the dao and the adapter before their tasks are stopped. Both selections
			// are then cleared, so the count sent to the listener, which must be set beforehand,
			// is always 0.
			dao.deletePid(selectedItemIdsSet);
			adapter.remove(selectedItemIdsSet);

			if (infosStop != null && infosStop.size() > 0) {
				for (int i = 0; i < infosStop.size(); i++) {
					stopDown(infosStop.get(i));

				}
			}
			selectedItemIdsSet.clear();
			infosStop.clear();
			
			getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
		}

		/**
		 * Skips paused tasks, and skips every task when no service is bound.
		 */
		private void stopDown(DownloadInfo downloadInfo) {
			if (downloadInfo.getState() != DownloadInfo.STATE_PAUSE) {

				if (service != null) {
					service.stopDownloadTask(downloadInfo);
				}
			}
		}

		/**
		 * Joins the ids with commas and drops the trailing comma: {x, y} gives x,y in HashSet
		 * order. A null set gives null, and an empty set gives an empty string.
		 */
		public String getSelectedItemIds(HashSet<String> selectedItemIdsSet) {
			String s;
			if (selectedItemIdsSet == null)
				s = null;
			else {
				StringBuilder itemIds = new StringBuilder();
				if (selectedItemIdsSet != null)
					for (String id : selectedItemIdsSet)
						itemIds.append(id).append(",");
				if (itemIds.length() > 1)
					itemIds.deleteCharAt(itemIds.length() - 1);
				s = itemIds.toString();
			}
			return s;
		}
		class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				DownloadInfo content = (DownloadInfo) buttonView.getTag();
                Integer mId = content.getPid();
				if (isChecked){
					// The contains check keeps a repeated check event from adding a second copy of
					// the row to infosStop, which is a list.
					if (!selectedItemIdsSet.contains(mId)){
                        selectedItemIdsSet.add(mId);
                        infosStop.add(content);
					}
				}
				else {
					if (selectedItemIdsSet.contains(mId)) {
						selectedItemIdsSet.remove(mId);
						// List.remove matches by equals, so this removes the first entry equal to
						// the tagged DownloadInfo.
						infosStop.remove(content);
					}
				}
			getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
			}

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
