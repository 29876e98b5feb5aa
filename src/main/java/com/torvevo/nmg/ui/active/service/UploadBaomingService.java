/*
 * Uploads the files of a signup task over raw sockets and then archives the signup over HTTP,
 * reporting each step through sticky broadcasts and a per-task notification. Activities bind
 * through LocalBinder and call startUploadTask or stopUploadTask; each start queues an Uploader on
 * a single-thread executor, so queued tasks run one at a time in submission order. Uploader.run
 * fetches socket addresses, streams each unfinished file from the offset the server returns, and
 * persists byte counts and UUIDs through the DAOs so a later run can resume. When every byte is
 * sent, archive posts the task data, and its callback sets the final state.
 */
package com.torvevo.nmg.ui.active.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.ui.active.activity.ActiveMyApplyActivity;
import com.torvevo.nmg.ui.active.bean.SocketConfig;
import com.torvevo.nmg.ui.active.bean.UploadFile;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;
import com.torvevo.nmg.ui.active.db.UploadFileDao;
import com.torvevo.nmg.ui.active.db.UploadSignupTaskDao;
import com.torvevo.nmg.utils.StreamTool;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.xutils.common.Callback;

public class UploadBaomingService extends Service {
	
	/**
	 * 上传进度发生变化
	 */
	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.actvote.action.REFRESH_PROGRESS";
	
	/**
	 * Socket连接失败
	 */
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.actvote.action.SOCKET_CONNECTION_FAIL";
	
	/**
	 * 归档成功广播
	 */
	public static final String ARCHIVE_SUCCESS = "1";
	
	/**
	 * 上传线程发生异常
	 */
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.actvote.action.OCCURRED_EXCEPTION";
	
	/**
	 * 从通知点击进入上传列表页面
	 */
	public static final String ACTION_SHOW_PROGRESS = "action_show_progress_actvote";

	public static final String TAG = "UploadBaomingService";

	private IBinder binder = new LocalBinder();

	/**
	 * Maps task id to the Uploader created for it, so a later start or stop can find and halt the
	 * running or queued instance.
	 */
	private SparseArray<Uploader> uploaderMap;
	/**
	 * Filled by Uploader.run from the upload-info response; key 1 holds the image socket and key 2
	 * the audio/video socket.
	 */
	private SparseArray<SocketConfig> socketMap;
	private UploadFileDao fileDao;
	private UploadSignupTaskDao taskDao;

	/**
	 * One worker thread, so a second task waits in the queue until the current Uploader returns.
	 */
	private ScheduledThreadPoolExecutor executor;
	private NotificationManager notifiMgr;

	private void log(String msg) {
		System.out.println(TAG + "  [" + msg + "]");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		log("onCreate");
		init();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		// Discards queued uploaders and interrupts the running worker when the service goes away.
		executor.shutdownNow();
		super.onDestroy();
	}
	
	/**
	 * Creates only what is still null; socketMap is not created here because each run assigns it.
	 */
	private void init(){
		if(fileDao==null){
			fileDao = new UploadFileDao(this);
		}
		if(taskDao==null){
			taskDao = new UploadSignupTaskDao(this);
		}
		if(uploaderMap == null){
			uploaderMap = new SparseArray<Uploader>();
		}
		if(executor == null){
			executor = new ScheduledThreadPoolExecutor(1);
		}
		if(notifiMgr==null){
			notifiMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}
	}

	/**
	 * Halting and removing any existing uploader first keeps the map at one uploader per task id.
	 * The WAITING state is saved and broadcast before the new Uploader is queued, so the UI shows
	 * it as pending even while another task holds the single thread.
	 */
	public void startUploadTask(UploadSignupTask task) {
		//从map中移除任务 停止相应线程
		Uploader uploader = uploaderMap.get(task.getId());
		if(uploader!=null){
			uploader.stop();
			executor.remove(uploader);
			uploaderMap.remove(task.getId());
		}
		
		//重置状态  并更新数据库
		task.setStatusAndUpdateDB(UploadSignupTask.STATE_WAITING);
		sendStatus(task.getAllFileCompleteSize(), task.getAllFileTotalSize(), task);
		
		uploader = new Uploader(task);
		uploaderMap.put(task.getId(), uploader);
		executor.submit(uploader);
		System.out.println("...........startUploadTask.....status:"+task.getStatus());
		showProgressNotification(task, task.getProgress());
	}

