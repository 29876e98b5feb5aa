/*
 * Creates and versions the SQLite file NeiMengGu.db with two tables, reservation and
 * downloadinfo4, both built with raw SQL. When the stored version is lower than DB_VERSION,
 * onUpgrade drops both tables and rebuilds them through onCreate, so raising DB_VERSION discards
 * every saved reservation and download record. DownloadDao opens its writable database through the
 * one-argument constructor.
 */
package com.torvevo.nmg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper class to manage database creation and
 * version management.
 */
public class DBHelper extends SQLiteOpenHelper {
    // The database version. On upgrade, onUpgrade simply drops the tables
    // and re-creates them, which wipes out all existing data.
    public static final int DB_VERSION = 7;
    // Database name
    public static final String DB_NAME = "NeiMengGu.db";
    public static final String TABLE_RESERVATION = "reservation";

    /**
     * Lets a caller pick another file name or version; a different name builds the same schema in
     * a separate file.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE " + TABLE_RESERVATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, channel_name VARCHAR(100), channel_hz VARCHAR(100), channel_img_url VARCHAR(100), channel_play_url VARCHAR(100), program_title VARCHAR(100), program_start_time BIGINT)");
        // DownloadDao reads these columns back by name with getColumnIndex, so renaming one here
        // also requires the same rename in every read there.
        db.execSQL("CREATE TABLE downloadinfo4(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"titleid VARCHAR(50),"+"loadurl VARCHAR(50),"+"fileurl VARCHAR(50),"+"startPos BIGINT,"+"endPos BIGINT,"+"loadtype INTEGER,"+"contype INTEGER,"+"ispay INTEGER,"+"loadstate INTEGER,"+"videotype INTEGER,"+"storytype INTEGER,"+"islossless INTEGER,"+"singer VARCHAR(100),"+"progrmId INTEGER,"+"publishtime VARCHAR(100),"+"createtime VARCHAR(100),"+"lrcurl VARCHAR(100),"+"info VARCHAR(100),"+"progrmImage VARCHAR(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESERVATION);
        db.execSQL("DROP TABLE IF EXISTS downloadinfo4");
        onCreate(db);
    }
}
