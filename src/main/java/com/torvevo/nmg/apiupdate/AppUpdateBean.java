/*
 * Holds the update server's description of the newest app version: whether it must be installed,
 * its release notes, where to download it, and its version number and name.
 */
package com.torvevo.nmg.apiupdate;

/**
 * Newest version offered by the update server; forceUpdate means the user may not skip it.
 */
public class AppUpdateBean {

    private boolean forceUpdate;
    /**
     * Has a setter but no getter, so nothing can read the update time back through this class.
     */
    private String updateTime;
    private String updateLog;
    private String downloadUrl;
    /**
     * Numeric version; unlike versionName it can be compared by size, e.g. 12 > 11.
     */
    private int versionCode;
    private String versionName;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
