/*
 * An ActiveVoteContent that is also a tracked upload job, holding its own upload status, the
 * UploadFile pieces and a tags index string. It overrides the inherited status accessors so status
 * reads and writes use this class's field. setStatusAndUpdateDB writes through UploadTaskDao keyed
 * by the inherited id, and progress and sizes are summed from the file list on each call.
 * toArchiveXml combines the inherited message, tags, address and coordinates with the files'
 * server paths into the XML for the upload.
 */
package com.torvevo.nmg.ui.active.bean;

import android.content.Context;

import com.torvevo.nmg.ui.active.db.UploadTaskDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadTask extends ActiveVoteContent implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final int STATE_ERROR = -1;//错误
	public static final int STATE_WAITING = 0; // 等待上传
	public static final int STATE_UPLOADING = 1; // 上传中
	public static final int STATE_PAUSE = 2; // 暂停
	public static final int STATE_FINISH = 3; // 上传完成
	public static final int STATE_ARCHIVED = 4; // 上传归档完成
	/**
	 * A delete state that the signup task constants do not have.
	 */
	public static final int STATE_DELETE = 5; // 删除
	
	private int status;
	private List<UploadFile> uploadFileList;
	private UploadTaskDao taskDao;
	private String tagsIndex;
	
	public String getTagsIndex() {
		return tagsIndex;
	}

	public void setTagsIndex(String tagsIndex) {
		this.tagsIndex = tagsIndex;
	}

	public UploadTask(Context context) {
		this.taskDao = new UploadTaskDao(context);
	}
	
	/**
	 * Because of this override, isArchived and any caller of the inherited getter see the upload
	 * state held here.
	 */
	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusAndUpdateDB(int status) {
		this.status = status;
		// The inherited id is the database key, so it must be set before this is called.
		this.taskDao.updateStatusById(getId(), status);
	}
	
	public List<UploadFile> getUploadFileList() {
		return uploadFileList;
	}
	
	public void setUploadFileList(List<UploadFile> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}
	
	public boolean isArchived(){
		return getStatus() == STATE_ARCHIVED;
	}

	@Override
	public String toString() {
		return "UploadTask [status=" + status + 
				", getId()="
				+ getId() + 
				", getMessage()=" + getMessage() + 
				", getAddress()="
				+ getAddress() + 
				", getLongitude()=" + getLongitude() + 
				", getLatitude()="
				+ getLatitude() + 
				", getUserid()=" + getUserid() + ", getTags()="
				+ getTags() + 
				", getUsername()=" + getUsername() + ", getUsernickname()="
				+ getUsernickname() + 
				", getPhone()=" + getPhone() + ", getTime()=" + getTime()
				+ "]";
	}

	@Override
	public boolean equals(Object value) {
		if(value == null || !(value instanceof UploadTask)){
			return false;
		}
		// Equality depends on the id alone, so two tasks with different content but the same id
		// are equal.
		return getId() == ((UploadTask)value).getId();
	}
	
	public long getAllFileTotalSize(){
		long totalSize = 0;
		if(getUploadFileList() != null){
			for(UploadFile uFile : getUploadFileList()){
				totalSize += uFile.getTotalBytes();
			}
		}
		return totalSize;
	}
	
	public long getAllFileCompleteSize(){
		long totalCompleteSize = 0;
		if(getUploadFileList() != null){
			for(UploadFile uFile : getUploadFileList()){
				totalCompleteSize += uFile.getCurrentBytes();
			}
		}
		return totalCompleteSize;
	}
	
	/**
	 * A null or empty file list counts as all completed.
	 */
	public boolean isAllFileCompleted(){
		if(getUploadFileList() != null){
			for(UploadFile uFile : getUploadFileList()){
				if(!uFile.isCompleted()){
					return false;
				}
			}
		}
		return true;
	}
	
	public int getProgress(){
		int progress = 0;
		// Archived reports 100. Otherwise completed bytes are divided by total bytes, e.g. 250 of
		// 1000 gives 25, truncated. No files gives 0f/0f, which is NaN and casts to 0.
		if(isArchived()){
			progress = 100;
		}else if(getUploadFileList() != null){
			long attr_total_size = 0;
			long attr_complete_size = 0;
			for(UploadFile uFile : getUploadFileList()){
				attr_total_size += uFile.getTotalBytes();
				attr_complete_size += uFile.getCurrentBytes();
			}
			float percent = (float)attr_complete_size/(float)attr_total_size;
			progress = (int)(percent * 100);
		}
		return progress;
	}
	
	public String toArchiveXml(){
		String audioPath = "";
		String videoPath = "";
		List<String> imagePathList = new ArrayList<String>();
		List<UploadFile> files = getUploadFileList();
		if(files != null){
			for (int i = 0; i<files.size(); i++){
				UploadFile file =  files.get(i);
				// 1: image, 2: audio, 3: video
				switch (file.getFileType()) {
						case 2:
							audioPath = file.getServerPath();
							break;
						case 1:
							imagePathList.add(file.getServerPath());
							break;
						case 3:
							videoPath = file.getServerPath();
							break;
				}
			}
		}
		
		StringBuffer imageXml = new StringBuffer("");
		for(String imagePath : imagePathList){
			imageXml.append("<picture>").append(escapeXml(imagePath)).append("</picture>");
		}
		// The placeholders take, in order, message, video, audio, picture list, tags, address,
		// longitude and latitude; languageType stays empty.
		String xmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><program><content>%s</content><source>2</source><video>%s</video><audio>%s</audio><pictureList>%s</pictureList><keyword>%s</keyword><site>%s</site><longitude>%s</longitude><latitude>%s</latitude><languageType></languageType></program>";
		// Each value goes through String.valueOf inside escapeXml, so coordinates of any type
		// become text and a null field becomes "null".
		return String.format(xmlTemplate, escapeXml(getMessage()),escapeXml(videoPath),escapeXml(audioPath),imageXml,escapeXml(getTags()),escapeXml(getAddress()),escapeXml(getLongitude()),escapeXml(getLatitude()));
	}

	/**
	 * Escapes &, <, >, " and ' as entities after String.valueOf, so the text is safe to place
	 * inside element content.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
