package com.torvevo.nmg.ui.active.bean;

import com.torvevo.nmg.bean.BaseContent;

/**
 * An entry sent to an old vote event: the event (id, title, cover from BaseContent) with its review
 * status (0 waiting, 1 passed, 2 refused), and what UploadTask keeps of the entry and its sender.
 */
public class ActiveVoteContent extends BaseContent {

	private int status;
	private String message;
	private String address;
	private double longitude;
	private double latitude;
	private String tags;
	private String userid;
	private int useridentity;
	private String username;
	private String usernickname;
	private String phone;
	private String time;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getUseridentity() {
		return useridentity;
	}

	public void setUseridentity(int useridentity) {
		this.useridentity = useridentity;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
