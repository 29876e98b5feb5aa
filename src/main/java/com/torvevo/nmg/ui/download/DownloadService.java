/*
 * A bound Android service that runs file downloads on a pool of three threads, with one Downloader
 * per task kept in map under the task id. downloadMusic checks the URL, duplicates and SD space,
 * builds a DownloadInfo with a timestamped local path, and saves it through DownloadDao to get the
 * task id before calling startDownloadTask. Each Downloader sizes the local file in initFile,
 * requests a byte Range starting at startPos, copies the stream into the file and persists the
 * offset. Every state change goes through changeState, which updates the field and the database,
 * and then sendStatus, which sends a sticky broadcast and posts a notification whose id is the
 * task id. initService, called from onCreate, creates dao, map and executor, which the other
 * methods depend on.
 */
package com.torvevo.nmg.ui.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.user.MyDownloadActivity;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.SdCardHelp;
import com.torvevo.nmg.utils.SharedPreferencesHelper;
import com.torvevo.nmg.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DownloadService extends Service implements MyApplication.OnNetworkTypeChangeListener {

	// Action
	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.nmg.action.REFRESH_PROGRESS";
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.nmg.action.OCCURRED_EXCEPTION";
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL";
	public static final String ACTION_NETWORK_CHANGE = "action_network_change";
	public static final String ACTION_SHOW_PROGRESS = "action_show_progress";
	public static final String ACTION_SD_ENOUGH = "action_sd_enough";

	
	// Thread object
	private HashMap<Long, Downloader> map = null;
	/**
	 * Three core threads, so a fourth task stays queued and shows as waiting until a thread frees
	 * up.
	 */
	private ScheduledThreadPoolExecutor executor;  
	private NotificationManager notifiMgr;
	
	//数据库操作对象
	private DownloadDao dao;

	// Binder object
	private IBinder binder = new LocalBinder();

	private SharedPreferencesHelper sp;
	/**
	 * Set by downloadMusic and read by initFile to create the folder, so it holds the folder of
	 * the latest downloadMusic call and is empty before one.
	 */
	private String localURL="";

	/**
	 * Re-read from preferences on every network change.
	 */
	private int NET_CHOOSE=0;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate so the service's fields exist as soon as creation finishes.
		initService();
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		if(executor!=null){
			// Drops queued workers and interrupts the running ones.
			executor.shutdownNow();
		}
		if(dao!=null){
			dao.closeDB();
			dao = null;
		}
		super.onDestroy();
	}

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public void onNetworkTypeChange(NetworkType networkType) {
		// Defaults to TYPE_NETWORK_2G3G when the setting is absent. This only shows a toast; no
		// task is paused here.
		NET_CHOOSE =sp.getIntValue("setting_network",Constants.TYPE_NETWORK_2G3G);
		if(networkType== NetworkType.MOBILE&& NET_CHOOSE ==Constants.TYPE_NETWORK_WIFI){
			ToastUtils.showToast("您设置了仅在WIFI下下载");
		}
	}
	/**
	 * 初始化服务
	 */
	private void initService() {
		sp=new SharedPreferencesHelper(getApplicationContext(),"NeiMengGu");
		dao = DownloadDao.getInstance(getApplicationContext());
		MyApplication.addOnNetworkTypeChangeListener(this);
		
		// The null checks let initService run again without replacing existing objects.
		if(map == null) {
			map = new HashMap<Long, Downloader>();
		}
		
		if(executor == null) {
			executor = new ScheduledThreadPoolExecutor(3);
		}
		
		if(notifiMgr == null) {
			notifiMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}
	}
	
	/**
	 * 开始全部下载任务。
	 * @param infos
	 */
	public void startAllDownload(List<DownloadInfo> infos) {	
			// 开始下载任务
 		for(int i = 0; i < infos.size(); i++) {
			// Each item goes through startDownloadTask, so a task that is already running is
			// restarted from its stored offset. An empty list does nothing.
			startDownloadTask(infos.get(i));
		}
	}
	
	// ------------------------------------------------------------------
	//
	//	关于下载音乐的方法
	//
	// ------------------------------------------------------------------
	/**
	 * 下载一个音乐。
	 * 1，先判断是否有下载地址
	 * 2，识别下载中，是否已存在相同的下载
	 * 3，保存下载到数据库
	 * @param
	 */
	public void downloadMusic(DownInfoBean downInfoBean) {
		String srcUrl = downInfoBean.getDownUrlPath();	// 音乐地址
		String typename = downInfoBean.getMusicName();//用来记录文件名
		
		// TextUtils.isEmpty covers both null and "".
		if(TextUtils.isEmpty(srcUrl)) {
			// 如果没有下载地址，提示一个Toast，直接退出
			ToastUtils.showToast("没有下载地址");
			return;
		}
		
		// 判断是否已经存在了
		if(isFirst(srcUrl) || isFirsState(downInfoBean.getId())) { // 第一次下载
			// 判断SD卡是否可用
			if (SdCardHelp.getSDAvailableSize() < 1000) {
				ToastUtils.showToast("SD卡内存不足");
				return;
			}
			ToastUtils.showToast("已添加到下载任务");
			System.out.println("download_url：" + srcUrl);
			String srcUrl_lastStr = "";
			// 获取后缀名
			String lastSeg = Uri.parse(srcUrl).getLastPathSegment();
			if (lastSeg != null && lastSeg.lastIndexOf('.') > 0) {
				int dotIndex = lastSeg.lastIndexOf(".");
				int end = lastSeg.length();
				srcUrl_lastStr = lastSeg.substring(dotIndex, end);
			} else {
				srcUrl_lastStr = ".mp3";
			}
			
			
			String current_time= String.valueOf(System.currentTimeMillis());



		 localURL= SdCardHelp.getSDPath()+Constants.DOWNLOAD_LOCAL_URL;


			// The file name is the timestamp plus the extension, for example localURL +
			// "<millis>.flac".
			String file_url=localURL+ current_time+srcUrl_lastStr;
			
			int pId = downInfoBean.getId();
			
			String pImgUrl="";
			if (downInfoBean.getImage() != null) {
				pImgUrl = downInfoBean.getImage();
			}

			// Starts at offset 0. The timestamp lands in typename, file_url in fileUrl, and the
			// type tag is TAG_DOWNLOADING.
			DownloadInfo info = new DownloadInfo(0, srcUrl, typename,
					current_time,file_url,DownloadInfo.TAG_DOWNLOADING, pId, pImgUrl, downInfoBean);

			long save_number=dao.saveInfos(info);
			// A result of 0 means no row id, so no task starts. Any other value becomes the task
			// id, used as the map key and the notification id.
			if(save_number==0){
				return;
			}
			info.setTaskId(save_number);


			startDownloadTask(info);
		} else {
			// 已经存在了，退出
			ToastUtils.showToast("下载已存在");
			return;
		}
	}


	
	// ------------------------------------------------------------------
	//
	//	关于开始、暂停下载文件的方法
	//
	// ------------------------------------------------------------------
	/**
	 * 启动下载任务
	 * @param info
	 */
	public void startDownloadTask(DownloadInfo info) {
		// 如果下载列表中已存在，先取出来并停止，再开始下载
		Downloader downloader = map.get(info.getTaskId());
		if(downloader != null) {
			// stop() also marks the old worker paused and broadcasts that before the new worker is
			// queued.
			downloader.stop();
			executor.remove(downloader);
			map.remove(info.getTaskId());
		}
		
		// 设置状态为“等待中”
		info = changeState(info, DownloadInfo.STATE_WAITING);
		sendStatus(info, DownloadInfo.STATE_WAITING);
		
		// 放到线程池中开始执行
		downloader = new Downloader(info);
		map.put(info.getTaskId(), downloader);
		executor.submit(downloader);
		
		showProgressNotification(info);
	}

	/**
	 * 停止一个任务的下载
	 * @param info 要停止的任务信息
	 */
	public void stopDownloadTask(DownloadInfo info) {
		// 判断下载任务是否在列表中。
		// 如果在，也就是说任务存在，需要停止下载任务，并更新状态和UI。
		if (map != null) {
			Downloader downLoader = map.get(info.getTaskId());
			if (downLoader != null) {
				// stop() has already set and broadcast STATE_PAUSE; the calls below repeat that
				// for tasks that have no worker.
				downLoader.stop();

				executor.remove(downLoader);
				map.remove(info.getTaskId());

				// 更新状态和UI
				sendStatus(info, DownloadInfo.STATE_PAUSE);
			}
		}

		// 无论该任务是否还在下载队列中，都需要取消通知栏显示
		// 设置状态为“暂停”
		info = changeState(info, DownloadInfo.STATE_PAUSE);
		sendStatus(info, DownloadInfo.STATE_PAUSE);
		// Runs after the sendStatus above, which reposts the notification, so a paused task ends
		// with no notification shown.
		notifiMgr.cancel((int)info.getTaskId());
	}
	
	/**
	 * 判断文件是否已经下载过了
	 * true:第一次
	 * false:已有
	 * @return
	 */
	private boolean isFirst(String root_url){
		if(dao.isHasInfors(root_url)){
			return true;
		}else{

			return false;
		}
	}
	/**
	 * 判断下载状态
	 */
	private boolean isFirsState(int id){
		if(dao.isHasInforsById(id)){
			return true;
		}else{

			return false;
		}
	}
	
	
	
	/**
	 * 初始化下载资源
	 * 使用RandomAccessFile随机访问文件，按文件总大小设置本地文件长度。
	 * @param info
	 */
	private DownloadInfo initFile(DownloadInfo info){
		HttpURLConnection connection = null;
		RandomAccessFile accessFile = null;
		try {
			URL url = new URL(info.getDownUrl());

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");

			// getContentLength returns an int, and -1 when the length header is absent.
			long fileSize = connection.getContentLength();

			File fileAll = new File(localURL);
			if (!fileAll.exists()) {
				fileAll.mkdirs();
			}
			// A .nomedia file makes Android's media scanner skip the folder; failing to create it
			// does not stop the download.
			File filePath = new File(localURL+"/.nomedia");
			if (!filePath.exists()) {
				try {
					filePath.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			File file = new File(info.getFileUrl());
			if (!file.exists()) {
				file.createNewFile();
			}
			// 本地访问文件
			accessFile = new RandomAccessFile(file, "rwd");
			// Preallocating the full length lets the worker seek to any offset and write there.
			accessFile.setLength(fileSize);
			accessFile.close();
			connection.disconnect();
			
			// The total size is refreshed on every start and stored in the database under the task
			// id cast to int.
			info.setEndPos(fileSize);
			int	threadId = (int) info.getTaskId();
			dao.saveTotalSzie(threadId, fileSize);

			return info;
		} catch (Exception e) {
			// On any failure the caller gets null after the error broadcast and the state change.
			e.printStackTrace();
			sendBroadcast(new Intent(ACTION_OCCURRED_EXCEPTION));
			info = changeState(info, DownloadInfo.STATE_ERROR);
			sendStatus(info, DownloadInfo.STATE_ERROR);
		} finally {
			try {
				if (accessFile != null) accessFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
		// On null, run() returns at once; the task has already been marked as an error and
		// ACTION_OCCURRED_EXCEPTION broadcast.
		return null;
		
	}

	/**
	 * 修改下载广播上的状态
	 * @param info
	 * @param state
	 */
	private DownloadInfo changeState(DownloadInfo info ,int state) {
		// A null info is passed back untouched. Otherwise the field and the database row are
		// updated together, so both hold the same state.
		if(info != null) {
			info.setState(state);
			dao.updataState(info.getTaskId(), state);
		}
		return info;
	}
	

	/**
	 * 发送更新状态广播
	 * @param info
	 * @param state
	 */
	private void sendStatus(DownloadInfo info, int state) {
		// A sticky broadcast, so a receiver registered later still gets the latest status. The
		// DownloadInfo is serialized into "INFO".
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("INFO", info);		// 携带当前下载信息
		intent.putExtra("STATUS", state);	// 携带当前下载状态信息
		sendStickyBroadcast(intent);

		// 显示通知栏
		showProgressNotification(info);
	}
	
	
	/**
	 * 显示下载通知栏
	 * 1、初始化一个Notification对象，并定义它的基本属性。
	 * 2、根据下载状态，显示下载进度、下载完成、下载暂停或下载错误。
	 *
	 * @param info 需要显示的数据
	 */
	private void showProgressNotification(DownloadInfo info) {
		try {
			new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setAutoCancel(true);
			builder.setContentTitle(info.getName());
			builder.setContentText("点击查看");
			
			// 下载进度
			int progress = info.getProgress();
			
			// Only DOWNLOADING shows a bar. PAUSE and FINISH call setProgress(0, 0, false) to
			// remove it, and ERROR turns on the default sound, vibration and lights.
			switch(info.getState()) {
			case DownloadInfo.STATE_ERROR:
				builder.setTicker(info.getName() + "下载出错");
				builder.setContentText("下载出错");
				builder.setDefaults(Notification.DEFAULT_ALL);
				break;
			case DownloadInfo.STATE_DOWNLOADING:
				builder.setProgress(100, progress, false);
				break;
			case DownloadInfo.STATE_WAITING:
				builder.setContentText("等待下载...");
				break;
			case DownloadInfo.STATE_PAUSE:
				builder.setContentText("已暂停");
				builder.setProgress(0, 0, false);
				break;
			case DownloadInfo.STATE_FINISH:
				builder.setContentText("下载完成");
				builder.setProgress(0, 0, false);
				break;
			}

			// 点击Notification默认跳转到“我的下载页”
			Intent intent = new Intent(this, MyDownloadActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT gives every task's notification the same
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);

			Notification notification = builder.build();

			// The id is the task id cast to int, so each task updates its own notification instead
			// of adding new ones.
			notifiMgr.notify((int)info.getTaskId(), notification); // 显示通知栏。id为任务id
		} catch(Exception e) {
			// Notification errors are swallowed so they never interrupt a state update.
			e.printStackTrace();
		}
	}


	/**
	 * 下载线程
	 * 1、申明必要的下载变量，包括下载文件路径、下载大小、下载地址、下载线程地址等、
	 * 2、在建立连接的时候先使用seek()方法，寻找已经下载的位置
	 * 3、在下载的每一次循环中，判断当前的progress值与上次的值是否不同，如果不同才更新数据库和进度条的UI。
	 * 4、在流读取的每一次循环中，都会判断isWorking值，如果为false则停止读取，并将当前进度保存进数据库。
	 */
	public class Downloader implements Runnable {
		private DownloadInfo info;

		/**
		 * volatile so a stop() called on another thread is seen by the read loop.
		 */
		private volatile boolean isWorking = false;	// 判断是否在工作中
		private HttpURLConnection connection = null;
		private RandomAccessFile randomAccessFile = null;
		private InputStream inputStream = null;
		
		/**
		 * 构造方法
		 */
		public Downloader(DownloadInfo info) {
			this.info = info;
			// Set here so run proceeds; a stop() before the worker starts makes run return at
			// once.
			isWorking = true;
		}
		
		/**
		 * 停止下载
		 */
		public void stop() {
			// Closing the stream makes a pending read throw. The loop's catch swallows that, and
			// its finally then saves the offset.
			try {
				isWorking = false;
				if(inputStream != null) {
					inputStream.close();
				}
				if(randomAccessFile != null) {
					randomAccessFile.close();
				}
				if(connection != null) {
					connection.disconnect();
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
			info = changeState(info,DownloadInfo.STATE_PAUSE);
			sendStatus(info, DownloadInfo.STATE_PAUSE);
		}
		
		/**
		 * 执行下载
		 */
		@Override
		public void run() {
			if(!isWorking) return;
			try {
				try {
					// 1、初始化文件和数据库
					info = initFile(info);
					if(info == null) return;
					
					// 2、初始化网络连接
					String urlPath = info.getDownUrl();
					//创建请求
					URL url = new URL(urlPath);
					// 发送请求
					connection = (HttpURLConnection) url.openConnection();
					//GET方式下载文件
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// Example: startPos 4096 and endPos 10000 send "bytes=4096-10000".
					connection.setRequestProperty("Range", "bytes=" + info.getStartPos()
							+ "-" + info.getEndPos());
		
					// 3、找到临时文件，找到文件路径
					randomAccessFile = new RandomAccessFile(info.getFileUrl(), "rwd");
					// Seeking to the same offset as the Range start makes resumed bytes follow the
					// bytes already on disk.
					randomAccessFile.seek(info.getStartPos());
					
					// 4、发送请求且请求服务器
					inputStream = connection.getInputStream();
				} catch(Exception e) {
					// Failing to connect or open the file sends ACTION_SOCKET_CONNECTION_FAIL
					// instead of ACTION_OCCURRED_EXCEPTION.
					e.printStackTrace();
					Intent intent = new Intent(ACTION_SOCKET_CONNECTION_FAIL);
					sendBroadcast(intent);

					info = changeState(info, DownloadInfo.STATE_ERROR);
					sendStatus(info, DownloadInfo.STATE_ERROR);
					return;
				}

				// No broadcast here; the first DOWNLOADING status goes out when the percentage
				// first changes.
				info = changeState(info, DownloadInfo.STATE_DOWNLOADING);
				
				byte[] buffer = new byte[1024 * 10];
				
				int readCount = 0;
				int current = 0;
				// Starts at the resume offset so the percentage covers bytes from earlier runs.
				long total = info.getStartPos();
				
				try {
					//读取服务器返回数据
					while (isWorking) {
						//读取数据
						readCount = inputStream.read(buffer);
						//结束判断
						if (readCount == -1) {
							break;
						}

						//把读到的数据写到本地文件
						randomAccessFile.write(buffer, 0, readCount);
						
						// 更新临时存储文件内容更新进度
						total += readCount;
						info.setStartPos(total);

						// 下载过程中，进度变化时更新数据库和UI
						int progress = getProgress(total, info.getEndPos());
						// Writes to the database and the UI only when the whole percentage
						// changes. A 1 MB file read in 10 KB buffers takes about 103 reads but
						// gives at most 100 updates.
						if (progress != current) {
							dao.updataInfos(info.getTaskId(),info.getStartPos(),info.getDownUrl());
							sendStatus(info, DownloadInfo.STATE_DOWNLOADING);
						}
						current = progress;
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					// 保存当前下载进度
					try {
						// In the finally block, so the offset is saved whether the loop ended at
						// end of stream, on stop() or on an exception.
						dao.updataInfos(info.getTaskId(), info.getStartPos(), info.getDownUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						inputStream.close();
						randomAccessFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					connection.disconnect();
				}

				// 下载完成时，修改下载状态。
				if(info.getStartPos() == info.getEndPos()) {
					info = changeState(info, DownloadInfo.STATE_FINISH);
					dao.updataType(info.getTaskId(), DownloadInfo.TAG_DOWNLOADED);
					sendStatus(info, DownloadInfo.STATE_FINISH);
				}else{
					// isWorking still true means the stream ended short or failed, which counts as
					// an error. false means stop() ran, which counts as a pause, and no broadcast
					// is sent because stop() already sent one.
					int state = isWorking ? DownloadInfo.STATE_ERROR : DownloadInfo.STATE_PAUSE;
					info = changeState(info, state);
					if (isWorking) sendStatus(info, state);
				}
			} catch(Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(ACTION_OCCURRED_EXCEPTION);
				sendBroadcast(intent);

				// Catches failures outside the inner blocks and picks error or pause by the same
				// isWorking rule.
				int state = isWorking ? DownloadInfo.STATE_ERROR : DownloadInfo.STATE_PAUSE;
				info = changeState(info, state);
				sendStatus(info, state);
			}
		}

	}

	/**
	 * 获取当前下载进度
	 * @param current 当前进度
	 * @param total   总进度
	 * @return 用于下载的百分比值
	 */
	private int getProgress(long current, long total) {
		// Unlike DownloadInfo.getProgress, there is no zero guard here. A total of 0 gives
		// Infinity, which casts to Integer.MAX_VALUE, or NaN when current is also 0, which casts
		// to 0.
		return (int) ((current / (float) total) * 100);
	}

}
