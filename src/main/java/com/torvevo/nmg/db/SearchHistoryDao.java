/*
 * Keeps search keywords as KeyWord rows through the shared xUtils database. addKeyWord treats the
 * word as the key: if the word is already stored, it refreshes that row's time instead of
 * inserting a duplicate. getHistories lists entries with the largest time value first. Every
 * method lets DbException reach the caller.
 */
package com.torvevo.nmg.db;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.KeyWord;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 搜索历史
 */
public class SearchHistoryDao {
	private DbManager db;

	public SearchHistoryDao() {
		DbManager.DaoConfig daoConfig = MyApplication.getDaoConfig();
		db = x.getDb(daoConfig);
	}

	public KeyWord exist(String keyword) throws DbException {
		// findFirst returns null when no row has this exact word, which is what addKeyWord uses to
		// choose between insert and update.
		return db.selector(KeyWord.class).where("word", "=", keyword).findFirst();
	}

	public void addKeyWord(KeyWord keyword) throws DbException {
		KeyWord kw = exist(keyword.getWord());
		if (kw != null) {
			// Only the time is copied onto the stored row; other fields of the passed keyword are
			// not written.
			kw.setTime(keyword.getTime());
			db.update(kw);
		}else {
			db.save(keyword);
		}
	}
	public void deteleKeyWord(String keyword) throws DbException {
		// Deletes every row whose word matches exactly.
		WhereBuilder b = WhereBuilder.b("word", "=", keyword);
		db.delete(KeyWord.class, b);
	}

	public List<KeyWord> getHistories() throws DbException {
		return db.selector(KeyWord.class).orderBy("time", true).findAll();
	}

	public void deteleAll() throws DbException {
		db.delete(KeyWord.class);
	}
}
