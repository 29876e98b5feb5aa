/*
 * Stateless static helpers for Android screens. They convert dp to pixels, format and parse
 * durations, file sizes, percentages, large counts and dates, check mobile numbers, highlight
 * keywords in text, read asset files and encode bitmaps. secondsToTime is shared by the duration
 * formatters here and by StrTime, and cutDate is the fallback of the date formatters.
 */
package com.torvevo.nmg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torvevo.nmg.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：时间/大小/数字格式化、手机号校验、关键字高亮等
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up. For example, 10dp at density 2.75 is 27.5 +
        // 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 毫秒 -> mm:ss，超过一小时为 hh:mm:ss */
    public static String formatTime(long ms) {
        // Milliseconds are truncated to whole seconds, so 61999 ms becomes 61 s, which is "01:01".
        return secondsToTime((int) (ms / 1000));
    }

    /** 秒 -> mm:ss，超过一小时为 hh:mm:ss */
    public static String secondsToTime(int seconds) {
        // For example, 3725 s gives h=1, m=2, s=5 and so "01:02:05", while 125 s gives h=0 and so
        // "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 时长文本（毫秒数或 [hh:]mm:ss）-> 毫秒 */
    public static long Convert(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            // Text with no colon is taken as a millisecond count as it is.
            if (!time.contains(":")) return Long.parseLong(time.trim());
            long sec = 0;
            // Parts are read from left to right in base 60. For example, "1:02:05" gives
            // (1*60+2)*60+5 = 3725 s, which is 3725000 ms. Inner spaces are not trimmed, so they
            // make the parse fail.
            for (String part : time.trim().split(":")) {
                sec = sec * 60 + Integer.parseInt(part);
            }
            return sec * 1000;
        } catch (NumberFormatException e) {
            // Any part that is not a number gives 0 instead of an exception.
            return 0;
        }
    }

    public static String byteToKbOrMb(long size) {
        // The switch to MB happens at 1048576 bytes. Anything below that is shown in KB, so 512
        // gives "0.50KB" and 1572864 gives "1.50MB".
        if (size >= 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
    }

    /** 已下载占总量的百分比，如 "45%" */
    public static String getPosPercen(long total, long current) {
        // A total of zero or less returns "0%" before the division could fail.
        if (total <= 0) return "0%";
        // The multiplication happens in long before the division, and the result is truncated. For
        // example, 137 of 300 gives 13700/300 = 45, so "45%".
        return (int) (current * 100 / total) + "%";
    }

    /** 数量显示：一万以上显示为 "1.2万"，一亿以上 "1.2亿"；非数字原样返回 */
    public static String changeNumStyle(String num) {
        long n;
        try {
            n = Long.parseLong(num.trim());
        } catch (Exception e) {
            // Null or non-numeric input comes back unchanged (null stays null).
            return num;
        }
        // The value is rounded to one decimal by the format. For example, 123456 gives "12.3万",
        // 150000000 gives "1.5亿", and values below 10000 stay plain digits.
        if (n >= 100000000L) {
            return String.format(Locale.CHINA, "%.1f亿", n / 100000000.0);
        } else if (n >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", n / 10000.0);
        }
        return String.valueOf(n);
    }

    /** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd" */
    public static String cutDate(String date) {
        if (date == null) return "";
        // Keeps the first 10 characters; shorter text is returned whole.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    public static String transferFormat(String time) {
        // Nine or more digits are read as a timestamp. Values below 100000000000 are taken as
        // seconds and multiplied by 1000, and larger ones as milliseconds, so "1500000000" is
        // treated as seconds. Other text, including null, goes to cutDate.
        if (time != null && time.matches("\\d{9,}")) {
            long t = Long.parseLong(time);
            return formatData(new Date(t < 100000000000L ? t * 1000 : t), DateUtil.FORMAT_Y_M_D);
        }
        return cutDate(time);
    }

    public static String formatData(Date date, String format) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date) {
        return formatData(date, "MM月dd日");
    }

    /** 给定日期（yyyy-MM-dd）之后的六天 */
    public static List<Date> getNewSixDaysDate(String dateStr) {
        // If parsing fails, the calendar stays at the current time, so the six days then follow
        // today.
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(DateUtil.FORMAT_Y_M_D, Locale.CHINA).parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Date> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The date is advanced before each add, so the given day itself is never in the list.
            c.add(Calendar.DAY_OF_MONTH, 1);
            list.add(c.getTime());
        }
        return list;
    }

    /** 刚刚 / n分钟前 / n小时前 / n天前 / yyyy-MM-dd */
    public static String getHumanizationTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(DateUtil.FORMAT_ALL, Locale.CHINA).parse(time);
        } catch (Exception e) {
            // Text that does not parse is returned as it is, and null becomes "".
            return time == null ? "" : time;
        }
        // The result is whole minutes elapsed. A future time gives a negative count and so "刚刚".
        // For example, 90 gives "1小时前", 4320 gives "3天前", and 43200 or more falls back to the date
        // part.
        long diff = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (diff < 1) return "刚刚";
        if (diff < 60) return diff + "分钟前";
        if (diff < 24 * 60) return diff / 60 + "小时前";
        if (diff < 30 * 24 * 60) return diff / (24 * 60) + "天前";
        return cutDate(time);
    }

    public static boolean isAllMobileNumber(String mobile) {
        // The number must be exactly 11 digits, with 1 first and 3–9 second.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 把 text 中出现的 key 标为主题色 */
    public static SpannableString getSpannableHight(Context context, String text, String key) {
        // Null text still gives an empty span, never null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) return span;
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Matches do not overlap, because each search resumes after the end of the last match. For
        // example, key "aa" in "aaa" highlights only the first two characters. Each match gets its
        // own span object, since setting the same object again would move it.
        int start = text.indexOf(key);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, start + key.length());
        }
        return span;
    }

    /** 读取 assets 下的文本文件 */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream. A missing file or a read error returns "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling happens only after the bytes are written. The bitmap cannot be drawn
            // afterwards.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
