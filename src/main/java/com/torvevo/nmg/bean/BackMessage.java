package com.torvevo.nmg.bean;

/**
 * Reply state of an app-server call: code ("000" success, "013" login expired) and message.
 */
public class BackMessage {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
