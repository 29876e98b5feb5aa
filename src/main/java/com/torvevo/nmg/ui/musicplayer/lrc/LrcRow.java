/*
 * Parses one LRC line into rows that share its text, one row per leading time tag, and orders rows
 * by start time. totalTime stays 0 until setTotalTime is called.
 */
package com.torvevo.nmg.ui.musicplayer.lrc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One lyric row: start time and length in milliseconds, and its text.
 */
public class LrcRow implements Comparable<LrcRow> {

    /**
     * Minutes may have any number of digits and seconds one or two. An optional fraction follows a
     * dot or a colon.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private long time;
    private long totalTime;
    private String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    /**
     * "[00:12.30][01:02.00]text" gives two rows with the same text; tag lines like [ar:..] give null.
     */
    public static List<LrcRow> createRows(String line) {
        if (line == null) return null;
        line = line.trim();
        Matcher m = TIME.matcher(line);
        List<Long> times = new ArrayList<>();
        int end = 0;
        // Only tags packed back to back from the start of the line count. A tag that comes after
        // text stays in the text.
        while (m.find() && m.start() == end) {
            long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
            String frac = m.group(3);
            if (frac != null) {
                // Fraction digits are scaled by their count. [01:02.5] is 60000 + 2000 + 500 =
                // 62500 ms, while .05 adds 50 and .005 adds 5.
                ms += Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
            }
            times.add(ms);
            end = m.end();
        }
        if (times.isEmpty()) return null;
        String text = line.substring(end).trim();
        List<LrcRow> rows = new ArrayList<>();
        for (Long t : times) {
            rows.add(new LrcRow(t, text));
        }
        return rows;
    }

    public long getTime() {
        return time;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        // Orders rows by start time only. Rows with the same time compare as 0 whatever their
        // text.
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }
}
