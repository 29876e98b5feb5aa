package com.torvevo.nmg.ui.play.bean;

import android.text.TextUtils;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.download.DownInfoBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A track of the old player: handed to MusicPlayerService in broadcasts and kept as a row of the
 * local play list (PlayMenuDao).
 */
@Table(name = "music")
public class Music implements Serializable {
	/**
	 * Because autoGen is false, the table does not assign ids, so setId must give each stored
	 * track its own key.
	 */
	@Column(name = "id", isId = true, autoGen = false)
	private int id;
	@Column(name = "musicName")
	private String musicName;
	@Column(name = "albumName")
	private String albumName;
	/** The lyric URL of the track. */
	@Column(name = "singer")
	private String singer;
	@Column(name = "image")
	private String image;
	@Column(name = "savePath")
	private String savePath;
	@Column(name = "downPath")
	private String downPath;
	@Column(name = "type")
	private String type;
	@Column(name = "newtype")
	private String newtype;
	@Column(name = "anchor")
	private String anchor;
	@Column(name = "author")
	private String author;
	@Column(name = "musiclrc")
	private String musiclrc;
	@Column(name = "filelrcUrl")
	private String filelrcUrl;
	@Column(name = "add_time")
	private long add_time;
	@Column(name = "down_state")
	private int down_state;
	/** Player state: 1 stopped, 2 paused, 3 playing. */
	@Column(name = "idState")
	private int idState;
	/**
	 * Kept as a string. isCollect treats only "1" as true, so null, "0" or "true" all read as
	 * false.
	 */
	private String collect;
	private String istop;
	private String topCounts;
	private String commentCount;
	private String hits;
	private String introduce;
	private int endpos;
	private Content content;

	/**
	 * The id serves as the table key and is also passed on as the download id.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getMusicName() { return musicName; }
	public void setMusicName(String musicName) { this.musicName = musicName; }
	public String getAlbumName() { return albumName; }
	public void setAlbumName(String albumName) { this.albumName = albumName; }
	public String getSinger() { return singer; }
	public void setSinger(String singer) { this.singer = singer; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getSavePath() { return savePath; }
	public void setSavePath(String savePath) { this.savePath = savePath; }
	public String getDownPath() { return downPath; }
	public void setDownPath(String downPath) { this.downPath = downPath; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getNewtype() { return newtype; }
	public void setNewtype(String newtype) { this.newtype = newtype; }
	public String getAnchor() { return anchor; }
	public void setAnchor(String anchor) { this.anchor = anchor; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getMusiclrc() { return musiclrc; }
	public void setMusiclrc(String musiclrc) { this.musiclrc = musiclrc; }
	public String getFilelrcUrl() { return filelrcUrl; }
	public void setFilelrcUrl(String filelrcUrl) { this.filelrcUrl = filelrcUrl; }
	public long getAdd_time() { return add_time; }
	public void setAdd_time(long add_time) { this.add_time = add_time; }
	public int getDown_state() { return down_state; }
	public void setDown_state(int down_state) { this.down_state = down_state; }
	public int getIdState() { return idState; }
	public void setIdState(int idState) { this.idState = idState; }
	public boolean isCollect() { return "1".equals(collect); }
	public void setCollect(String collect) { this.collect = collect; }
	/**
	 * istop is read the same way as collect: only "1" counts as true.
	 */
	public boolean isTop() { return "1".equals(istop); }
	public void setIstop(String istop) { this.istop = istop; }
	public String getTopCounts() { return topCounts; }
	public void setTopCounts(String topCounts) { this.topCounts = topCounts; }
	public String getCommentCount() { return commentCount; }
	public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
	public String getHits() { return hits; }
	public void setHits(String hits) { this.hits = hits; }
	public String getIntroduce() { return introduce; }
	public void setIntroduce(String introduce) { this.introduce = introduce; }
	public void setEndpos(int endpos) { this.endpos = endpos; }
	public Content getContent() { return content; }
	public void setContent(Content content) { this.content = content; }

	/**
	 * This track as a download of ui.download.DownloadService.
	 */
	public DownInfoBean toDownInfoBean() {
		// Builds a fresh bean on each call, copying only the id, name, image, album name, download
		// path and type.
		DownInfoBean bean = new DownInfoBean();
		bean.setId(id);
		bean.setMusicName(musicName);
		bean.setImage(image);
		// The album name is carried as the bean's info text.
		bean.setInfo(albumName);
		bean.setDownUrlPath(downPath);
		// An empty or null type maps to 2, and anything else must be an integer string. For
		// example, "3" gives 3, while "a" throws NumberFormatException.
		bean.setTypecontent(TextUtils.isEmpty(type) ? 2 : Integer.parseInt(type));
		return bean;
	}
}
