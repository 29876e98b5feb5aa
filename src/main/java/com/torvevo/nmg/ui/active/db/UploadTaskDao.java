/*
 * Stores upload tasks in the SQLite table upload_task and reads them back as UploadTask objects,
 * keeping their file rows in upload_file in step. The constructor opens one writable database, and
 * every method shares it until closeDB closes it. Inserts and updates go through ContentValues.
 * Both delete methods remove upload_file rows before upload_task rows inside one transaction.
 * Every query passes its cursor rows to getUploadTaskByCursor, which also loads each task's files
 * through UploadFileDao, so a list of N tasks costs one extra query per task.
 */
package com.torvevo.nmg.ui.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.nmg.ui.active.bean.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动上传报名信息任务
 */
public class UploadTaskDao {

	/**
	 * This is the single writable handle opened in the constructor and used by every method; after
	 * closeDB, any further call on this DAO runs against a closed database.
	 */
	private SQLiteDatabase db;
	/**
	 * Only getUploadTaskByCursor uses this, to attach each loaded task's file list.
	 */
	private UploadFileDao fileDao;
	
	/**
	 * Kept so that each UploadTask built from a row can be constructed with it.
	 */
	private Context context;
	
	public UploadTaskDao(Context context){
		DBHelper helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		
		fileDao = new UploadFileDao(context);
		this.context = context;
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		// Only this DAO's handle is closed here; fileDao is left as it is.
		db.close();
	}

