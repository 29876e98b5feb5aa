/*
 * Read-only result of the sign-in request: code, message, today's points, consecutive days and a
 * calendar map, all as strings.
 */
package com.torvevo.nmg.bean;

import java.util.HashMap;

/**
 * 用户签到接口的返回数据
 */
public class UserSign {

    private String code;
    private String message;
    private String todayIntegral;
    private String continuousDays;
    /**
     * There are no setters or constructor, so every field stays null unless it is set from outside
     * these methods.
     */
    private HashMap<String, String> calendar;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTodayIntegral() {
        return todayIntegral;
    }

    public String getContinuousDays() {
        return continuousDays;
    }

    public HashMap<String, String> getCalendar() {
        return calendar;
    }
}
