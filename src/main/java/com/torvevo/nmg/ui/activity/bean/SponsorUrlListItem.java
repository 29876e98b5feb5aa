/*
 * Holds one sponsor of an event: id, display name and link address. SponsorAdapter shows only the
 * name. Its click listener gets the view and position, not the item, so the link is looked up by
 * the caller.
 */
package com.torvevo.nmg.ui.activity.bean;

/**
 * A sponsor of an event and its web link.
 */
public class SponsorUrlListItem {

    private int id;
    private String sponsor;
    private String linkAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }
}
