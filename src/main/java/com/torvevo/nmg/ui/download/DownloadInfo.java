/*
 * Holds the record for one download task. It stores the source URL, the local file path, the byte
 * offsets, the state and the content metadata copied from a DownInfoBean. startPos is both the
 * resume offset and the count of bytes already written, and endPos is the total size, so
 * getProgress derives a percentage from the two. It implements Serializable so a whole record can
 * travel as an Intent extra, as DownloadService does with its "INFO" broadcast extra.
 */
package com.torvevo.nmg.ui.download;

import com.torvevo.nmg.utils.Utils;

import java.io.Serializable;
import java.util.Date;

/**
 *@类描述：下载信息类
 */
public class DownloadInfo implements Serializable {
	
	/**
	 * These values go in the state field. DownloadService writes them to the database through
	 * changeState and switches on them to build the notification.
	 */
	public static final int STATE_ERROR = -1;	// 下载错误
	public static final int STATE_WAITING = 0;	// 等待下载
	public static final int STATE_DOWNLOADING = 1;	// 正在下载
	public static final int STATE_PAUSE = 2;	// 下载暂停
	public static final int STATE_FINISH = 3;	// 下载完成
	
	/**
	 * These tags go in the type field, not in state. New tasks are created with TAG_DOWNLOADING,
	 * and a finished task is switched to TAG_DOWNLOADED in the database.
	 */
	public static final int TAG_DOWNLOADING = 10000;	// 我的下载
	public static final int TAG_DOWNLOADED = 20000;		// 已下载
	
	// 下载需要用到的信息
	private long taskId;
	private String id;
	private String name;
	private String typename;		//栏目名称
	private String fileUrl;
	private String downUrl;
	/**
	 * Advanced after every buffer written, so it is both the Range start for a resume and the
	 * downloaded byte count.
	 */
	private long startPos;
	/**
	 * The total size from the server's content length; it stays 0 until set.
	 */
	private long endPos;
	private int threadId;
	private String creatTime;		//下载时间


	private int state;
	/**
	 * 根据type 来判断是否为文章还是音频视频
	 */
	private int type;
	private long compress;

	private String pImgUrl;

	private int pid;
	private int p_id;
	
	private int ispay;
	private int contype;
	private int videotype;//视频类型
	private int storytype;//故事类型
	private int ifLossless;//是否无损
	private String singer;
	private String info;
	
	private String publishtime;
	private String playlrcurl;

	
	/**
	 * The fourth argument is stored as typename and the fifth as fileUrl; DownloadService passes a
	 * millisecond timestamp and the local path in those slots. The p_id argument is stored in pid.
	 * bean must be non-null, and creatTime is stamped with today's date as yyyy-MM-dd.
	 */
	public DownloadInfo(long startPos,String downUrl,String name,String typename,String fileUrl,int type,int p_id,String pImgUrl,DownInfoBean bean){
		this.startPos=startPos;
		this.downUrl=downUrl;
		this.name=name;
		this.typename=typename;
		this.fileUrl=fileUrl;
		this.type=type;
		this.pid=p_id;
		this.pImgUrl=pImgUrl;
		this.ispay=bean.getIspay();
		this.contype=bean.getTypecontent();
		this.videotype=bean.getVideotype();
		this.storytype=bean.getStorytype();
		this.singer=bean.getSinger();
		this.info=bean.getInfo();
		this.ifLossless=bean.getIfLossless();
		this.creatTime= Utils.formatData(new Date(),"yyyy-MM-dd");

	}
	/**
	 * Every field not set here keeps its default, so state is 0 (STATE_WAITING) and the strings
	 * are null.
	 */
	public DownloadInfo(long startPos,long endPos,String downUrl){
		this.startPos=startPos;
		this.endPos=endPos;
		this.downUrl=downUrl;
	}

	
	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public DownloadInfo(){
		
	}
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public long getCompress() {
		return compress;
	}

	public void setCompress(long compress) {
		this.compress = compress;
	}

	public String getpImgUrl() {
		return pImgUrl;
	}

	public void setpImgUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getPlaylrcurl() {
		return playlrcurl;
	}

	public void setPlaylrcurl(String playlrcurl) {
		this.playlrcurl = playlrcurl;
	}

	/**
	 * Uses float division truncated to int. For example, startPos 512 and endPos 2048 give 0.25 *
	 * 100 = 25.
	 */
	public int getProgress(){
		// 文件总大小是0的时候，防止除数为0的异常
		if(endPos == 0) {
			return 0;
		}

		return (int) ((startPos / (float) endPos) * 100);
	}

	@Override
	public String toString() {
		// Only the identity, URL, offset, type and state fields are printed; the metadata is left
		// out.
		return "DownloadInfo [taskId=" + taskId + ", id=" + id + ", name="
				+ name + ", fileUrl=" + fileUrl + ", downUrl=" + downUrl
				+ ", startPos=" + startPos + ", endPos=" + endPos + ", type="
				+ type + ", state=" + state + "]";
	}
	public int getContype() {
		return contype;
	}
	public void setContype(int contype) {
		this.contype = contype;
	}
	public int getIfLossless() {
		return ifLossless;
	}
	public void setIfLossless(int ifLossless) {
		this.ifLossless = ifLossless;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}
	public int getIspay(){
		return ispay;
	}
	/**
	 * True only when ispay is exactly 1; any other value counts as not paid.
	 */
	public boolean hasIsPay(){
		return this.getIspay()==1;
	}

	public int getVideotype() {
		return videotype;
	}

	public void setVideotype(int videotype) {
		this.videotype = videotype;
	}

	public int getStorytype() {
		return storytype;
	}

	public void setStorytype(int storytype) {
		this.storytype = storytype;
	}

}
