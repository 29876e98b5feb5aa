/*
 * Describes one playable stream of a programme. It holds a display label, play and download
 * addresses, a count parameter string and a type code, all as strings. isSQ and isJG classify the
 * stream by its display label, not by a field of their own.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;

/**
 * One bit-rate of a programme: "isdefault" is "1" for the default stream; type "0" is free.
 */
public class Stream implements Serializable {

    private String isdefault;
    private String displayName;
    private String streamUrl;
    private String countParams;
    private String downloadUrl;
    private String type;

    /**
     * A String, not a boolean, so callers compare it with "1".
     */
    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setCountParams(String countParams) {
        this.countParams = countParams;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Lossless stream (display name holds "SQ"). */
    public boolean isSQ() {
        // Upper-casing makes "sq" and "Sq" match as well. For example, "SQ lossless" gives true,
        // and a null label gives false.
        return displayName != null && displayName.toUpperCase().contains("SQ");
    }

    /** Very high quality stream (display name "极高" or "JG"). */
    public boolean isJG() {
        // The Chinese label is matched as written, while the Latin one ignores case, so "jg"
        // counts. A label containing both SQ and JG makes isSQ and isJG both true.
        return displayName != null && (displayName.contains("极高") || displayName.toUpperCase().contains("JG"));
    }
}
