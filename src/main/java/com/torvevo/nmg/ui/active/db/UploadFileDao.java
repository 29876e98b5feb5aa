/*
 * Reads and writes rows of upload_file, where each row records one file of an upload task and how
 * far its upload has got. The constructor opens the writable database from the shared DBHelper.
 * Insert and the full update copy every field of an UploadFile bean, while the partial updates
 * change only the status, the byte progress, or the server path and uuid. Rows are addressed by
 * _id, by uuid, or by the taskid of the owning task, and every query rebuilds beans through
 * getUploadFileByCursor.
 */
package com.torvevo.nmg.ui.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.nmg.ui.active.bean.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class UploadFileDao {
	/**
	 * Obtained once in the constructor and used by every method below.
	 */
	private SQLiteDatabase db;

	public UploadFileDao(Context context) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	public void closeDB() {
		db.close();
	}

	/**
	 * The table assigns _id, so the bean's id is not written. Returns the new _id, or -1 when the
	 * insert fails.
	 */
	public long insert(UploadFile uFile) {
		ContentValues cv = new ContentValues();
		cv.put("taskid", uFile.getTaskId());
		cv.put("filePath", uFile.getFilePath());
		cv.put("serverPath", uFile.getServerPath());
		cv.put("uuid", uFile.getUuid());
		cv.put("md5", uFile.getMd5());
		cv.put("fileType", uFile.getFileType());
		cv.put("totalBytes", uFile.getTotalBytes());
		cv.put("currentBytes", uFile.getCurrentBytes());
		cv.put("status", uFile.getStatus());
		return db.insert(DBHelper.TABLE_UPLOAD_FILE, null, cv);
	}

	/**
	 * Like each update here, returns the number of rows changed, which is 0 when no row matches.
	 */
	public int updateStatusById(int id, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		String where = "_id = ?";
		String[] whereArgs = { String.valueOf(id) };
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, where, whereArgs);
	}
	
	/**
	 * Matches on uuid rather than _id, so every row that carries this uuid gets the new status.
	 */
	public int updateStatusByUUID(String uuid, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		String where = "uuid = ?";
		String[] whereArgs = { uuid };
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, where, whereArgs);
	}

	/**
	 * Changes only currentBytes; totalBytes and the other columns keep their stored values.
	 */
	public int updateCurrentBytesById(int id, long currentBytes) {
		ContentValues cv = new ContentValues();
		cv.put("currentBytes", currentBytes);
		String where = "_id = ?";
		String[] whereArgs = { String.valueOf(id) };
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, where, whereArgs);
	}

	/**
	 * Overwrites every column except _id with the bean's values, taskid included.
	 */
	public int updateById(int id, UploadFile uFile) {
		ContentValues cv = new ContentValues();
		cv.put("taskid", uFile.getTaskId());
		cv.put("filePath", uFile.getFilePath());
		cv.put("serverPath", uFile.getServerPath());
		cv.put("uuid", uFile.getUuid());
		cv.put("md5", uFile.getMd5());
		cv.put("fileType", uFile.getFileType());
		cv.put("totalBytes", uFile.getTotalBytes());
		cv.put("currentBytes", uFile.getCurrentBytes());
		cv.put("status", uFile.getStatus());
		String where = "_id = ?";
		String[] whereArgs = { String.valueOf(id) };
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, where, whereArgs);
	}

	/**
	 * 更新ServerPath字段和UUID字段
	 * @param id
	 * @param serverPath
	 * @param uuid
	 * @return
	 */
	public int updateServerPathAndUUIDById(int id, String serverPath,
			String uuid) {
		ContentValues cv = new ContentValues();
		cv.put("serverPath", serverPath);
		cv.put("uuid", uuid);
		String where = "_id = ?";
		String[] whereArgs = { String.valueOf(id) };
		return db.update(DBHelper.TABLE_UPLOAD_FILE, cv, where, whereArgs);
	}

	/**
	 * 根据taskId删除记录
	 * 
	 * @param taskId
	 */
	public void deleteByTaskId(int taskId) {
		// No count comes back, so the caller cannot tell how many rows went; a task with no file
		// rows is not an error.
		db.execSQL("DELETE FROM upload_file WHERE taskid = ?",
				new Object[] { taskId });
	}

	/**
	 * 根据id删除记录
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		db.execSQL("DELETE FROM upload_file WHERE _id = ?", new Object[] { id });
	}

	/**
	 * 根据id查询UUID
	 * 
	 * @param id
	 */
	public String queryUUIDById(int id) {
		// Stays null when no row has this id, when the stored uuid is null, or when the query
		// throws, since the exception is printed and swallowed.
		String uuid = null;
		Cursor c = null;
		try {
			String sql = "SELECT uuid FROM upload_file WHERE _id=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			if (c.moveToFirst()) {
				uuid = c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return uuid;
	}
	
	
	/**
	 * 根据UUID获取记录
	 * @param uuid
	 * @return
	 */
	public UploadFile queryByUUID(String uuid){
		// If several rows share the uuid, only the first one the cursor returns is mapped; the
		// result is null when none match or the query fails.
		UploadFile uFile = null;
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_file WHERE uuid = ?";
			c = db.rawQuery(sql, new String[] {uuid});
			if (c.moveToFirst()) {
				uFile = getUploadFileByCursor(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return uFile;
	}

	/**
	 * 根据TaskID获取文件记录
	 * 
	 * @param taskId
	 * @return
	 */
	public List<UploadFile> queryByTaskId(int taskId) {
		// The list starts empty, and if the query throws part way it is returned holding only the
		// rows read before the error.
		List<UploadFile> list = new ArrayList<UploadFile>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_file WHERE taskid = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(taskId) });
			while (c.moveToNext()) {
				list.add(getUploadFileByCursor(c));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	public UploadFile queryById(int id) {
		// Null when no row has this _id or when the query fails.
		UploadFile uFile = null;
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_file WHERE _id = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			if (c.moveToFirst()) {
				uFile = getUploadFileByCursor(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return uFile;
	}

	/**
	 * Looks up each column by name, so the mapping does not depend on the column order that SELECT
	 * * returns. The cursor must already be positioned on a row.
	 */
	private UploadFile getUploadFileByCursor(Cursor c) {
		int id = c.getInt(c.getColumnIndex("_id"));
		int taskid = c.getInt(c.getColumnIndex("taskid"));
		String filePath = c.getString(c.getColumnIndex("filePath"));
		String serverPath = c.getString(c.getColumnIndex("serverPath"));
		String uuid = c.getString(c.getColumnIndex("uuid"));
		String md5 = c.getString(c.getColumnIndex("md5"));
		int fileType = c.getInt(c.getColumnIndex("fileType"));
		long totalBytes = c.getLong(c.getColumnIndex("totalBytes"));
		long currentBytes = c.getLong(c.getColumnIndex("currentBytes"));
		int status = c.getInt(c.getColumnIndex("status"));
		UploadFile uFile = new UploadFile();
		uFile.setId(id);
		uFile.setTaskId(taskid);
		uFile.setFilePath(filePath);
		uFile.setServerPath(serverPath);
		uFile.setUuid(uuid);
		uFile.setMd5(md5);
		uFile.setFileType(fileType);
		uFile.setTotalBytes(totalBytes);
		uFile.setCurrentBytes(currentBytes);
		uFile.setStatus(status);
		return uFile;
	}
}
