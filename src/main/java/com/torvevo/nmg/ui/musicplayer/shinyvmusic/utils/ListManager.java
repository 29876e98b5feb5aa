/*
 * Compares two lists as multisets by counting the elements of a in a map and spending those counts
 * down with b.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListManager {

    /** 两个列表所含元素（按 equals，含重复次数）相同，顺序不论 */
    public static <T> boolean isEqualCollection(List<T> a, List<T> b) {
        // Equal sizes mean that finding every element of b with a count left proves the counts
        // match. For example, [x,x,y] against [x,y,y] fails on the second y.
        if (a.size() != b.size()) return false;
        Map<T, Integer> counts = new HashMap<>();
        for (T t : a) {
            Integer c = counts.get(t);
            counts.put(t, c == null ? 1 : c + 1);
        }
        for (T t : b) {
            Integer c = counts.get(t);
            if (c == null || c == 0) return false;
            counts.put(t, c - 1);
        }
        return true;
    }
}
