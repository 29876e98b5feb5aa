/*
 * Gathers what a player needs for one playable item: a list of Stream bit-rates, a picture
 * address, a lyric address and a type code. For a video episode it also holds a title, a duration
 * text, an episode number and a selected flag. Stream is also Serializable, so the whole object
 * can be serialized together with its stream list.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Play address of a content: its streams, picture and lyric file; one episode for videos.
 */
public class ContentPlayerUrl implements Serializable {

    /**
     * Each entry is one bit-rate of the same item, and Stream.getIsdefault marks the one to start
     * with.
     */
    private List<Stream> streamList;
    private String pictureUrl;
    private String lyricInternetUrl;
    private int type;
    private String title;
    private String videoTime;
    private int number;
    /**
     * Read through isSelect() and written through setIsSelect.
     */
    private boolean isSelect;

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLyricInternetUrl() {
        return lyricInternetUrl;
    }

    public void setLyricInternetUrl(String lyricInternetUrl) {
        this.lyricInternetUrl = lyricInternetUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
