package com.torvevo.nmg.ui.video.eventbus;

/**
 * Event: type 1 or 2 an episode at position was picked (1 by the player, 2 in a list);
 * type 3 (no-argument form, sent after login) the user changed, so per-user states are read again.
 */
public class VideoSelector {

    private int type;
    private int position;

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public VideoSelector() {
        this(3, 0);
    }

    public VideoSelector(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
