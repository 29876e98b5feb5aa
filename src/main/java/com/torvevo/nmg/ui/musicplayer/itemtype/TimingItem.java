package com.torvevo.nmg.ui.musicplayer.itemtype;

/**
 * A sleep-timer choice: state 1 is "off", the others stop playback after timingTime ms.
 */
public class TimingItem {

    private int state;
    private String title;
    private int timingTime;

    public String getTitle() {
        return title;
    }

    public int getTimingTime() {
        return timingTime;
    }

    public TimingItem(int state, String title) {
        this(state, title, 0);
    }

    public TimingItem(int state, String title, int timingTime) {
        this.state = state;
        this.title = title;
        this.timingTime = timingTime;
    }
}
