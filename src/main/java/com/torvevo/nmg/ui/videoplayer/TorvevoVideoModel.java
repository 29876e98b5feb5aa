package com.torvevo.nmg.ui.videoplayer;

import com.torvevo.nmg.bean.Stream;

import java.util.List;

/**
 * One playable video for TorvevoVideoPlayer: title, type (1 video, 2 local / replay, 3 live),
 * its streams (one per quality), whether it is paid, and whether only a preview may be watched.
 */
public class TorvevoVideoModel {

    private String title;
    private int type;
    private List<Stream> streamList;
    private boolean ifPay;
    private boolean trySee;

    public TorvevoVideoModel(String title, int type, List<Stream> streamList, boolean ifPay) {
        this.title = title;
        this.type = type;
        this.streamList = streamList;
        this.ifPay = ifPay;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

    public boolean isIfPay() {
        return ifPay;
    }

    public boolean isTrySee() {
        return trySee;
    }

    public void setTrySee(boolean trySee) {
        this.trySee = trySee;
    }
}
