/*
 * Holds only the data object of the station reply, so the reply's suc and message are not kept.
 * The fields have no setters and are filled by name during parsing.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean;

/**
 * Reply of getBroadcastInfo (Gson): {suc, message, data:{id, name, logoUrl, bigUrl, playUrl, description, shareUrl}}.
 */
public class RadioBean {

    private RadioData data;

    public RadioData getData() {
        return data;
    }

    /**
     * Declared static, so the parser can create it without an outer RadioBean.
     */
    public static class RadioData {

        private int id;
        private String name;
        private String logoUrl;
        private String bigUrl;
        private String playUrl;
        private String description;
        private String shareUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getBigUrl() {
            return bigUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