	/**
	 * Pausing uses the uploader's live byte count when one exists; with no uploader, or a count of
	 * 0, it falls back to the task's stored complete size. The notification is cancelled last, so
	 * it also removes the one that sendStatus has just posted.
	 */
	public void stopUploadTask(UploadSignupTask task) {
		long currentBytes = 0;
		if(uploaderMap!=null){
			Uploader uploader = uploaderMap.get(task.getId());
			//停止线程
			if (uploader != null) {
				uploader.stop();
				executor.remove(uploader);
				uploaderMap.remove(task.getId());
				currentBytes = uploader.totalCompleteSize;
				
				sendStatus(currentBytes, uploader.totalSize, task);
			} 
		}
		 
		//设置状态并更新数据库
		if (currentBytes == 0)
			currentBytes = task.getAllFileCompleteSize();
		task.setStatusAndUpdateDB(UploadSignupTask.STATE_PAUSE);
		sendStatus(currentBytes, task.getAllFileTotalSize(), task);
		
		//取消通知
		notifiMgr.cancel(task.getId());
	}

	/**
	 * A sticky broadcast keeps the last progress intent, so a receiver registered later still gets
	 * the current taskid, status and progress. Every status change also rebuilds the notification.
	 */
	private void sendStatus(long completeSize, long totalSize, UploadSignupTask task) {
		
		int progress = getProgress(completeSize, totalSize);
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("taskid", task.getId());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("progress", progress);
		sendStickyBroadcast(intent);
		System.out.println("........sendStatus....status:"+task.getStatus());
		//更新通知栏状态
		showProgressNotification(task, progress);
	}

	/**
	 * Integer percent truncated toward zero: 512 of 2048 bytes gives 0.25 × 100 = 25. With
	 * totalSize 0, the float division gives NaN (0/0), which casts to 0, or infinity, which casts
	 * to Integer.MAX_VALUE.
	 */
	private int getProgress(long completeSize, long totalSize) {
		return (int) (completeSize / ((float) totalSize) * 100f);
	}

	public class LocalBinder extends Binder {

		public UploadBaomingService getService() {
			return UploadBaomingService.this;
		}
	}

	/**
	 * The line is terminated by CRLF, and a null uuid becomes empty: (2048, "a.jpg", null) gives
	 * "Content-Length=2048;filename=a.jpg;uuid=\r\n".
	 */
	public String createRequestHeader(long totalBytes, String fileName, String uuid) {
		return String.format("Content-Length=%s;filename=%s;uuid=%s\r\n", totalBytes, fileName,uuid==null?"":uuid);
	}

	/**
	 * Owns the socket and streams for one task; stop is called from the UI thread while run
	 * executes on the executor thread.
	 */
	public class Uploader implements Runnable {
		public static final int BUFFER_SIZE = 16 * 1024;
		
		/**
		 * Volatile so that a stop from another thread is seen by the read/write loop at its next
		 * check.
		 */
		private volatile boolean isWorking = false;
		private Socket socket;
		private List<UploadFile> files;
		private long totalSize = 0;
		/**
		 * Starts from the task's stored value, so a stop before run begins reports that value; run
		 * recomputes it from 0.
		 */
		private long totalCompleteSize = 0;
		private OutputStream outStream;
		private RandomAccessFile fileInStream;
		private PushbackInputStream inStream;
		private UploadSignupTask task;

		public Uploader(UploadSignupTask task) {
			super();
			this.isWorking = true;
			this.task = task;
			this.files = task.getUploadFileList();
			this.totalSize = task.getAllFileTotalSize();
			this.totalCompleteSize = task.getAllFileCompleteSize();
		}

