package com.torvevo.nmg.ui.activity.bean;

/**
 * A video of an entry in the entry list (Gson).
 */
public class VidObj {

    private String url;

}
