/*
 * Plain mutable bean for one organizer record: an integer id, name, URL and thumbnail strings, and
 * an integer resource id, each read and written through its own getter and setter with no checks.
 */
package com.torvevo.nmg.ui.activity.bean;

public class Organizers {
	private int id;
	private String organizerName;
	private String organizerURL;
	private String organizerThumbnail;
	public String getOrganizerThumbnail() {
		return organizerThumbnail;
	}

	public void setOrganizerThumbnail(String organizerThumbnail) {
		this.organizerThumbnail = organizerThumbnail;
	}

	/**
	 * Declared after the thumbnail accessors but an ordinary field like the rest; it stays 0 until
	 * set.
	 */
	private int organizerResourceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrganizerName() {
		return organizerName;
	}

	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}

	public String getOrganizerURL() {
		return organizerURL;
	}

	public void setOrganizerURL(String organizerURL) {
		this.organizerURL = organizerURL;
	}

	public int getOrganizerResourceId() {
		return organizerResourceId;
	}

	public void setOrganizerResourceId(int organizerResourceId) {
		this.organizerResourceId = organizerResourceId;
	}

}
