/*
 * Runs music downloads inside a bound Android service that clients reach through LocalBinder.
 * Requests from downloadMusic, startDownloadTask or stopDownloadTask become Downloader runnables
 * on a one-thread executor, so queued tasks run one after another. The map of task id to
 * Downloader holds the live tasks. Each state change goes through changeState into DownloadDao and
 * then through sendStatus, which sends a sticky broadcast and posts a notification keyed by task
 * id. A Downloader first sizes the local file with initFile, then streams a byte range into it and
 * saves its position so a later run can resume.
 */
package com.torvevo.nmg.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.db.PlayMenuDao;
import com.torvevo.nmg.ui.down.MyDownActivity;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.download.Constants;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.SdCardHelp;
import com.torvevo.nmg.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DownloadService extends Service implements
		MyApplication.OnNetworkTypeChangeListener {

	private PlayMenuDao menuDao;
	public static final String ACTION_NETWORK_CHANGE = "action_network_change";
	public static final String ACTION_SHOW_PROGRESS = "action_show_progress";
	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.nmg.action.REFRESH_PROGRESS";
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.nmg.action.OCCURRED_EXCEPTION";
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.nmg.action.SOCKET_CONNECTION_FAIL";
	public static final String ACTION_SD_ENOUGH = "action_sd_enough";
	private SharedPreferencesHelper sp;
	private NotificationManager notifiMgr;
	/**
	 * Maps task id to its queued or running Downloader; entries are removed on stop or restart but
	 * stay after a run finishes.
	 */
	private HashMap<Long, Downloader> map = null;
	private DownloadDao dao;
	/**
	 * Has one core thread, so submitted Downloaders run one at a time in submission order.
	 */
	private ScheduledThreadPoolExecutor executor;
	private IBinder binder = new LocalBinder();
	/**
	 * Set only by downloadMusic to the SD download directory, which initFile creates if it does
	 * not exist.
	 */
	private String localURL = "";
	private int NET_CHOOSE = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// initService runs before super.onCreate, so every field is ready before a client can
		// bind.
		initService();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Each Downloader is stopped before shutdownNow and before the DAO is closed, because
		// stop() writes its state through changeState and needs dao.
		if (map != null) {
			for (Downloader runnable : map.values()) {
				runnable.stop();
			}
			map.clear();
		}
		if (executor != null) {
			executor.shutdownNow();
		}
		if (dao != null) {
			dao.closeDB();
			dao = null;
		}
		super.onDestroy();
	}

	@Override
	public void onNetworkTypeChange(NetworkType type) {
		// The preference is read again on every change, with 100 as the default; only the value
		// 200 on a mobile network shows the toast, and running tasks keep going.
		NET_CHOOSE = sp.getIntValue("setting_network", 100);
		if ((type == NetworkType.MOBILE)
				&& (NET_CHOOSE == 200)) {
			showToast("您设置了仅在WIFI下下载");
		}
	}

	private void initService() {
		sp = new SharedPreferencesHelper(getApplicationContext(),
				"NeiMengGu");
		dao = DownloadDao.getInstance(getApplicationContext());
		menuDao = new PlayMenuDao();
		MyApplication.addOnNetworkTypeChangeListener(this);
		// The null checks keep the existing map, executor and manager if initService runs a second
		// time.
		if (map == null) {
			map = new HashMap<Long, Downloader>();
		}
		if (executor == null) {
			executor = new ScheduledThreadPoolExecutor(1);
		}
		if (notifiMgr == null) {
			notifiMgr = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
		}
	}

	/**
	 * Each info goes through startDownloadTask, so a Downloader already held for the same task id
	 * is replaced; an empty list does nothing.
	 */
	public void startAllDownload(List<DownloadInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			final DownloadInfo info = infos.get(i);
			startDownloadTask(info);
		}
	}

	public void downloadMusic(Music music) {
		String typename;
		String downurl = music.getDownPath();
		String name = music.getMusicName();
		String imageurl = "";
		if (TextUtils.isEmpty(downurl)) {
			showToast("没有下载地址");
			return;
		} else if (!isFirst(downurl)) {
			if (!isFirsState(music.getId())) {
				showToast("下载已存在");
				return;
			}
		}
		// The limit of 1000 is compared in whatever unit SdCardHelp.getSDAvailableSize returns.
		if (SdCardHelp.getSDAvailableSize() < 1000L) {
			showToast("SD卡内存不足");
			return;
		}
		showToast("已添加到下载任务");
		System.out.println("download_url：" + downurl);
		String suffix = null;
		// The suffix runs from the last '.' in the file part of the URL. For example, ".../a.m4a"
		// gives ".m4a". With no dot it defaults to ".mp3".
		if (downurl.lastIndexOf('.') > 0
				&& downurl.lastIndexOf('.') > downurl.lastIndexOf('/')) {
			suffix = downurl
					.substring(downurl.lastIndexOf("."), downurl.length());
		} else {
			suffix = ".mp3";
		}
		// The file name is the current time in milliseconds, so time 12345 with an ".mp3" suffix
		// gives localURL + "12345.mp3", and repeated downloads get separate files.
		typename = String.valueOf(System.currentTimeMillis());
		localURL = SdCardHelp.getSDPath()
				+ Constants.DOWNLOAD_LOCAL_URL;
		String myurl = localURL + typename + suffix;
		if (music.getImage() != null) {
			imageurl = music.getImage();
		}
		DownloadInfo info = new DownloadInfo(0L, downurl, name, typename, myurl,
				10000, music.getId(), imageurl, music.getAlbumName(),
				music.getTime());
		info.setPlaylrcurl(music.getSinger());
		// The task id starts at 0 and is replaced by the id from saveInfos; a returned 0 starts no
		// task.
		long taskid = dao.saveInfos(info);
		if (taskid != 0) {
			info.setTaskId(taskid);
			startDownloadTask(info);
		}
	}

	public void startDownloadTask(DownloadInfo info) {
		// Any earlier Downloader for this id is stopped, taken off the queue and removed first, so
		// the map holds at most one per task id before the new one is queued in state 0.
		final Downloader runnable = map.get(info.getTaskId());
		if (runnable != null) {
			runnable.stop();
			executor.remove(runnable);
			map.remove(info.getTaskId());
		}
		DownloadInfo changeinfo = changeState(info, 0);
		sendStatus(changeinfo, 0);
		final Downloader task = new Downloader(changeinfo);
		map.put(changeinfo.getTaskId(), task);
		// The Future is kept so stop() can cancel a task still waiting in the queue.
		task.future = executor.submit(task);
		showProgressNotification(changeinfo);
	}

	public void stopDownloadTask(DownloadInfo info) {
		if (map != null) {
			Downloader runnable = map.get(info.getTaskId());
			if (runnable != null) {
				runnable.stop();
				executor.remove(runnable);
				map.remove(info.getTaskId());
				sendStatus(info, 2);
			}
		}
		// State 2 is written even when no Downloader is in the map, so a task that is not running
		// still ends paused.
		DownloadInfo changeinfo = changeState(info, 2);
		sendStatus(changeinfo, 2);
		// The cancel comes last because sendStatus posts the notification again.
		notifiMgr.cancel((int) changeinfo.getTaskId());
	}

	private boolean isFirst(String urlstr) {
		return dao.isHasInfors(urlstr);
	}

	private boolean isFirsState(int id) {
		return dao.isHasInforsById(id);
	}

	/**
	 * Opens a GET connection only to read Content-Length, then creates the directory and file and
	 * sets the file length to that size so range writes land at fixed offsets. On any exception it
	 * broadcasts ACTION_OCCURRED_EXCEPTION and returns null, and run then stops.
	 */
	private DownloadInfo initFile(DownloadInfo info) {
		HttpURLConnection conn = null;
		RandomAccessFile accessFile = null;
		try {
			URL url = new URL(info.getDownUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			long filesize = conn.getContentLength();
			File localFile = new File(localURL);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
			File file = new File(info.getFileUrl());
			if (!file.exists()) {
				file.createNewFile();
			}
			accessFile = new RandomAccessFile(file, "rwd");
			accessFile.setLength(filesize);
			accessFile.close();
			conn.disconnect();
			// endPos becomes the total size, which run later compares with startPos to detect
			// completion.
			info.setEndPos(filesize);
			dao.saveTotalSzie((int) info.getTaskId(), filesize);
		} catch (final Exception e) {
			Intent intent = new Intent(ACTION_OCCURRED_EXCEPTION);
			sendBroadcast(intent);
			info = null;
		} finally {
			try {
				if (accessFile != null) {
					accessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return info;
	}

	private int getProgress(long totalCompleteSize, long totalSize) {
		// Truncated whole percent: 512 of 2048 bytes gives 0.25 * 100 = 25.
		int progress = (int) ((float) totalCompleteSize / (float) totalSize * 100);
		return progress;
	}

	/**
	 * One Downloader per task. isWorking is the stop flag: stop() sets it from another thread and
	 * the read loop checks it, which is why it is volatile.
	 */
	public class Downloader implements Runnable {

		private volatile DownloadInfo info;
		private volatile boolean isWorking = false;
		private Future<?> future;
		private HttpURLConnection connection = null;
		private RandomAccessFile randomAccessFile = null;
		private InputStream is = null;

		public Downloader(DownloadInfo info) {
			super();
			this.info = info;
			this.isWorking = true;
		}

		/**
		 * Clearing the flag first ends the loop at its next check. cancel(false) does not
		 * interrupt a running thread, so the stream and file are also closed to unblock a pending
		 * read. Errors while closing are printed, and the task is then marked 2.
		 */
		public void stop() {
			try {
				isWorking = false;
				if (future != null) {
					future.cancel(false);
				}
				if (is != null) {
					is.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			info = changeState(info, 2);
			sendStatus(info, 2);
		}

		@Override
		public void run() {
			try {
				try {
					// A null result means initFile has already sent its exception broadcast.
					info = initFile(info);
					if (info == null) {
						return;
					}
					String urlstr = info.getDownUrl();
					URL url = new URL(urlstr);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// resume from the last saved position
					connection.setRequestProperty(
							"Range",
							"bytes=" + info.getStartPos() + "-"
									+ info.getEndPos());
					// Mode "rwd" writes file content to storage synchronously; seeking to startPos
					// puts resumed bytes after those already saved.
					randomAccessFile = new RandomAccessFile(info.getFileUrl(),
							"rwd");
					randomAccessFile.seek(info.getStartPos());
					is = connection.getInputStream();
				} catch (final Exception e) {
					// Setup failures send ACTION_SOCKET_CONNECTION_FAIL and mark the task -1; the
					// outer finally still closes the streams.
					e.printStackTrace();
					Intent intent = new Intent(ACTION_SOCKET_CONNECTION_FAIL);
					sendBroadcast(intent);
					info = changeState(info, -1);
					sendStatus(info, -1);
					return;
				}

				info = changeState(info, 1);
				byte[] buffer = new byte[1024 * 10];
				int length = -1;
				int progress = 0;
				long compeleteSize = info.getStartPos();
				try {
					while (isWorking) {
						length = is.read(buffer);
						if (length == -1) {
							break;
						}
						randomAccessFile.write(buffer, 0, length);
						compeleteSize += length;
						info.setStartPos(compeleteSize);
						int newprogress = getProgress(compeleteSize,
								info.getEndPos());

						// The DB write and broadcast happen only when the whole percent changes: a
						// 10,485,760-byte file read in 10,240-byte buffers takes 1024 reads but
						// gives about 100 updates.
						if (newprogress != progress) {
							dao.updataInfos(info.getTaskId(), compeleteSize,
									info.getDownUrl());
							sendStatus(info, 1);
							progress = newprogress;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// The last position is saved even after a read error, so the next
						// startDownloadTask resumes from it.
						dao.updataInfos(info.getTaskId(), info.getStartPos(),
								info.getDownUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The task is done only when startPos reaches endPos; it then gets type 20000, the
				// playlist for its pid is refreshed and a menu refresh is broadcast.
				if (info.getStartPos() == info.getEndPos()) {
					info = changeState(info, 3);
					dao.updataType(info.getTaskId(), 20000);
					if (menuDao != null) {
						menuDao.refreshPlay(info.getPid());
						sendBroadcast(new Intent("com.torvevo.nmg.action.menu_refresh"));
					}
					sendStatus(info, 3);
				} else {
					int state = -1;
					// A short transfer while isWorking is still true means the stream ended or
					// failed (-1); a false flag means stop() was called (2).
					if (isWorking) {
						state = -1;
					} else {
						state = 2;
					}
					info = changeState(info, state);
					sendStatus(info, state);
				}
			} catch (Exception e) {
				// Catches anything not handled above, with the same rule of -1 unless stopped.
				e.printStackTrace();
				Intent intent = new Intent(ACTION_OCCURRED_EXCEPTION);
				sendBroadcast(intent);
				int state;
				if (isWorking) {
					state = -1;
				} else {
					state = 2;
				}
				info = changeState(info, state);
				sendStatus(info, state);
			} finally {
				closeStreams();
			}
		}

		/**
		 * Each close has its own try, so one failure does not skip the rest.
		 */
		private void closeStreams() {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private DownloadInfo changeState(DownloadInfo info, int state) {
		// A null info is returned unchanged and nothing is written to the DAO.
		if (info != null) {
			info.setState(state);
			dao.updataState(info.getTaskId(), state);
		}
		return info;
	}

	private void sendStatus(DownloadInfo info, int status) {
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("INFO", info);
		intent.putExtra("STATUS", status);
		// The broadcast is sticky, so a receiver registered later still gets the last status; the
		// notification is refreshed at the same time.
		this.sendStickyBroadcast(intent);
		showProgressNotification(info);
	}

	/**
	 * Uses the task id, cast to int, as the notification id and picks the text by state: 1 shows a
	 * bar from info.getProgress(), and -1 adds a ticker and DEFAULT_ALL effects. Taps open
	 * MyDownActivity through a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT.
	 * Exceptions are printed so a notification failure does not stop the caller.
	 */
	@SuppressWarnings("deprecation")
	private void showProgressNotification(DownloadInfo info) {
		try {
			new NotificationCompat.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setAutoCancel(true);
			builder.setContentTitle(info.getName());
			builder.setContentText("点击查看");
			switch (info.getState()) {
			case 1:
				builder.setProgress(100, info.getProgress(), false);
				break;
			case 3:
				builder.setContentText("下载完成");
				builder.setProgress(0, 0, false);
				break;
			case 0:
				builder.setContentText("等待下载...");
				break;
			case 2:
				builder.setContentText("已暂停");
				builder.setProgress(0, 0, false);
				break;
			case -1:
				builder.setTicker(info.getName() + "下载出错");
				builder.setContentText("下载出错");
				builder.setDefaults(Notification.DEFAULT_ALL);
				break;
			}
			Intent intent = new Intent(this, MyDownActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			Notification progressnoti = builder.build();
			notifiMgr.notify((int) info.getTaskId(), progressnoti);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Returns this service instance to clients bound in the same process.
	 */
	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

}
