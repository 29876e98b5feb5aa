/*
 * Stores upload tasks in upload_task and builds each task together with its file rows. It opens
 * the shared DBHelper database and also holds an UploadFileDao. getUploadTaskByCursor calls that
 * DAO for every task row, so each UploadSignupTask returned carries its upload_file records.
 * Insert and both deletes run inside transactions, and the deletes clear file rows before task
 * rows. Queries select tasks by status, by id, or by status with an id above a given last id.
 */
package com.torvevo.nmg.ui.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.nmg.ui.active.bean.UploadFile;
import com.torvevo.nmg.ui.active.bean.UploadSignupTask;

import java.util.ArrayList;
import java.util.List;

public class UploadSignupTaskDao {
	private SQLiteDatabase db;
	private UploadFileDao fileDao;
	/**
	 * Kept only to construct UploadSignupTask beans, whose constructor takes a context.
	 */
	private Context context;

	public UploadSignupTaskDao(Context context) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
		fileDao = new UploadFileDao(context);
		this.context = context;
	}
	
	public void closeDB(){
		db.close();
	}

	public long insert(UploadSignupTask task) {
		// Stays 0 if insert throws. SQLiteDatabase.insert reports an ordinary failure by returning
		// -1, and that value is returned as is. The bean's phone goes into the phonenumber column.
		long result = 0;
		ContentValues cv = new ContentValues();
		cv.put("memberid", task.getMemberId());
		cv.put("membername", task.getName());
		cv.put("phonenumber", task.getPhone());
		cv.put("gender", task.getGender());
		cv.put("image", task.getImage());
		cv.put("age", task.getAge());
		cv.put("cmsactivityid", task.getCmsActivityId());
		cv.put("description", task.getDescription());
		cv.put("status", task.getStatus());
		db.beginTransaction();
		try {
			result = db.insert("upload_task", null, cv);
			// Reached only when insert did not throw; otherwise endTransaction rolls the work
			// back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public int deleteById(int taskId) {
		int result = 0;
		db.beginTransaction();
		try {
			// One argument serves both deletes, because file rows refer to their task through
			// taskid. The result is the total removed from both tables, so a task with 3 files
			// gives 4.
			String[] whereArgs = { String.valueOf(taskId) };
			result += db.delete("upload_file", "taskid = ?", whereArgs);
			result += db.delete("upload_task", "_id = ?", whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public int deleteAll() {
		int result = 0;
		db.beginTransaction();
		try {
			// Clears both tables in one transaction; the returned count adds the file rows and the
			// task rows.
			result += db.delete("upload_file", null, null);
			result += db.delete("upload_task", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public int updateStatusById(int taskId, int status) {
		ContentValues cv = new ContentValues();
		// Changes the task's status only; its rows in upload_file keep their own status.
		cv.put("status", status);
		String where = "_id = ?";
		String[] whereArgs = { String.valueOf(taskId) };
		return db.update("upload_task", cv, where, whereArgs);
	}

	public List<UploadSignupTask> queryAll() {
		List<UploadSignupTask> list = new ArrayList<UploadSignupTask>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_task";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(getUploadTaskByCursor(c));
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

	public List<UploadSignupTask> queryUnArchived() {
		// SQL <> is not true for a NULL status, so tasks whose status was never set are left out
		// along with archived ones.
		int archivedStatus = UploadSignupTask.STATE_ARCHIVED;
		List<UploadSignupTask> list = new ArrayList<UploadSignupTask>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_task WHERE status <> ?";
			c = db.rawQuery(sql,
					new String[] { String.valueOf(archivedStatus) });
			while (c.moveToNext()) {
				list.add(getUploadTaskByCursor(c));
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

	public List<UploadSignupTask> queryByStatus(int status) {
		List<UploadSignupTask> list = new ArrayList<UploadSignupTask>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_task WHERE status = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(status) });
			while (c.moveToNext()) {
				list.add(getUploadTaskByCursor(c));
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

	/**
	 * 根据状态和主键id查询数据库中的数据
	 * 
	 * @param status
	 * @param lastid
	 * @return
	 */
	public List<UploadSignupTask> queryByStatusAndLastId(int status, int lastid) {
		// Only ids strictly greater than lastid are returned, so lastid 10 yields 11 and up.
		// Passing the largest id seen earlier fetches only newer tasks, and 0 takes all of them,
		// because autoincrement ids start at 1. There is no ORDER BY, so callers must not rely on
		// the order of rows.
		List<UploadSignupTask> list = new ArrayList<UploadSignupTask>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_task WHERE status = ? AND _id > ?";
			c = db.rawQuery(
					sql,
					new String[] { String.valueOf(status),
							String.valueOf(lastid) });
			while (c.moveToNext()) {
				list.add(getUploadTaskByCursor(c));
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

	/**
	 * 根据任务ID查询任务记录
	 * 
	 * @param taskid
	 * @return
	 */
	public UploadSignupTask queryById(int taskid) {
		// Null when no task has this _id or when the query fails.
		UploadSignupTask task = null;
		Cursor c = null;
		try {
			String sql = "SELECT * FROM upload_task WHERE _id = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(taskid) });
			if (c.moveToNext()) {
				task = getUploadTaskByCursor(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return task;
	}

	/**
	 * Besides mapping columns, it runs one more query per task row for that task's files, so a
	 * list of N tasks costs N+1 queries.
	 */
	private UploadSignupTask getUploadTaskByCursor(Cursor c) {
		int _id = c.getInt(c.getColumnIndex("_id"));
		int memberid = c.getInt(c.getColumnIndex("memberid"));
		String membername = c.getString(c.getColumnIndex("membername"));
		String phonenumber = c.getString(c.getColumnIndex("phonenumber"));
		String gender = c.getString(c.getColumnIndex("gender"));
		String image = c.getString(c.getColumnIndex("image"));
		int age = c.getInt(c.getColumnIndex("age"));
		int cmsactivityid = c.getInt(c.getColumnIndex("cmsactivityid"));
		String description = c.getString(c.getColumnIndex("description"));
		int status = c.getInt(c.getColumnIndex("status"));

		UploadSignupTask task = new UploadSignupTask(context);
		task.setId(_id);
		task.setMemberId(memberid);
		task.setName(membername);
		task.setPhone(phonenumber);
		task.setGender(gender);
		task.setImage(image);
		task.setAge(age);
		task.setCmsActivityId(cmsactivityid);
		task.setDescription(description);
		System.out.println("................status:"+status);
		task.setStatus(status);
		// Uses the _id just read; a task without files gets an empty list, because queryByTaskId
		// returns an empty list rather than null.
		List<UploadFile> fileList = fileDao.queryByTaskId(task.getId());
		task.setUploadFileList(fileList);
		return task;
	}
}
