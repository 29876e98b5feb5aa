/*
 * Defines the SQLite schema for an upload queue: an upload_task table of signup records and an
 * upload_file table whose taskid column points at a task's _id. getInstance hands out one shared
 * helper, and the DAO classes open their writable database from it. onCreate builds both tables on
 * first open, and onUpgrade either adds a column or rebuilds both tables.
 */
package com.torvevo.nmg.ui.active.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 4;
	public static final String DB_NAME = "upload.db";
	public static final String TABLE_UPLOAD_TASK = "upload_task";
	public static final String TABLE_UPLOAD_FILE = "upload_file";

	/**
	 * Created lazily by getInstance and then kept for the life of the process, so every DAO works
	 * through the same helper.
	 */
	private static DBHelper dbHelper;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Once the first instance exists, the context passed on later calls is not used.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_upload_task = "CREATE TABLE " + TABLE_UPLOAD_TASK + " (" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "memberid INTEGER, "
				+ "membername VARCHAR(10), "
				+ "phonenumber VARCHAR(11), "
				+ "gender VARCHAR(5), "
				+ "age INTEGER, "
				+ "cmsactivityid INTEGER, "
				+ "description VARCHAR(100), "
				+ "status INTEGER, "
				+ "image VARCHAR(100)" 
				+ ")";
		String sql_upload_file = "CREATE TABLE " + TABLE_UPLOAD_FILE + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "taskid INTEGER, "
				+ "filePath VARCHAR(100), "
				+ "serverPath VARCHAR(100), "
				+ "uuid VARCHAR(10), "
				+ "md5 VARCHAR(20), "
				+ "fileType INTEGER, "
				+ "totalBytes INTEGER, "
				+ "currentBytes INTEGER, "
				+ "status INTEGER" + 
				")";
		db.execSQL(sql_upload_task);
		db.execSQL(sql_upload_file);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from version 2 to 3 keeps existing rows, by adding a column. Every other
		// version pair, for example 3 to 4, drops both tables, so all queued tasks and file rows
		// are lost, and then rebuilds the tables through onCreate.
		if(oldVersion==2 && newVersion==3){
			db.execSQL("ALTER TABLE [upload_task] ADD [phone] VARCHAR(11)");
			System.out.println("upgrad database [upload] alter table [upload_task] add [phone] field");
		}else{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_TASK);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_FILE);
			onCreate(db);
		}
	}
}
