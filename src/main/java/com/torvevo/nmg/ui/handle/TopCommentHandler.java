/*
 * Records a like on a comment at most once per local database. handleTop checks TopCommentDao for
 * an existing record and, if none exists, addTopDateByContent posts the like to the server. The
 * record is saved locally only after the server answers with "suc" equal to 1. The callback then
 * receives onComplete(success, 0) after a reply, a parse failure or a request error.
 */
package com.torvevo.nmg.ui.handle;

import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ambean.TopComment;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.db.TopCommentDao;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;

public class TopCommentHandler {
	/**
	 * Returns true only when the comment was already liked; a null comment, an exception, or a
	 * newly sent request all return false.
	 */
	public static boolean handleTop(final AmComment comment, final CallbackInterface1 callback) {
		if (comment == null) {
			return false;
		}
		try {
			TopCommentDao dao = new TopCommentDao();
			TopComment top = comment.toTopComment();
			if (dao.exist(top) == true) {
				ToastUtils.showToast("已经点过点赞");
				return true;
			} else {
				addTopDateByContent(top, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void addTopDateByContent(final TopComment top, final CallbackInterface1 callback) {
		try {
			AmApi.addTopDataComment(top.getCommentId(), new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						int suc = new JSONObject(result).getInt("suc");
						if (suc == 1) {
							TopCommentDao dao = new TopCommentDao();
							// Saving only after server success keeps a failed request from
							// blocking a later retry.
							dao.addTop(top);
							ToastUtils.showToast("点赞成功");
						} else {
							ToastUtils.showToast("点赞失败");
						}
						if (callback != null) {
							callback.onComplete(suc == 1, 0);
						}
					} catch (Exception e) {
						// A parse failure shows a toast and reports failure to the callback.
						e.printStackTrace();
						ToastUtils.showToast("点赞失败");
						if (callback != null) {
							callback.onComplete(false, 0);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showToast("点赞失败");
					if (callback != null) {
						callback.onComplete(false, 0);
					}
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
