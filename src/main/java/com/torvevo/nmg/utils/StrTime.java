/*
 * Formats a seconds string with Utils.secondsToTime, trimming it first; any exception, including
 * one from null or non-numeric input, is caught and the input is returned unchanged.
 */
package com.torvevo.nmg.utils;

public class StrTime {

    /** 秒数文本 -> mm:ss（超过一小时 hh:mm:ss）；非数字原样返回 */
    public static String getTimeS(String seconds) {
        try {
            return Utils.secondsToTime(Integer.parseInt(seconds.trim()));
        } catch (Exception e) {
            return seconds;
        }
    }
}
