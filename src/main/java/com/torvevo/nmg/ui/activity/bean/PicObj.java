package com.torvevo.nmg.ui.activity.bean;

/**
 * A picture of an entry in the entry list (Gson).
 */
public class PicObj {

    private String url;

    public String getUrl() {
        return url;
    }
}
