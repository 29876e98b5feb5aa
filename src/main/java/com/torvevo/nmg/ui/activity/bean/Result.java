package com.torvevo.nmg.ui.activity.bean;

/**
 * Plain reply of the events server: suc 1 means success.
 */
public class Result {

    private int suc;
    private String msg;

    public void setSuc(int suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return suc == 1;
    }
}
