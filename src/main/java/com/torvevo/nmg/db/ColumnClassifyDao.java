/*
 * Reads and writes ColumnClassify rows through an xUtils DbManager built from the application's
 * shared DaoConfig. Both finders sort ascending on the "order" column, because orderBy is called
 * with desc set to false. Most methods catch DbException and only print it, so callers get no
 * signal that a write failed. The exception is deteleAllColumnClassify, which passes the exception
 * on. When a finder fails it returns null rather than an empty list.
 */
package com.torvevo.nmg.db;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.ColumnClassify;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 栏目分级数据存取
 */
public class ColumnClassifyDao {
	/**
	 * Opened once per instance; every method below goes through this handle.
	 */
	private DbManager db;

	public ColumnClassifyDao() {
		DbManager.DaoConfig daoConfig = MyApplication.getDaoConfig();
		db = x.getDb(daoConfig);
	}

	public void saveOrUpdate(List<ColumnClassify> columns){
		try {
			// A null or empty list returns at once, so the database is never touched for nothing.
			if (columns == null || columns.size() == 0){
				return;
			}
			db.saveOrUpdate(columns);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询本地数据列表
	 */
	public List<ColumnClassify> finalAllByNodeCode(String nodeCode) {
		try {
			// Matches nodeCode exactly. On any exception this returns null, so callers must check
			// for null before using the list.
			return db.selector(ColumnClassify.class).where("nodeCode","=",nodeCode).orderBy("order", false).findAll();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}
	public List<ColumnClassify> finalAll() {
		try {
			// Every stored row regardless of nodeCode, in the same ascending "order" sequence;
			// null on failure.
			return db.selector(ColumnClassify.class).orderBy("order", false).findAll();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}


	
	/**
	 * 添加一个
	 * 
	 * @param classify
	 */
	public void save(ColumnClassify classify ) {
		try {
			db.save(classify);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveList(List<ColumnClassify> list ) {
		try {
			db.save(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除一个
	 * 
	 * @param classify
	 */
	public void delete(ColumnClassify classify) {
		try {
			db.delete(classify);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void deleteByNodeCode(String nodeCode) {
		try {
			// Removes every row with this nodeCode, not just one, so it clears a whole level
			// before fresh rows are saved.
			WhereBuilder b = WhereBuilder.b("nodeCode", "=", nodeCode);
		    db.delete(ColumnClassify.class, b);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same delete as deleteAll but lets DbException reach the caller instead of printing
	 * it.
	 */
	public void deteleAllColumnClassify()
			throws DbException {
		db.delete(ColumnClassify.class);
	}

	public void deleteAll() {
		try {
			db.delete(ColumnClassify.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
