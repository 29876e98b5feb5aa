/*
 * Stores and reads a history of content items in the xUtils userhistory table, through the
 * DbManager built from MyApplication's config. A save copies a Content into a UserHistory flagged
 * with HISTORY, deletes any flagged row with the same content id via getOneUserHistory and
 * deleteHistory, then inserts the new row. The list queries turn flagged rows back into Content
 * objects. Database errors are printed and swallowed, so callers get null or nothing instead of an
 * exception.
 */
package com.torvevo.nmg.db;

import android.text.TextUtils;
import android.util.Log;

import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.UserHistory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HistoryDao {
	public static final String TAG = "HistoryDao";
	/**
	 * Value written to and matched against the history column. Every query and delete here ignores
	 * rows with any other value.
	 */
	public final static int HISTORY = 1;

	private DbManager db = null;

	public HistoryDao() {
		db = x.getDb(MyApplication.getDaoConfig());
	}

	/**
	 * Rebuilt by each saveHistory call, so it holds the last row saved.
	 */
	private UserHistory history;

	/**
	 * Contentinfo takes the subtitle when it is non-empty, otherwise the summary. Any earlier
	 * flagged row for the same content id is deleted and a new row saved, so a re-save replaces
	 * the row instead of updating it.
	 */
	public void saveHistory(Content content) {
		try {
			System.out.print("\n\t===\u66f4\u65b0\u8bb0\u5f55===" + content.getType());
			history = new UserHistory();

			history.setContenttype(content.getType());
			history.setNewtype(content.getNewType());
			history.setContentid(content.getId());
			history.setHits(content.getHits());
			history.setCreated(content.getPublishTime());
			history.setContentname(content.getTitle());
			history.setPlateNumber(content.getPlateNumber());
			history.setAnthor(content.getAnthor());
			history.setImgurl(content.getImgUrl());
			if (!TextUtils.isEmpty(content.getSubtitle())) {
				history.setContentinfo(content.getSubtitle());
			} else {
				history.setContentinfo(content.getSummary());
			}
			history.setHistory(HISTORY);
			UserHistory userHistory = getOneUserHistory(history.getContentid());

			// Both branches save. deleteHistory catches its own DbException, so a failed delete
			// does not stop the insert.
			if (userHistory != null) {
				deleteHistory(history.getContentid());
				db.save(history);
			} else
				db.save(history);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like the single-argument save, except that a nonzero type overrides the content's own
	 * type. For example, type 3 stores contenttype 3, while type 0 keeps content.getType().
	 */
	public void saveHistory(Content content, int type) {
		try {
			System.out.print("\n\t===\u66f4\u65b0\u4e00\u6761\u5386\u53f2\u8bb0\u5f55===" + type);
			history = new UserHistory();
			if (type != 0)
				history.setContenttype(type);
			else
				history.setContenttype(content.getType());
			history.setNewtype(content.getNewType());
			history.setContentid(content.getId());
			history.setContentname(content.getTitle());
			history.setImgurl(content.getImgUrl());
			history.setCreated(content.getPublishTime());
			history.setPlateNumber(content.getPlateNumber());
			history.setAnthor(content.getAnthor());
			history.setHits(content.getHits());
			if (!TextUtils.isEmpty(content.getSubtitle())) {
				history.setContentinfo(content.getSubtitle());
			} else {
				history.setContentinfo(content.getSummary());
			}
			history.setHistory(HISTORY);

			UserHistory userHistory = getOneUserHistory(history.getContentid());

			if (userHistory != null) {
				deleteHistory(history.getContentid());
				db.save(history);
			} else
				db.save(history);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list when no flagged rows exist, and null only on DbException. No ordering
	 * is requested. Contentinfo comes back as the subtitle even when it was saved from the
	 * summary.
	 */
	public List<Content> getHistoryList() {
		List<Content> list = null;
		try {
			List<UserHistory> listHistory = db.selector(UserHistory.class)
					.where("history", "=", HISTORY).findAll();
			list = new ArrayList<Content>();
			if (listHistory != null && listHistory.size() > 0) {
				for (int i = 0; i < listHistory.size(); i++) {
					Content content = new Content();
					content.setId(listHistory.get(i).getContentid());
					content.setTitle(listHistory.get(i).getContentname());
					content.setType(listHistory.get(i).getContenttype());
					content.setHits(listHistory.get(i).getHits());
					content.setNewType(listHistory.get(i).getNewtype());
					content.setAnthor(listHistory.get(i).getAnthor());
					content.setPlateNumber(listHistory.get(i).getPlateNumber());
					content.setPublishTime(listHistory.get(i).getCreated());
					content.setImgUrl(listHistory.get(i).getImgurl());
					content.setSubtitle(listHistory.get(i).getContentinfo());
					list.add(content);
				}
			}
		} catch (DbException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Works like getHistoryList but is limited to one contenttype. For example, 3 returns only
	 * flagged rows saved with contenttype 3.
	 */
	public List<Content> getHistoryListByType(int ContentType) {
		List<Content> list = null;
		try {
			List<UserHistory> listHistory = db.selector(UserHistory.class)
					.where("contenttype", "=", ContentType).and("history", "=", HISTORY).findAll();
			list = new ArrayList<Content>();
			if (listHistory != null && listHistory.size() > 0) {
				for (int i = 0; i < listHistory.size(); i++) {
					Content content = new Content();
					content.setId(listHistory.get(i).getContentid());
					content.setTitle(listHistory.get(i).getContentname());
					content.setType(listHistory.get(i).getContenttype());
					content.setNewType(listHistory.get(i).getNewtype());
					content.setImgUrl(listHistory.get(i).getImgurl());
					content.setHits(listHistory.get(i).getHits());
					content.setAnthor(listHistory.get(i).getAnthor());
					content.setPlateNumber(listHistory.get(i).getPlateNumber());
					content.setPublishTime(listHistory.get(i).getCreated());
					content.setSubtitle(listHistory.get(i).getContentinfo());
					list.add(content);
				}
			}
		} catch (DbException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Works like getHistoryList but filters on the newtype column instead.
	 */
	public List<Content> getHistoryListByNewType(int newtype) {
		List<Content> list = null;
		try {
			List<UserHistory> listHistory = db.selector(UserHistory.class)
					.where("newtype", "=", newtype).and("history","=",HISTORY).findAll();
			list = new ArrayList<Content>();
			if (listHistory != null && listHistory.size() > 0) {
				for (int i = 0; i < listHistory.size(); i++) {
					Content content = new Content();
					content.setId(listHistory.get(i).getContentid());
					content.setTitle(listHistory.get(i).getContentname());
					content.setType(listHistory.get(i).getContenttype());
					content.setNewType(listHistory.get(i).getNewtype());
					content.setImgUrl(listHistory.get(i).getImgurl());
					content.setHits(listHistory.get(i).getHits());
					content.setAnthor(listHistory.get(i).getAnthor());
					content.setPlateNumber(listHistory.get(i).getPlateNumber());
					content.setPublishTime(listHistory.get(i).getCreated());
					content.setSubtitle(listHistory.get(i).getContentinfo());
					list.add(content);
				}
			}
		} catch (DbException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes only the flagged rows for this content id. Setting x.Ext debug to true is a global
	 * xUtils switch, and it stays on after the call.
	 */
	public void deleteHistory(int id) {

		try {
			x.Ext.setDebug(true);
			WhereBuilder builder = WhereBuilder.b("contentid", "=", id).and("history", "=", HISTORY);
			Log.i(TAG, "deleteHistory" + builder.toString());
			db.delete(UserHistory.class, builder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one delete per id in the set. The try wraps the whole loop, so the first DbException
	 * skips the remaining ids, and an empty set deletes nothing.
	 */
	public void deleteitemHistory(HashSet<Integer> selectedItemIdsSet) {
		try {
			x.Ext.setDebug(true);
			Iterator<Integer> iterator = selectedItemIdsSet.iterator();
			while (iterator.hasNext()) {
				Integer id = iterator.next();
				WhereBuilder builder = WhereBuilder.b("contentid", "=", id).and("history", "=", HISTORY);
				Log.i(TAG, "deleteHistory" + builder.toString());
				db.delete(UserHistory.class, builder);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first flagged row for the content id, or null when none matches or the query
	 * fails. saveHistory treats both of those cases alike, as no earlier row.
	 */
	public UserHistory getOneUserHistory(int id) {
		UserHistory history = null;
		try {
			history = db.selector(UserHistory.class).where("contentid", "=", id).and("history","=",HISTORY)
					.findFirst();// 查询构造器
		} catch (DbException e) {
			e.printStackTrace();
		}
		return history;
	}
}
