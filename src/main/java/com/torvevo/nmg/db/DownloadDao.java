/*
 * Stores download tasks in the downloadinfo4 table through DBHelper, using raw SQL and mapping
 * cursor rows to DownloadInfo objects. The helper and database handle are static, so every
 * instance, including the lazily created one from getInstance, shares the connection opened last.
 * Building a new instance or calling openDatabase replaces that connection, and closeDB closes it
 * for all of them. saveInfos creates a record. Its progress (startPos), total size (endPos),
 * loadstate and loadtype are then updated by _id. Lookups and deletes go by loadurl, progrmId, _id
 * or loadtype. Only some methods are synchronized.
 */
package com.torvevo.nmg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torvevo.nmg.ui.download.DownloadInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadDao {
	/**
	 * Kept so that openDatabase can build a fresh helper after closeDB.
	 */
	private Context mContext;
	private static DownloadDao dao;
	private static DBHelper dbHelper;
	private static SQLiteDatabase db;
	/**
	 * Assigning the static fields here means a second construction reopens the shared connection
	 * used by every instance.
	 */
	public DownloadDao(Context mContext) {
		this.mContext = mContext;
		dbHelper = new DBHelper(mContext);
        db = dbHelper.getWritableDatabase();
	}
	/**
	 * Builds the instance with the first context passed in; later calls return that instance and
	 * ignore their argument.
	 */
	public static DownloadDao getInstance(Context context){
		if (dao == null){
			dao = new DownloadDao(context);
		}
		return  dao;
	}

	/**
	 * Replaces the shared helper and database with newly opened ones. Call it after closeDB before
	 * running any further query.
	 */
	public DownloadDao openDatabase() {
        dbHelper = new DBHelper(mContext);
        db = dbHelper.getWritableDatabase();
		return this;
	}
	/**
	 * Because the handles are static, this closes the database for every DownloadDao at once until
	 * openDatabase runs again.
	 */
	public void closeDB() {
        if (db != null) {
            db.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
	}
	/**
     * check if this url existed.
     * @param url the download link
     * @return if url has not existed, return true; otherwise, return false
     */
	public synchronized boolean isHasInfors(String url){
        boolean flag = true;
        String sql = "select count(*)  from downloadinfo4 where loadurl = ?";
        Cursor cursor = db.rawQuery(sql, new String[] {url});
        // count(*) always yields exactly one row, so moveToNext lands on it and column 0 holds the
        // count. For example, two rows with this url give 2, and the method returns false.
        cursor.moveToNext();

        int count = (int) cursor.getLong(0);
        if (count==0) {
            flag = true;
        } else {
            flag = false;
        }
        cursor.close();
        return flag;
    }
	
	/**
	 * Same reversed sense as isHasInfors: true means no record has this progrmId yet. The int is
	 * bound as text against the INTEGER column.
	 */
	public synchronized boolean isHasInforsById(int pid){
        boolean flag = true;
        String sql = "select count(*)  from downloadinfo4 where progrmId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pid)});
        cursor.moveToNext();

        int count = (int) cursor.getLong(0);
        if (count==0) {
            flag = true;
        } else {
            flag = false;
        }
        cursor.close();
        return flag;
    }
	
	/**
	 * Runs the same exact-match loadurl query as isHasInfors, so the two give identical answers.
	 */
	public synchronized boolean isHasInforsByDownUrl(String downUrl){
        boolean flag = true;
        String sql = "select count(*)  from downloadinfo4 where loadurl=?";
        Cursor cursor = db.rawQuery(sql, new String[] {downUrl});
        cursor.moveToNext();

        int count = (int) cursor.getLong(0);
        if (count==0) {
            flag = true;
        } else {
            flag = false;
        }
        cursor.close();
        return flag;
    }
	/**
     *    save the download infor
     * @param infos
     */
	public synchronized long saveInfos(DownloadInfo infos) {
		// The result is the new row's _id, or -1 if SQLite rejects the row. It stays 0 only if
		// insert throws.
		long state = 0;
        ContentValues values = new ContentValues();
        values.put("titleid", infos.getName());
        values.put("loadurl", infos.getDownUrl());
        values.put("fileurl", infos.getFileUrl());
        values.put("startPos", infos.getStartPos());
        values.put("endPos", infos.getEndPos());
        // The task type goes into loadtype, which getInfosOfState and deleteAll(int) filter on.
        // The progress state goes into loadstate, which updataState changes later.
        values.put("loadtype", infos.getType());

        values.put("contype", infos.getContype());
        values.put("storytype", infos.getStorytype());
        values.put("videotype", infos.getVideotype());
        values.put("loadstate", infos.getState());
        values.put("progrmImage", infos.getpImgUrl());//图片
        values.put("createtime", infos.getCreatTime());
        values.put("publishtime", infos.getPublishtime());
        values.put("info", infos.getInfo());
        values.put("progrmId", infos.getPid());//id
        values.put("lrcurl", infos.getPlaylrcurl());//歌词地址
        values.put("ispay", infos.getIspay());
        values.put("singer", infos.getSinger());
        values.put("islossless", infos.getIfLossless());
        // setTransactionSuccessful is reached only if insert did not throw, so endTransaction
        // either commits the single row or rolls it back.
        db.beginTransaction();
        try {
            state = db.insert("downloadinfo4", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return state;

	}
	 /**
     * query the download information of a content type
     * @return
     */
	public List<DownloadInfo> getInfos(int contype) {
	        return getInfos("contype", contype);
	}

	/** The downloads in this state (loadtype): DownloadInfo.TAG_DOWNLOADING or TAG_DOWNLOADED. */
	public List<DownloadInfo> getInfosOfState(int loadtype) {
	        // Filters on loadtype, the column saveInfos fills from getType and updataType changes.
	        return getInfos("loadtype", loadtype);
	}

	private List<DownloadInfo> getInfos(String column, int value) {
	        // Returns an empty list, never null, when no row has this value.
	        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
	        // The column name is joined into the selection text directly. It comes only from the
	        // two callers above, so only "contype" or "loadtype" reach it. The value is bound as
	        // text.
	        Cursor cursor = db.query("downloadinfo4", null, column + "= ?",
	                new String[] { String.valueOf(value) }, null, null, null);
	        // Each row is read by column name into a fresh DownloadInfo. Unlike
	        // getUploadTaskByCursor, this also fills contype, storytype, videotype, singer and
	        // islossless.
	        while (cursor.moveToNext()) {
	        	int id =cursor.getInt(cursor.getColumnIndex("_id"));
	        	String name = cursor.getString(cursor.getColumnIndex("titleid"));
	            String downUrl = cursor.getString(cursor
	                    .getColumnIndex("loadurl"));
	            String url = cursor.getString(cursor.getColumnIndex("fileurl"));
	            long startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
	            long endPos = cursor.getLong(cursor.getColumnIndex("endPos"));
	            int taskType = cursor.getInt(cursor.getColumnIndex("loadtype"));
	            int contypes = cursor.getInt(cursor.getColumnIndex("contype"));
	            int storytypes = cursor.getInt(cursor.getColumnIndex("storytype"));
	            int videotypes = cursor.getInt(cursor.getColumnIndex("videotype"));
	            int ispay = cursor.getInt(cursor.getColumnIndex("ispay"));
	            int islossless=cursor.getInt(cursor.getColumnIndex("islossless"));

	            int  loadstate=cursor.getInt(cursor.getColumnIndex("loadstate"));
	            int progrmId=cursor.getInt(cursor.getColumnIndex("progrmId"));
	            String progrmImage=cursor.getString(cursor.getColumnIndex("progrmImage"));
	            String singger=cursor.getString(cursor.getColumnIndex("singer"));
                String publishtime=cursor.getString(cursor.getColumnIndex("publishtime"));
                String creattime=cursor.getString(cursor.getColumnIndex("createtime"));
                String info=cursor.getString(cursor.getColumnIndex("info"));
                String lrcurl=cursor.getString(cursor.getColumnIndex("lrcurl"));
	            DownloadInfo infos = new DownloadInfo();
	            infos.setTaskId(id);
	            infos.setName(name);
	            infos.setDownUrl(downUrl);
	            infos.setFileUrl(url);
	            infos.setSinger(singger);
	            infos.setIfLossless(islossless);//无损状态
	            infos.setIspay(ispay);//缓存付费状态
	            infos.setStartPos(startPos);
	            infos.setEndPos(endPos);
	            infos.setType(taskType);
	            infos.setState(loadstate);
	            infos.setContype(contypes);
	            infos.setVideotype(videotypes);
	            infos.setStorytype(storytypes);
	            infos.setPid(progrmId);//节目ID
	            infos.setpImgUrl(progrmImage);//节目图片
                infos.setCreatTime(creattime);//创建时间
                infos.setPublishtime(publishtime);//发布时间
                infos.setInfo(info);//节目信息
                infos.setPlaylrcurl(lrcurl);//歌词地址
                list.add(infos);
	        }
	        cursor.close();
	        return list;
	    }
	/**
	 * Returns every row in table order. If the query throws part way, the stack trace is printed
	 * and the rows read so far are returned.
	 */
	public List<DownloadInfo> queryAll() {
		Cursor cursor = null;
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		try {
			cursor = db.rawQuery(" SELECT * FROM downloadinfo4", null);
			while (cursor.moveToNext()) {
				list.add(getUploadTaskByCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public int queryCount() {
		Cursor cursor = null;
		int queryCount = 0;
		try {
			// Counts by loading every row and calling getCount. An empty table gives 0, and an
			// exception also leaves the result at 0.
			cursor = db.rawQuery(" SELECT * FROM downloadinfo4", null);
			if (cursor != null) {
				queryCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return queryCount;
	}

	/**
	 * Maps the cursor's current row. It leaves contype, storytype, videotype, singer and
	 * islossless at DownloadInfo's defaults, so lists from queryAll lack those fields.
	 */
	private DownloadInfo getUploadTaskByCursor(Cursor cursor) {
		int id =cursor.getInt(cursor.getColumnIndex("_id"));
		String name = cursor.getString(cursor.getColumnIndex("titleid"));
		String downUrl = cursor.getString(cursor
				.getColumnIndex("loadurl"));
		String url = cursor.getString(cursor.getColumnIndex("fileurl"));
		long startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
		long endPos = cursor.getLong(cursor.getColumnIndex("endPos"));
		int taskType = cursor.getInt(cursor.getColumnIndex("loadtype"));
		int  loadstate=cursor.getInt(cursor.getColumnIndex("loadstate"));
		int ispay=cursor.getInt(cursor.getColumnIndex("ispay"));
		int progrmId=cursor.getInt(cursor.getColumnIndex("progrmId"));
		String progrmImage=cursor.getString(cursor.getColumnIndex("progrmImage"));
		String publishtime=cursor.getString(cursor.getColumnIndex("publishtime"));
		String creattime=cursor.getString(cursor.getColumnIndex("createtime"));
		String info=cursor.getString(cursor.getColumnIndex("info"));
		String lrcurl=cursor.getString(cursor.getColumnIndex("lrcurl"));
		DownloadInfo infos = new DownloadInfo();
		infos.setTaskId(id);
		infos.setName(name);
		infos.setDownUrl(downUrl);
		infos.setFileUrl(url);
		infos.setIspay(ispay);//缓存付费状态
		infos.setStartPos(startPos);
		infos.setEndPos(endPos);
		infos.setType(taskType);
		infos.setState(loadstate);
		infos.setPid(progrmId);//节目ID
		infos.setpImgUrl(progrmImage);//节目图片
		infos.setCreatTime(creattime);//创建时间
		infos.setPublishtime(publishtime);//发布时间
		infos.setInfo(info);//节目信息
		infos.setPlaylrcurl(lrcurl);//歌词地址
		return infos;
	}

	public DownloadInfo getOneMusic(int taskType,int pid){
		// The match uses progrmId alone. When several rows share the pid, each pass overwrites
		// details, so the last row the cursor returns wins. The result is null when no row
		// matches.
		Cursor cursor = db.query("downloadinfo4", null, "progrmId= ?",
				new String[] { String.valueOf(pid)}, null, null, null);
		DownloadInfo details = null;//下载信息
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			System.out.print("进来啦taskid"+id);
			String name = cursor.getString(cursor.getColumnIndex("titleid"));
			String downUrl = cursor.getString(cursor
					.getColumnIndex("loadurl"));
			String url = cursor.getString(cursor.getColumnIndex("fileurl"));
			long startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
			long endPos = cursor.getLong(cursor.getColumnIndex("endPos"));
			int type = cursor.getInt(cursor.getColumnIndex("loadtype"));
			int  loadstate=cursor.getInt(cursor.getColumnIndex("loadstate"));
			int progrmId=cursor.getInt(cursor.getColumnIndex("progrmId"));
			String progrmImage=cursor.getString(cursor.getColumnIndex("progrmImage"));
			String publishtime=cursor.getString(cursor.getColumnIndex("publishtime"));
			String creattime=cursor.getString(cursor.getColumnIndex("createtime"));
			String info=cursor.getString(cursor.getColumnIndex("info"));
			String lrcurl=cursor.getString(cursor.getColumnIndex("lrcurl"));
			details = new DownloadInfo();
			details.setTaskId(id);
			details.setName(name);
			details.setDownUrl(downUrl);
			details.setFileUrl(url);
			details.setStartPos(startPos);
			details.setEndPos(endPos);
			details.setType(type);
			details.setState(loadstate);
			details.setPid(progrmId);//节目ID
			details.setpImgUrl(progrmImage);//节目图片
			details.setCreatTime(creattime);//创建时间
			details.setPublishtime(publishtime);//发布时间
			details.setInfo(info);//节目信息
			details.setPlaylrcurl(lrcurl);//歌词地址
		}
		cursor.close();
		return details;
	}

	/***
	 *设置文件的大小
	 * @param taskId
	 * @param totalSize
	 */
	public void saveTotalSzie(int taskId, long totalSize) {
		ContentValues values = new ContentValues();
		values.put("endPos", totalSize);
		db.update("downloadinfo4", values, "_id= ?", new String[] { String.valueOf(taskId ) });
	}
    /**
     * update the start position of a record
     * @param threadId  the record id
     * @param startPos the start position
     */
   public synchronized void updataInfos(long threadId,long startPos,String url){
        ContentValues values = new ContentValues();
        values.put("startPos", startPos);
        db.update("downloadinfo4", values, "_id= ? and loadurl= ?", new String[]{String.valueOf(threadId),url });
    }
    /**
     * update the download state of every emlement
     * @param id  the record id
     * @param state the download state
     */
   public synchronized void updataState(long id,int state){
       ContentValues values = new ContentValues();
       values.put("loadstate", state);
       db.update("downloadinfo4", values, "_id= ? ", new String[]{String.valueOf(id)});
   }
    /**
     * update the download type of every emlement
     * @param id  the record id
     * @param type 
     */
   public synchronized void updataType(long id,int type){
       ContentValues values = new ContentValues();
       values.put("loadtype", type);
       db.update("downloadinfo4", values, "_id= ? ", new String[]{String.valueOf(id)});
   }

    /**
     * Removes every row with this loadurl, not just the first.
     */
    public synchronized void delete(String url) {
        db.execSQL("delete from downloadinfo4 where loadurl =?",
                new String[] { url });

    }

    /**
     * Each url runs its own delete with no surrounding transaction. If one statement throws, the
     * deletes before it stay applied.
     */
    public void deleteitemDown(HashSet<String> urls) {
    	for (String url : urls) {
    		db.execSQL("delete from downloadinfo4 where loadurl =?",
                    new String[] {url });
		}
    }

   /**
    * Removes all rows for each program id in the set; ids with no rows are passed over without
    * error.
    */
   public synchronized void deletePid(HashSet<Integer> ids) {
   	for (Integer id : ids) {
   		db.execSQL("delete from downloadinfo4 where progrmId =?",
                   new String[] {String.valueOf(id) });
		}
   }

   /**
    * The cast keeps only the low 32 bits, so an _id above 2147483647 would bind a different
    * number.
    */
   public synchronized void delete(long id) {
       db.execSQL("delete from downloadinfo4"
               + " where _id =?", new Integer[]{(int) id});
   }

  /**
   * Removes every record whose loadtype equals taskType, leaving records of other types untouched.
   */
  public synchronized void  deleteAll(int taskType){
       db.execSQL("delete from downloadinfo4"
               + " where loadtype =?", new Integer[]{taskType});
       
   }
    /**
     * Like updataInfos but matches on _id alone and takes an int position.
     */
    public void updlateOneLoad(int id,int pos){
        ContentValues values = new ContentValues();
        values.put("startPos", pos);
        db.update("downloadinfo4", values, "_id= ?", new String[]{ String.valueOf(id)});
    }

    /**
     * A null where clause makes SQLite delete every row while keeping the table.
     */
    public void deleteAllInfo(){
        db.delete("downloadinfo4",null,null
        );
    }

    public DownloadInfo getInfos(String url) {
        // A null or empty url returns null without querying.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        Cursor cursor = db.query("downloadinfo4", null, "loadurl= ?",
                new String[] { url }, null, null, null);
        DownloadInfo downloadInfo=null;
        // Fills only startPos, endPos, state and fileurl. If several rows share the url, the last
        // one read is returned; if none match, the result is null.
        while (cursor.moveToNext()) {
            long startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
            long endPos = cursor.getLong(cursor.getColumnIndex("endPos"));
            int state = cursor.getInt(cursor.getColumnIndex("loadstate"));
            String fileurl=cursor.getString(cursor.getColumnIndex("fileurl"));
            downloadInfo=new DownloadInfo();
            downloadInfo.setStartPos(startPos);
            downloadInfo.setEndPos(endPos);
            downloadInfo.setState(state);
            downloadInfo.setFileUrl(fileurl);

        }
        cursor.close();
        return downloadInfo;

    }

}
