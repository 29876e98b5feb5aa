/*
 * Holds one ballot option with its vote count and percent share as received; nothing here works
 * out the percent from the count.
 */
package com.torvevo.nmg.ambean;

/**
 * One option of a ballot: its votes and their share of all votes in percent.
 */
public class VoteItem {

    private int itemId;
    private String title;
    private String image;
    private int count;
    /**
     * A whole number, so a share such as 3 of 8 votes (37.5%) loses its fraction, and the items'
     * percents need not add up to 100.
     */
    private int percent;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
