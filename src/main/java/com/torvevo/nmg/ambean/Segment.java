/*
 * Groups a titled part with its AmContent and a list of AmStream entries, set and read through
 * plain getters and setters; each field stays null until set.
 */
package com.torvevo.nmg.ambean;

import java.util.List;

public class Segment {
    private String title;
    private AmContent content;
    private List<AmStream> streamList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AmContent getContent() {
        return content;
    }

    public void setContent(AmContent content) {
        this.content = content;
    }

    public List<AmStream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<AmStream> streamList) {
        this.streamList = streamList;
    }
}
