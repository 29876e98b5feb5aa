/*
 * Handles a like on a comment and keeps a local record of liked comments, so a comment already
 * liked here is not sent again. handleTop checks the local store first. On a hit it only shows a
 * toast and returns true; otherwise it sends the like through addTopDateByContent and returns
 * false at once, before the server answers. The local record is written only after the server
 * replies with suc 1, and the callback then receives the outcome.
 */
package com.torvevo.nmg.ui.handler;

import com.torvevo.nmg.ambean.AmComment;
import com.torvevo.nmg.ambean.TopComment;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.db.TopCommentDao;
import com.torvevo.nmg.ui.base.CallbackInterface;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;

public class TopCommentHandler {
	/**
	 * 处理点赞请求，并返回是否已经赞过，赞过的话不提交点赞，直接返回true
	 * */
	public static boolean handleTop( AmComment comment,CallbackInterface callback){
		// Also false when the comment is null or the store check throws. False means "not already
		// liked", not "like succeeded".
		boolean bool=false;
		if(comment!=null){
			try {
				TopCommentDao dao=new TopCommentDao();
				final TopComment top = comment.toTopComment();
				if(dao.exist(top)){
					ToastUtils.showToast("已经点过点赞");//已经点过
					bool = true;
				}else{
					addTopDateByContent(top,callback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bool;
	}
	
	public static void addTopDateByContent(final TopComment  top,final CallbackInterface callback) {
		try {
			AmApi.addTopDataComment(top.getCommentId(), new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject object = new JSONObject(result);
						int suc = object.getInt("suc");
						if(suc==1){
							TopCommentDao ddo=new TopCommentDao();
							// The record is saved only on suc 1, so a failed like can be tried
							// again.
							ddo.addTop(top);
							ToastUtils.showToast("点赞成功");
						}else{
							ToastUtils.showToast("点赞失败");
						}
						if(callback!=null){
							// suc 1 gives true; any other value, such as 0, gives false.
							callback.onComplete(suc == 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure shows a toast but never calls the callback.
						ToastUtils.showToast("点赞失败");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showToast("点赞失败");
					if(callback!=null){
						callback.onComplete(false);
					}
				}

				// A cancelled request neither shows a toast nor calls the callback.
				@Override
				public void onCancelled(Callback.CancelledException cex) {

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
