/*
 * Records which comments have been liked, one TopComment row per commentId and contentType pair,
 * through the shared xUtils database. exist tests whether that pair is stored. addTop saves or
 * updates by the entity's own key and does not call exist itself.
 */
package com.torvevo.nmg.db;

import com.torvevo.nmg.ambean.TopComment;
import com.torvevo.nmg.base.MyApplication;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 点赞数据存储
 */
public class TopCommentDao {
	private DbManager db;

	public TopCommentDao() {
		DbManager.DaoConfig daoConfig = MyApplication.getDaoConfig();
		db = x.getDb(daoConfig);
	}
	
	/**
	 * 是否点过赞
	 * @throws DbException
	 */
	public boolean exist(TopComment comment) throws DbException {
		// A comment id counts as liked only together with its contentType, so the same id under
		// another type is a separate entry. The list is checked for both null and empty.
		List<TopComment> list = db.selector(TopComment.class).where("commentId", "=", comment.getCommentId()).and("contentType", "=", comment.getContentType()).findAll();
		if (list!=null && list.size()>0) {
			return true;
		}
		return false;
	}

	public void addTop(TopComment comment) throws DbException {
			db.saveOrUpdate(comment);
	}
	
}
