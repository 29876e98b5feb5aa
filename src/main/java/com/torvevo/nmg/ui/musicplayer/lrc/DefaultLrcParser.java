/*
 * Turns raw LRC text into lyric rows sorted by time. Each line goes to LrcRow.createRows, which
 * may yield several rows or none. After sorting, each row's total time is the gap to the next
 * row's start. One shared instance is reached through getIstance.
 */
package com.torvevo.nmg.ui.musicplayer.lrc;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultLrcParser implements ILrcParser {

    private static final DefaultLrcParser istance = new DefaultLrcParser();

    public static final DefaultLrcParser getIstance() {
        return istance;
    }

    private DefaultLrcParser() {
    }

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        // Null or empty input yields null, not an empty list.
        if (TextUtils.isEmpty(rawLrc))
            return null;
        BufferedReader br = new BufferedReader(new StringReader(rawLrc));
        String line;
        List<LrcRow> rows = new ArrayList<LrcRow>();
        try {
            while ((line = br.readLine()) != null) {
                List<LrcRow> rs = LrcRow.createRows(line);
                if (rs != null && rs.size() > 0) {
                    rows.addAll(rs);
                }
            }
            // The gap loop below assumes ascending order, so sorting must come first.
            Collections.sort(rows);
            // For example, rows at 1000 and 4500 ms give the first row a total time of 3500.
            for (int i = 0; i < rows.size() - 1; i++) {
                LrcRow rowPrv = rows.get(i);
                rowPrv.setTotalTime(rows.get(i + 1).getTime()
                        - rows.get(i).getTime());
            }
            // The last row has no successor, so it gets a fixed 5000 ms. If no line produced a
            // row, the index here is -1, and the exception is caught, so the method returns null.
            rows.get(rows.size() - 1).setTotalTime(5 * 1000);//结尾显示5秒钟
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rows;
    }
}
