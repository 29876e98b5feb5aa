/*
 * Wraps either one ContentPlayerUrl episode or a list of them as a row for VideoSelectionAdapter,
 * whose convert reads contentPlayerUrl and skips the row when it is null. itemType starts as
 * VIDEO_SELECTIONS, and only the two-argument constructor replaces it.
 */
package com.torvevo.nmg.ui.video.itemtype;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.bean.ContentPlayerUrl;

import java.util.List;

public class VideoSelectionItem implements MultiItemEntity {
    public static final int VIDEO_SELECTIONS = 1;
    public static final int VIDEO_SELECTIONS_2 = 2;
    private int itemType = VIDEO_SELECTIONS;


    public VideoSelectionItem(int type, ContentPlayerUrl url) {
        this.itemType = type;
        this.contentPlayerUrl = url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    private ContentPlayerUrl contentPlayerUrl;

    public ContentPlayerUrl getContentPlayerUrl() {
        return contentPlayerUrl;
    }

    public void setContentPlayerUrl(ContentPlayerUrl contentPlayerUrl) {
        this.contentPlayerUrl = contentPlayerUrl;
    }

    /**
     * Keeps the default VIDEO_SELECTIONS type.
     */
    public VideoSelectionItem(ContentPlayerUrl contentPlayerUrl) {
        this.contentPlayerUrl = contentPlayerUrl;
    }

    private List<ContentPlayerUrl> playUrl;

    public List<ContentPlayerUrl> getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(List<ContentPlayerUrl> playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Sets only the list, so contentPlayerUrl stays null and VideoSelectionAdapter binds nothing
     * to this row's views.
     */
    public VideoSelectionItem(List<ContentPlayerUrl> playerUrl) {
        this.playUrl = playerUrl;
    }

}