		/**
		 * Closing the streams makes a blocked read or write in run throw; the inner catch then
		 * ends the loop, and the finally block still saves the bytes sent so far.
		 */
		public void stop() {
			try {
				isWorking = false;
				if (fileInStream != null){
					fileInStream.close();
				}
				if (outStream != null){
					outStream.close();
				}
				if (inStream != null){
					inStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			task.setStatusAndUpdateDB(UploadSignupTask.STATE_PAUSE);
			sendStatus(totalCompleteSize, totalSize, task);
		}

		@Override
		public void run() {
			try {
				log("================上传线程启动================");
				if(!isWorking){
					return;
				}
				//套接字的地址和端口从接口获取, 只有任务还没有全部上传完成时才要请求
				if(!task.isAllFileCompleted()){
					String socketConfig = Api.getFileUploadInfo();
					System.out.println("上传ip端口："+socketConfig);
					if(TextUtils.isEmpty(socketConfig)){
						task.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
						sendStatus(totalCompleteSize, totalSize, task);
						return;
					}
					socketMap = JsonParser.getFileUploadInfo(socketConfig);
				}
				// 已完成的文件大小
				totalCompleteSize = 0;
				// 遍历文件
				for (UploadFile item : files) {
					// Checked per file so that a pause stops before a new connection is opened.
					if(!isWorking){
						break;
					}
					if(item.isCompleted()){
						log("文件[" +item.getFilePath()+"]之前已上传完成,开始处理下个文件");
						// A finished file counts in full toward the task total without
						// reconnecting.
						totalCompleteSize+=item.getTotalBytes();
						continue;
					}
					
					// 连接上传IP和端口
					try {//根据图片和音视频来选择套接字: 1为图片, 2为音视频
						SocketConfig config ;
						if(item.isImage()){
							config = socketMap.get(1);
						}else{
							config = socketMap.get(2);
						}
						String host = config.getHost(); 
						int port = config.getPort();
						log("连接Socket [" + host + "@" + port + "]....");
						long time = SystemClock.elapsedRealtime();
						socket = new Socket(host, port);
						time = SystemClock.elapsedRealtime() - time;
						log("连接Socket [" + host + "@" + port + "]成功,耗时："+time+"ms");
					} catch (Exception e) {
						log("连接Socket失败:" + e.getMessage());
						e.printStackTrace();
						//发送连接失败的广播
						Intent intent = new Intent(ACTION_SOCKET_CONNECTION_FAIL);
						sendBroadcast(intent);
						
						//设置异常状态并更新数据库
						task.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
						sendStatus (task.getAllFileCompleteSize(),task.getAllFileTotalSize(), task);
						// One failed connection ends the whole run with ERROR; later files are
						// left untouched for the next start.
						return;
					}
					
					//任务设置为上传中并将最新状态发送出去
					task.setStatusAndUpdateDB(UploadSignupTask.STATE_UPLOADING);
					sendStatus(totalCompleteSize, totalSize, task);

					// 写数据到服务器
					// 从数据库中查询对应的uuid属性, 第一次上传时是空, 以后提交使用
					String uuid = fileDao
							.queryUUIDById(item.getId());
					
					//准备上传文件
					File file = new File(item.getFilePath());
					String header = createRequestHeader(file.length(),
							file.getName(), uuid);
					outStream = socket.getOutputStream();
					outStream.write(header.getBytes());
					
					//读取服务器返回给客户端的响应头信息
					inStream = new PushbackInputStream(socket.getInputStream());
					String response = StreamTool.readLine(inStream);
					log("request : " + header);
					log("response : " + response);
					// The reply is read as three semicolon-separated key=value pairs; the text
					// after the first '=' gives, in order, the UUID, the start offset and the
					// server-side path.
					String[] items = response.split(";");
					String responseUuid = items[0].substring(items[0].indexOf("=") + 1);
					String startPos = items[1].substring(items[1].indexOf("=") + 1);
					String servefilePath = items[2].substring(items[2].indexOf("=") + 1);
					
					//更新远程文件路径和UUID
					fileDao.updateServerPathAndUUIDById(item.getId(), servefilePath, responseUuid);
					
					//开始上传
					fileInStream = new RandomAccessFile(file, "r");
					long position = Long.valueOf(startPos);
					// Resumes from the server's offset; with offset 1024 and one full 16384-byte
					// read, currentBytes becomes 17408.
					fileInStream.seek(position);
					log("seek to ："+position);
					byte[] buffer = new byte[BUFFER_SIZE];
					long currentBytes = position;// 当前文件上传的字节数
					int len = -1;
					int count = 0;
					 int lastProgress= 0, progress = 0;
					 try {
						while (isWorking && (len = fileInStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
							count += len;
							currentBytes = position + count;//===加上初始位置，从上次停止的地方继续传输
							item.setCurrentBytes(currentBytes);
							progress = getProgress(totalCompleteSize + currentBytes,
									totalSize);
							//不要传递太频繁
							if (progress != lastProgress) {
								log(currentBytes + "  " +(position + count)+"  "+(currentBytes==(position + count)?" == ":position + count-currentBytes));
								sendStatus(totalCompleteSize + currentBytes,
										totalSize, task);
							}
							lastProgress = progress;
						}
					} catch (Exception e) {
						// 读写中断时停止当前文件, 已传的字节数在下面保存
					}finally{
						//保存当前文件传输的小计
						try{
							log("更新当前文件的已上传字节数:"+currentBytes+"   文件总字节："+item.getTotalBytes());
							fileDao.updateCurrentBytesById(item.getId() , currentBytes);
							fileInStream.close();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Adds this file's bytes sent, whether the file finished or not, so the task
					// total covers partial files as well.
					totalCompleteSize += currentBytes;// 已传字节数 = 之前已传+当前已传字节数

					//单个文件上传完成
					 if(currentBytes == item.getTotalBytes()){
						 fileDao.updateStatusById(item.getId(), UploadFile.STATUS_COMPLETED);
						 log("文件["+item.getFilePath()+"]上传完成");
					 }
					 outStream.flush();
					 socket.close();
				}

				// Reaching the full task size is the only path to FINISH and archiving.
				if (totalCompleteSize == totalSize) {
					//所有文件上传完成,下一步归档
					log("所有文件上传完成,准备归档...");
					task.setStatusAndUpdateDB(UploadSignupTask.STATE_FINISH);
					sendStatus(totalCompleteSize, totalSize, task);
					//==========请求网络归档=======
					archive(task);
				} else {//所有数据没传完
					// A false isWorking here means stop ended the loop, so the shortfall is a
					// pause rather than an error.
					if (isWorking){//==isWorking==false 在暂停的时候发生
						log("文件没有上传完成，出错了!!!");
						task.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
					}else{
						log("文件没有上传完成，暂停了###");
						task.setStatusAndUpdateDB(UploadSignupTask.STATE_PAUSE);
					}
					sendStatus(totalCompleteSize, totalSize, task);
				}
			} catch (Exception e) {
				e.printStackTrace();
				//发送异常状态广播
				Intent intent = new Intent(ACTION_OCCURRED_EXCEPTION);
				sendBroadcast(intent);
				if(isWorking){
					task.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
				}else{
					task.setStatusAndUpdateDB(UploadSignupTask.STATE_PAUSE);
				}
				sendStatus(totalCompleteSize, totalSize, task);
			}
		}
	}
	
	/** 归档 */
	private void archive(final UploadSignupTask task){
		 // Re-reads the task from the database so the archive data includes the server paths and
		 // UUIDs saved during the upload.
		 UploadSignupTask newTask = taskDao.queryById(task.getId());
		 if(!newTask.isArchived()){
				String programXml = newTask.toArchiveXml();
				// 请求归档
				Api.ReqParams params = Api.getBL_ReqParams("addRegisterMember.jspa");
				// Member id and age are parsed with Integer.valueOf, so a non-numeric value throws
				// and is handled by the catch below as ERROR.
				params.addQueryStringParameter("userId", Integer.valueOf(newTask.getMemberId()));
				params.addQueryStringParameter("userName", newTask.getName());
				params.addQueryStringParameter("phoneNumber", newTask.getPhone());
				params.addQueryStringParameter("gender", newTask.getGender());
				params.addQueryStringParameter("nationality", newTask.getNation());
				params.addQueryStringParameter("age", Integer.valueOf(newTask.getAge()));
				params.addQueryStringParameter("programXml", programXml);
				final UploadSignupTask finalTask = newTask;
				try {
					log("归档参数："+programXml);
					// The outcome arrives through the callback; only an exception thrown while
					// issuing the request reaches the catch.
					Api.addRegisterMember(params, 
							new Callback.CommonCallback<String>() {

						@Override
						public void onFinished() {}

						@Override
						public void onCancelled(Callback.CancelledException cex) {}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							finalTask.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
							sendStatus(finalTask.getAllFileCompleteSize(), finalTask.getAllFileTotalSize(), finalTask);
						}

						@Override
						public void onSuccess(String result) {
							 String res= AmJsonParser.getResultCode(result);
							 log("归档结果："+res);
							 // A result code of "1" means archived; any other code leaves the task
							 // in ERROR so it can be started again.
							 if(ARCHIVE_SUCCESS.equals(res)){
								 //归档成功
								 finalTask.setStatusAndUpdateDB(UploadSignupTask.STATE_ARCHIVED);
								 // 100 of 100 gives progress 100, independent of the byte counts.
								 sendStatus(100, 100, finalTask);
							 }else{
								 //归档失败
								 finalTask.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
								 sendStatus(finalTask.getAllFileCompleteSize(), finalTask.getAllFileTotalSize(), finalTask);
							 }
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					newTask.setStatusAndUpdateDB(UploadSignupTask.STATE_ERROR);
					sendStatus(newTask.getAllFileCompleteSize(), newTask.getAllFileTotalSize(), newTask);
				}
		 }else{
			 //已经归档
			 sendStatus(100, 100, newTask);
		 }
		
	}
	
	/**创建/更新上传通知*/
	private void showProgressNotification(UploadSignupTask task, int progress){
		try {
			String title = task.cutMessage(10);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setContentTitle(title);
			builder.setAutoCancel(true);
			
			switch(task.getStatus()){
			case UploadSignupTask.STATE_ERROR://异常
				builder.setTicker(title+"报名出错");
				builder.setContentText("报名出错");
				builder.setDefaults(Notification.DEFAULT_ALL);
				break;
			case UploadSignupTask.STATE_WAITING://准备
				builder.setContentText("等待上传...");
				break;
			case UploadSignupTask.STATE_UPLOADING://上传中
				builder.setProgress(100, progress, false);
				break;
			case UploadSignupTask.STATE_PAUSE://暂停
				builder.setContentText("已暂停");
				builder.setProgress(0, 0, false);
				break;
			case UploadSignupTask.STATE_FINISH://上传完成 待归档
				builder.setContentText("等待归档...");
				builder.setProgress(0, 0, false);
				break;
			case UploadSignupTask.STATE_ARCHIVED://归档完成
				 
				builder.setTicker(title+"报名成功");
				builder.setContentText("报名成功");
				builder.setDefaults(Notification.DEFAULT_ALL);
				// ARCHIVE_SUCCESS is also used here as the action of a plain broadcast sent each
				// time an archived notification is built.
				sendBroadcast(new Intent(ARCHIVE_SUCCESS));
				break;
			}
			
			Intent intent = new Intent(this, ActiveMyApplyActivity.class);
			intent.setAction(ACTION_SHOW_PROGRESS);
			// Request code 0 with FLAG_UPDATE_CURRENT means all task notifications share one
			// PendingIntent that opens the apply list.
			PendingIntent pintent = PendingIntent.getActivity(this, 0, intent , PendingIntent.FLAG_UPDATE_CURRENT);   
			builder.setContentIntent(pintent);
			
			Notification noti = builder.build();
			notifiMgr.notify(task.getId(), noti);  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
