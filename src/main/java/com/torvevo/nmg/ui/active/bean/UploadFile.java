package com.torvevo.nmg.ui.active.bean;

import java.io.Serializable;

/**
 * One file of an upload task, as a row of upload_file: where it lies, where the file server keeps
 * it (serverPath, uuid), and how many of its bytes were sent. Type 1 is an image, 2 audio, 3 video.
 */
public class UploadFile implements Status, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	private String filePath;
	private String serverPath;
	private String uuid;
	private String md5;
	private int fileType;
	private long totalBytes;
	private long currentBytes;
	private int status;

	@Override
	public boolean isCompleted() {
		return status == STATUS_COMPLETED;
	}

	public boolean isImage() {
		return fileType == 1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
