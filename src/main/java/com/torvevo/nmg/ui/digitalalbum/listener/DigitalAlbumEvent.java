/*
 * Carries one event tagged by an int type, holding either an album id or a list of detail
 * sections; the main fragment posts the id type through the event bus before opening the detail
 * screen.
 */
package com.torvevo.nmg.ui.digitalalbum.listener;

import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailSections;

import java.util.List;

public class DigitalAlbumEvent {

    /**
     * The constructor takes one of these two types; nothing here checks it against which payload
     * is set.
     */
    public static final int TYPE_DIGITAL_ALBUM_ID = 1;
    public static final int TYPE_DIGITAL_ALBUM_DETAIL_SECTIONS = 2;

    public DigitalAlbumEvent(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int digitalAlbumId;

    public int getDigitalAlbumId() {
        return digitalAlbumId;
    }

    public void setDigitalAlbumId(int digitalAlbumId) {
        this.digitalAlbumId = digitalAlbumId;
    }

    private List<DigitalAlbumDetailSections> digitalAlbumDetailSections;

    public List<DigitalAlbumDetailSections> getDigitalAlbumDetailSections() {
        return digitalAlbumDetailSections;
    }

    public void setDigitalAlbumDetailSections(List<DigitalAlbumDetailSections> digitalAlbumDetailSections) {
        this.digitalAlbumDetailSections = digitalAlbumDetailSections;
    }
}
