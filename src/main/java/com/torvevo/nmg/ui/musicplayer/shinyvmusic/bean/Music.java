/*
 * Queue entry whose annotated fields map to columns of the table through xUtils. multiPath has no
 * column. equals and hashCode both read only songId and localNetRadio, so lists and hash sets
 * match entries by those two fields, whatever their title, path or row id.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean;

import com.torvevo.nmg.bean.Stream;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import java.io.Serializable;
import java.util.List;

/**
 * An entry of the play queue, mirrored in the local "music" table.
 * localNetRadio: 1 a file on the device (path), 2 an online programme (songId = content id, streams
 * in multiPath), 3 a radio station (songId = station id). Entries are equal when songId and source are.
 */
@Table(name = "music")
public class Music implements Serializable {

    /**
     * This is the table's key column. It is not read by equals or hashCode, so a stored copy still
     * equals a fresh entry of the same item.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * This id names one entry only together with localNetRadio, because the same number may appear
     * in two sources.
     */
    @Column(name = "songId")
    private int songId;
    @Column(name = "localNetRadio")
    private int localNetRadio;
    @Column(name = "type")
    private int type;
    @Column(name = "listId")
    private int listId;
    @Column(name = "title")
    private String title;
    @Column(name = "artist")
    private String artist;
    @Column(name = "coverPath")
    private String coverPath;
    @Column(name = "blurImgUrl")
    private String blurImgUrl;
    @Column(name = "LyricInternetUrl")
    private String lyricInternetUrl;
    @Column(name = "path")
    private String path;
    @Column(name = "accompanId")
    private int accompanId;
    @Column(name = "albumId")
    private long albumId;
    @Column(name = "duration")
    private long duration;
    @Column(name = "fileSize")
    private long fileSize;
    private List<Stream> multiPath;

    public int getId() {
        return id;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getLocalNetRadio() {
        return localNetRadio;
    }

    public void setLocalNetRadio(int localNetRadio) {
        this.localNetRadio = localNetRadio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getBlurImgUrl() {
        return blurImgUrl;
    }

    public void setBlurImgUrl(String blurImgUrl) {
        this.blurImgUrl = blurImgUrl;
    }

    public String getLyricInternetUrl() {
        return lyricInternetUrl;
    }

    public void setLyricInternetUrl(String lyricInternetUrl) {
        this.lyricInternetUrl = lyricInternetUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAccompanId() {
        return accompanId;
    }

    public void setAccompanId(int accompanId) {
        this.accompanId = accompanId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public List<Stream> getMultiPath() {
        return multiPath;
    }

    /**
     * The caller's list itself is kept, so later changes to that list show through getMultiPath.
     */
    public void setMultiPath(List<Stream> multiPath) {
        this.multiPath = multiPath;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Music)) {
            return false;
        }
        Music other = (Music) o;
        // For example, songId 7 with source 2 equals any other entry that has 7 and 2, even if its
        // title or path differs.
        return songId == other.songId && localNetRadio == other.localNetRadio;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal entries hash alike. For example,
        // songId 7 with source 2 gives 7*31 + 2 = 219, and a large songId only makes the int wrap.
        return songId * 31 + localNetRadio;
    }
}
