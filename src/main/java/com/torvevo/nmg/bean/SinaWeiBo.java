/*
 * Holds one Weibo account's id, nickname, access token and expiry as plain fields, with one shared
 * instance. The static field is created when the class loads, and the synchronized getInstance
 * creates a new one only if that field is null.
 */
package com.torvevo.nmg.bean;

public class SinaWeiBo {
    private String weiboId;
    private String weiboNickname;
    private String weiboToken;
    /**
     * Read back as 0 by SinaShareKeeper.readSina when nothing was saved.
     */
    private long weiboExpiresIn;
    private static SinaWeiBo instance = new SinaWeiBo();

    public synchronized static SinaWeiBo getInstance() {
        if (null == instance) {
            instance = new SinaWeiBo();
        }
        return instance;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboNickname() {
        return weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public long getWeiboExpiresIn() {
        return weiboExpiresIn;
    }

    public void setWeiboExpiresIn(long weiboExpiresIn) {
        this.weiboExpiresIn = weiboExpiresIn;
    }


}
