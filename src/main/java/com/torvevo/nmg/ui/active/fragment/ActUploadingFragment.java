/*
 * Lists the signup upload tasks that are not archived and lets the user start or pause each one
 * through UploadBaomingService. onCreateView builds the list; then init starts and binds the
 * service, and loadData fills the list from UploadSignupTaskDao. While the fragment is resumed, a
 * broadcast receiver turns progress broadcasts into an update of the one matching visible row, and
 * it reloads the whole list when a task reports the archived state. A click on a row's action
 * button re-reads the task from the database before telling the service to act.
 */
package com.torvevo.nmg.ui.active.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.active.adapter.UploadingSignupAdapter;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;
import com.torvevo.nmg.ui.active.db.UploadSignupTaskDao;
import com.torvevo.nmg.ui.active.service.UploadBaomingService;
import com.torvevo.nmg.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传中页面
 */
public class ActUploadingFragment extends BaseFragment {

	public final static String TAG = "UploadingFragment";

	/**
	 * 服务连接回调
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The instanceof check ignores binders of any other type and leaves service null, so
			// clicks then do nothing.
			if (binder instanceof UploadBaomingService.LocalBinder) {
				service = ((UploadBaomingService.LocalBinder) binder).getService();
			}
		}
	};

	/**
	 * Null until the binding connects and again after a disconnect; actionClickListener checks it
	 * before every call.
	 */
	private UploadBaomingService service;
	private ListView listView;
	private UploadingSignupAdapter adapter;
	private List<UploadSignupTask> taskList;
	private UploadSignupTaskDao taskDao;

	/**
	 * Item的操作按钮点击监听器（状态 1 开始上传，状态 2 暂停上传）
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The button carries the task under tag_1 and the action code under tag_2. The
				// tagged task supplies only its id; a fresh copy read from the database decides
				// whether the task is archived.
				UploadSignupTask task = (UploadSignupTask) v.getTag(R.id.tag_1);
				task = taskDao.queryById(task.getId());
				if (!task.isArchived()) {
					int status = (Integer) v.getTag(R.id.tag_2);
					if (service != null) {
						if (status == 1) {
							service.startUploadTask(task);
						} else if (status == 2) {
							service.stopUploadTask(task);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, such as a missing tag, is printed and the click is ignored.
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_uploading, null);

		// context has to be set before the adapter and init use it, and init must run before
		// loadData because init creates taskDao.
		context = getActivity();
		listView = (ListView) v.findViewById(R.id.list);
		adapter = new UploadingSignupAdapter(context);
		adapter.setActionClickListener(actionClickListener);
		listView.setAdapter(adapter);

		init();
		loadData();
		return v;
	}

	@Override
	public void onResume() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvevo.actvote.action.REFRESH_PROGRESS");
		filter.addAction("com.torvevo.actvote.action.SOCKET_CONNECTION_FAIL");
		filter.addAction("com.torvevo.actvote.action.OCCURRED_EXCEPTION");

		// Registered here and unregistered in onPause, so progress updates reach the list only
		// while the fragment is in the foreground.
		context.registerReceiver(receiver, filter);

		super.onResume();
	}

	@Override
	public void onPause() {

		if(receiver != null){
			context.unregisterReceiver(receiver);
		}
		
		super.onPause();
	}

	@Override
	public void onDestroy() {

		p("onDestroy");
		
		// Unbinding ends only this binding; the service was also started with startService, so it
		// keeps running after the fragment is gone.
		if (context != null && connection != null) {
			context.unbindService(connection);
		}

		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads when the fragment is shown again, so the list reflects tasks that changed while
		// it was hidden.
		if (hidden == false) {
			loadData();
		}
		
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化方法
	 */
	private void init() {

		taskList = new ArrayList<UploadSignupTask>();
		taskDao = new UploadSignupTaskDao(context);

		// The same intent is used both to start and to bind, so the service runs on its own as
		// well as being bound here.
		final Intent intent = new Intent(context, UploadBaomingService.class);

		// 启动服务
		context.startService(intent);
		// 绑定服务
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		taskList = taskDao.queryUnArchived();
		adapter.setTaskList(taskList);
		adapter.notifyDataSetChanged();
		
		if(taskList == null || taskList.size() == 0){
			setEmptyView(listView, "暂无正在上传的报名数据");
		}
	}

	/**
	 * 刷新ListView中指定的Item
	 * @param taskid			任务id
	 * @param status			状态（4 为已归档）
	 * @param progress			进度
	 */
	private void updateView(int taskid, int status, int progress) {

		// An archived task drops out of queryUnArchived, so the list is rebuilt; indexOfTask then
		// no longer finds the task, and the row update below is skipped.
		if(status == UploadSignupTask.STATE_ARCHIVED){
			loadData();
		}
		
		final int index = indexOfTask(taskid, status);
		
		final int firstItemPosition = listView.getFirstVisiblePosition();
		// Turns a list position into a child index among the visible rows: a task at position 7
		// with first visible position 5 is child 2. A negative result, from a task that is not
		// found or is scrolled above the view, skips the update, and getChildAt returns null for
		// rows below the visible area.
		final int itemIndex = index - firstItemPosition;
		if(itemIndex >= 0){
			final View view = listView.getChildAt(itemIndex);
			if(view != null){
				final UploadingSignupAdapter.ViewHolder holder = (UploadingSignupAdapter.ViewHolder) view.getTag();
				adapter.updateView(holder, status, progress);
			}
		}
	}

	/**
	 * 查找任务所在ListView中的位置
	 * @param taskid
	 * @param status
	 * @return
	 */
	private int indexOfTask(int taskid, int status) {
		// Searches the list by id in order. Besides returning the position, it writes the new
		// status into the cached task, so the row shows that status when it is redrawn.
		for (int i = 0; i < taskList.size(); i++) {
			UploadSignupTask t = taskList.get(i);
			if(t.getId() == taskid){
				t.setStatus(status);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 广播接收器，接收广播数据
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			final String action = intent.getAction();
			if ("com.torvevo.actvote.action.REFRESH_PROGRESS".equals(action)) {
				// Extras missing from the intent default to 0.
				final int taskid = intent.getIntExtra("taskid", 0);
				final int status = intent.getIntExtra("status", 0);
				final int progress = intent.getIntExtra("progress", 0);

				updateView(taskid, status, progress);
			} else if ("com.torvevo.actvote.action.SOCKET_CONNECTION_FAIL".equals(action)) {
				showToast("服务器连接失败");
			} else if ("com.torvevo.actvote.action.OCCURRED_EXCEPTION".equals(action)) {
				showToast("上传出错");
			}
		}
	};

	/**
	 * Left empty; setup happens in onCreateView and init instead.
	 */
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
