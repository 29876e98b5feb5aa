/*
 * Keeps Music rows in the xUtils database built from MyApplication's config, matched by the id
 * column. Queries and adds pass DbException to the caller, while both deletes print and swallow
 * it.
 */
package com.torvevo.nmg.db;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.ui.play.bean.Music;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PlayMenuDao {
	private DbManager db = null;

	public PlayMenuDao() {
		db = x.getDb(MyApplication.getDaoConfig());
	}

	public Music exist(int id) throws DbException {
		return db.selector(Music.class).where("id", "=", id).findFirst();
	}

	public List<Music> getPlayMenuList() throws DbException {
		// The true argument sorts add_time in descending order, newest first.
		return db.selector(Music.class).orderBy("add_time", true).findAll();
	}

	public List<Music> getDownedList() throws DbException {
		return db.selector(Music.class).where("down_state", "=", 1).findAll();
	}

	/**
	 * Sets down_state to 1, the value getDownedList selects on. An unknown id does nothing.
	 */
	public void refreshPlay(int id) throws DbException {
		Music play = exist(id);
		if (play != null) {
			play.setDown_state(1);
			db.update(play);
		}
	}

	/**
	 * For an id already stored, only add_time and down_state are copied onto the stored row before
	 * the update. The other fields of play are not written.
	 */
	public void addPlay(Music play) throws DbException {
		Music oldPlay = exist(play.getId());
		if (oldPlay != null) {
			oldPlay.setAdd_time(play.getAdd_time());
			oldPlay.setDown_state(play.getDown_state());
			db.update(oldPlay);
		} else {
			db.save(play);
		}

	}

	public void deteleAll() {
		try {
			db.delete(Music.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteOnePlay(int id) {
		try {
			x.Ext.setDebug(true);
			WhereBuilder builder = WhereBuilder.b("id", "=", id);
			db.delete(Music.class, builder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
