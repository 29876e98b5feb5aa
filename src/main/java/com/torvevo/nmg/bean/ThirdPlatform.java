/*
 * Pairs an openid with an int type flag and the PlatformType the account belongs to. PlatformType
 * gives each platform a fixed code through value(): WeiXin 1, QQ 2, Weibo 3.
 */
package com.torvevo.nmg.bean;

/**
 * A third-party account (WeChat, QQ, Weibo) bound to the user; type 1 means bound.
 */
public class ThirdPlatform {

    private String openid;
    private int type;
    private PlatformType platformType;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public enum PlatformType {
        WeiXin(1), QQ(2), Weibo(3);

        /**
         * These codes start at 1, while ordinal() starts at 0. For example, QQ has value 2 but
         * ordinal 1, so use value() wherever the code matters.
         */
        private final int value;

        PlatformType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
