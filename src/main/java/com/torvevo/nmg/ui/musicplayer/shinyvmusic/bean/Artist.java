/*
 * Immutable artist record; the no-argument constructor yields a placeholder with id and both
 * counts set to -1 and an empty name.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean;

public class Artist {
    public final long id;
    public final String name;
    public final int songCount;
    public final int albumCount;

    public Artist() {
        this.id = -1L;
        this.name = "";
        this.songCount = -1;
        this.albumCount = -1;
    }

    /**
     * Mind the argument order: the album count comes before the song count.
     */
    public Artist(long id, String name, int albumNumber, int songNumber) {
        this.id = id;
        this.name = name;
        this.songCount = songNumber;
        this.albumCount = albumNumber;
    }
}
