/*
 * Immutable sort tile: id selects the sort, picId is a drawable resource id, name is the label,
 * and selected is the starting highlight, which no method can change afterwards.
 */
package com.torvevo.nmg.ui.digitalalbum.vo;

/**
 * A sort tile of the album home (1 new, 2 best-selling, 3 price, 4 category).
 */
public class DigitalAlbumOrderBy {

    private int id;
    private int picId;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getPicId() {
        return picId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public DigitalAlbumOrderBy(int id, int picId, String name, boolean selected) {
        this.id = id;
        this.picId = picId;
        this.name = name;
        this.selected = selected;
    }
}
