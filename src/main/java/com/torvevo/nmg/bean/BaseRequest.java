package com.torvevo.nmg.bean;

/**
 * Common head of Gson-parsed app-server replies.
 */
public class BaseRequest {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
