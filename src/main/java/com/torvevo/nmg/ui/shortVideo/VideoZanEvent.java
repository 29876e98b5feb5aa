package com.torvevo.nmg.ui.shortVideo;

/**
 * Event: a video was collected or liked; start 100 asks video lists to reload.
 */
public class VideoZanEvent {

    private int start;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
