/*
 * A serializable description of one stream: its bit-stream name and type, a play URL, and a flag
 * marking it as the default, all set and read through plain accessors.
 */
package com.torvevo.nmg.ambean;

import java.io.Serializable;

public class AmStream implements Serializable {
    private String bitStreamName;
    private String bitStreamType;
    private String playUrl;
    /**
     * Defaults to false, so a stream is only marked default after setIsdefault(true).
     */
    private boolean isdefault;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getBitStreamName() {
        return bitStreamName;
    }

    public void setBitStreamName(String bitStreamName) {
        this.bitStreamName = bitStreamName;
    }

    public String getBitStreamType() {
        return bitStreamType;
    }

    public void setBitStreamType(String bitStreamType) {
        this.bitStreamType = bitStreamType;
    }

    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
