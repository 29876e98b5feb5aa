package com.torvevo.nmg.ui.user.bean;

/**
 * Plain reply {code, message} of the app server (Gson).
 */
public class CommonBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