	/**
	 * 添加
	 * @param task
	 */
	public long insert(UploadTask task){
		// Each column is filled from the matching getter. _id is left out so SQLite assigns it,
		// and insert returns that new row id.
		ContentValues cv = new ContentValues();
		cv.put("message", task.getMessage());
		cv.put("address", task.getAddress());
		cv.put("lon", task.getLongitude());
		cv.put("lat", task.getLatitude());
		cv.put("tags", task.getTags());
		cv.put("userid", task.getUserid());
		cv.put("useridentity", task.getUseridentity());
		cv.put("username", task.getUsername());
		cv.put("usernickname", task.getUsernickname());
		cv.put("phone", task.getPhone());
		cv.put("time", task.getTime());
		cv.put("status", task.getStatus());
		
		// Stays 0 if insert throws; SQLiteDatabase.insert itself returns -1 when the row cannot be
		// written, so a positive value means a row was added.
		long result = 0;
		db.beginTransaction();
		try {
            result = db.insert("upload_task", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
		return result;
	}
	
	/**
	 * 删除
	 */
	public int deleteById(int taskid){
		int result = 0;
		
		// The transaction makes both deletes commit together; if either throws,
		// setTransactionSuccessful is skipped and endTransaction rolls both back.
		db.beginTransaction();
		try {
			// One argument array serves both deletes, because upload_file.taskid is matched
			// against the same value as upload_task._id. The result adds up the rows removed from
			// both tables, so a task with 3 files returns 4.
			String[] whereArgs = new String[]{String.valueOf(taskid)};

			/* 删除活动上传文件表中对应的记录   */
			result += db.delete("upload_file", "taskid = ?", whereArgs);
			/* 删除活动上传任务表中对应的记录   */
			result += db.delete("upload_task", "_id = ?", whereArgs);
			
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
		return result;
	}
	
	/**
	 * 删除所有
	 */
	public int deleteAll(){
		int result = 0;
		
		// Same order and transaction as deleteById: files first, then tasks. The result is the
		// total number of rows removed from both tables.
		db.beginTransaction();
		try {
			//删除活动上传文件表中的所有记录
			result += db.delete("upload_file", null, null);
			//删除活动上传任务表中的所有记录
			result += db.delete("upload_task", null, null);
			
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
		return result;
	}
	
	/**
	 * 根据任务id更新活动信息上传状态
	 * @param taskid
	 * @param status
	 * @return
	 */
	public int updateStatusById(int taskid, int status){
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// Runs without a transaction and returns the number of rows changed, which is 0 when no
		// task has that id.
		return db.update("upload_task", cv, "_id = ?", new String[]{String.valueOf(taskid)});
	}
	
	/**
	 * 查询所有
	 * @return
	 */
	public List<UploadTask> queryAll(){
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try{
			// Returns every row, whatever its status; if an exception occurs, the rows read before
			// it are still returned.
			cursor = db.rawQuery("SELECT * FROM upload_task", null);
			while (cursor.moveToNext()) {
				list.add(getUploadTaskByCursor(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 查询所有未归档条目（状态 4 为已归档）
	 * @return
	 */
	public List<UploadTask> queryUnArchived(){
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try{
			// Keeps every status except UploadTask.STATE_ARCHIVED, which is bound as a string
			// argument.
			cursor = db.rawQuery("SELECT * FROM upload_task WHERE status <> ?", new String[]{String.valueOf(UploadTask.STATE_ARCHIVED)});
			while (cursor.moveToNext()) {
				list.add(getUploadTaskByCursor(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据状态查询活动上传任务
	 * @param status
	 * @return
	 */
	public List<UploadTask> queryByStatus(int status){
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try{
			// Matches the status exactly, so a status no row has gives an empty list.
			cursor = db.rawQuery("SELECT * FROM upload_task WHERE status = ?", new String[]{String.valueOf(status)});
			while (cursor.moveToNext()) {
				list.add(getUploadTaskByCursor(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据状态查询活动上传任务
	 * @param status
	 * @param lastid
	 * @return
	 */
	public List<UploadTask> queryByStatusAndLastId(int status,int lastid){
		List<UploadTask> list = new ArrayList<UploadTask>();
		Cursor cursor = null;
		try{
			// Returns only rows with an id above lastid, so lastid 10 returns matching tasks 11,
			// 12 and onward, and lastid 0 admits every positive id.
			cursor = db.rawQuery("SELECT * FROM upload_task WHERE status = ? AND _id > ?", new String[]{String.valueOf(status),String.valueOf(lastid)});
			while (cursor.moveToNext()) {
				list.add(getUploadTaskByCursor(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 根据id查询活动上传任务
	 * @param taskid
	 * @return
	 */
	public UploadTask queryById(int taskid){
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("SELECT * FROM upload_task WHERE _id = ?", new String[]{String.valueOf(taskid)});
			
			// At most one row is read. The return inside the try still runs the finally, so the
			// cursor is closed; null comes back when no row has that id or the query throws.
			if (cursor.moveToNext()) {
				return getUploadTaskByCursor(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	/*-------------------------------------辅助方法---------------------------------------------*/
	/**
	 * 辅助方法，从Cursor中取出UploadTask数据
	 * @param cursor
	 * @return
	 */
	private UploadTask getUploadTaskByCursor(Cursor cursor){
		// Columns are looked up by name, so their order in the table does not matter.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		String address = cursor.getString(cursor.getColumnIndex("address"));
		double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
		double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
		String tags = cursor.getString(cursor.getColumnIndex("tags"));
		String userid = cursor.getString(cursor.getColumnIndex("userid"));
		int useridentity = cursor.getInt(cursor.getColumnIndex("useridentity"));
		String username = cursor.getString(cursor.getColumnIndex("username"));
		String usernickname = cursor.getString(cursor.getColumnIndex("usernickname"));
		String phone = cursor.getString(cursor.getColumnIndex("phone"));
		String time = cursor.getString(cursor.getColumnIndex("time"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		
		final UploadTask task = new UploadTask(context);
		task.setId(_id);
		task.setMessage(message);
		task.setAddress(address);
		task.setLongitude(lon);
		task.setLatitude(lat);
		task.setTags(tags);
		task.setUserid(userid);
		task.setUseridentity(useridentity);
		task.setUsername(username);
		task.setUsernickname(usernickname);
		task.setPhone(phone);
		task.setTime(time);
		task.setStatus(status);
		
		// Runs one query on upload_file for this task, so the returned task already carries its
		// files.
		task.setUploadFileList(fileDao.queryByTaskId(task.getId()));
		
		return task;
	}
}
