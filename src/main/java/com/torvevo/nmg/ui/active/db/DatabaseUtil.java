/*
 * Keeps signup form entries in a separate one-table database, tb_signup, apart from the upload
 * tables. Callers build it with a context and call open, which creates the helper and gets a
 * writable handle. They then use the insert, delete and query methods and call close when done.
 * Every data method goes through mDb, so it has no database until open has run. The private helper
 * creates the table the first time the database file is opened.
 */
package com.torvevo.nmg.ui.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseUtil {
	/**
	 * This table's key column is id, not _id as in the upload tables; deleteCBaoliao filters on
	 * it.
	 */
	public static final String KEY_ID = "id";
	public static final String MEMBERID = "memberid";
	public static final String MEMBERNAME = "membername";
	public static final String PHONENUMBER = "phonenumber";
	public static final String GENDER = "gender";

	public static final String NATIONALITY = "nationality";
	public static final String AGE = "age";
	public static final String INTERESTS = "interests";
	public static final String CMSACTIVITYID = "cmsactivityid";
	public static final String DESCRIPTION = "description";
	public static final String IMAGE_URL = "image_url";
	public static final String VIDEO_URL = "video_url";

	private static final String TAG = "ActvoteDatabaseUtil";

	/**
	 * Set by open and released by close; both stay null until open is called.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "signup_save_database";

	private static final String DATABASE_TABLE = "tb_signup";
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;

	/**
	 * The column names here must match the key constants above, because createSignup and
	 * fetchAllBaoliao reach columns only through those constants.
	 */
	private static final String CREATE_STUDENT_TABLE = "create table "
			+ DATABASE_TABLE
			+ " (id integer primary key autoincrement, "
			+ "memberid VARCHAR(20)," + "membername VARCHAR(20), "
			+ "phonenumber VARCHAR(15), gender VARCHAR(6), "
			+ "nationality VARCHAR(20), age integer, interests "
			+ "VARCHAR(20),cmsactivityid integer, description VARCHAR(100), image_url VARCHER(100), "
			+ "video_url VARCHER(100));";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "Creating DataBase: " + CREATE_STUDENT_TABLE);
			db.execSQL(CREATE_STUDENT_TABLE);
		}

		/**
		 * Only logs the two versions, so raising DATABASE_VERSION would leave the existing table
		 * and its rows as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
		}
	}

	public DatabaseUtil(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces both fields. It returns this so that it can be
	 * chained as new DatabaseUtil(ctx).open(). getWritableDatabase creates the file and runs
	 * onCreate when the database does not exist yet.
	 */
	public DatabaseUtil open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Returns the row id that insert assigns, or -1 when the insert fails. Age and cmsActivityId
	 * go in as integers and every other value as text.
	 */
	public long createSignup(String memberId, String memberName,
			String phoneNumber, String gender, String nationality, int age,
			String interests, int cmsActivityId, String description,
			String image_url,String video_url) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(MEMBERID, memberId);
		initialValues.put(MEMBERNAME, memberName);
		initialValues.put(PHONENUMBER, phoneNumber);
		initialValues.put(GENDER, gender);
		initialValues.put(NATIONALITY, nationality);
		initialValues.put(AGE, age);
		initialValues.put(INTERESTS, interests);
		initialValues.put(CMSACTIVITYID, cmsActivityId);
		initialValues.put(DESCRIPTION, description);
		initialValues.put(IMAGE_URL, image_url);
		initialValues.put(VIDEO_URL, video_url);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Builds the where clause by joining the numeric id into it, so id 5 gives "id=5". Returns
	 * true only when at least one row was removed.
	 */
	public boolean deleteCBaoliao(long Id) {
		return mDb.delete(DATABASE_TABLE, KEY_ID + "=" + Id, null) > 0;
	}

	/**
	 * A null where clause deletes every row; the result is false when the table was already empty.
	 */
	public boolean deleteAllCBaoliao() {
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Returns all rows, with no filter or ordering; the caller owns the cursor and must close it.
	 */
	public Cursor fetchAllBaoliao() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ID,
				MEMBERID, MEMBERNAME, PHONENUMBER, GENDER, NATIONALITY,
				AGE, INTERESTS, CMSACTIVITYID, DESCRIPTION, IMAGE_URL,
				IMAGE_URL, VIDEO_URL, VIDEO_URL }, null, null, null, null, null);
	}

	/**
	 * Returns at most one row, the one with the smallest id, which is the oldest insert because id
	 * autoincrements. The cursor is empty when the table is empty.
	 */
	public Cursor fetchBaoliaolimit() {
		return mDb.rawQuery("select * from " + DATABASE_TABLE + " order by id asc limit 1", null);
	}

}
