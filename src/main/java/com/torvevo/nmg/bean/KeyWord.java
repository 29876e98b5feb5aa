/*
 * Maps one row of the xUtils search_history table: an id column, the searched word and a long time
 * value.
 */
package com.torvevo.nmg.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A search word kept in the local search history.
 */
@Table(name = "search_history")
public class KeyWord {

    /**
     * isId makes this the table's id column. No getter or setter in this class touches it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "word")
    private String word;
    @Column(name = "time")
    private long time;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
