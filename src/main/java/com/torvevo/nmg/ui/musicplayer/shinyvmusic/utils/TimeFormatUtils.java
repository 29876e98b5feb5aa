/*
 * Formats millisecond durations as minute-and-second text, either as mm:ss or as a two-digit
 * minutes-and-seconds label with Chinese unit characters.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

public class TimeFormatUtils {

    public static String formatTime(long milliseconds) {
        StringBuffer sb = new StringBuffer();
        // Minutes are not capped at 60: 3725000 ms gives 62 minutes and 5 seconds, printed as
        // 62:05.
        long minute = milliseconds / 60000;
        sb.append(minute < 10 ? "0" + minute : minute).append(":");
        long seconds = milliseconds % 60000 / 1000;
        return sb.append(seconds < 10 ? "0" + seconds : seconds).toString();
    }


    //格式化倒计时的时间
    public static String formateTimer(long millisUntilFinished) {
        int minute = 0;
        int second = 0;
        //格式化倒计时的时间
        if (millisUntilFinished >= 1 * 60 * 1000) {
            minute = (int) (millisUntilFinished / (1000 * 60));
            millisUntilFinished = millisUntilFinished - minute * 1000 * 60;
        }
        second = (int) (millisUntilFinished / (1000));

        return formateNumber(minute) + "分" + formateNumber(second) + "秒";
    }

    private static String formateNumber(int number) {
        return String.format("%02d", number);
    }


}
