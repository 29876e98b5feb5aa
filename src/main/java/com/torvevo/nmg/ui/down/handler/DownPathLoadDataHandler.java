/*
 * Starts the download of one track, either from a click or from a direct call. OnClickDown checks
 * the network setting and the download table, then getDownloadDataDetail fetches the track's
 * details. It then either opens the VIP dialog or hands a Music to
 * HomeMainActivity.mDownloadService, and reports whether a download began through the optional
 * GetDownStateListener.
 */
package com.torvevo.nmg.ui.down.handler;

import android.content.Context;
import android.view.View;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.basic.HomeMainActivity;
import com.torvevo.nmg.ui.handler.OpenHandler;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

import org.xutils.common.Callback;

/**下载地址获取处理*/
public class DownPathLoadDataHandler {
	
	private Context context;
	private DownloadDao dao;
	/**
	 * Optional; while it is null, the results of getDownloadDataDetail are not reported.
	 */
	private GetDownStateListener downStateListener;
	
	private User user=null;
	
	public interface GetDownStateListener{
		void getDownState(boolean state);
	}
	
	public DownPathLoadDataHandler(Context mcontext){
		this.context=mcontext;
		dao=DownloadDao.getInstance(context);
		user=User.getInstance();
	}

	public void setDownStateListener(GetDownStateListener downStateListener) {
		this.downStateListener = downStateListener;
	}

	public class OnClickDown implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// On a mobile connection the download is refused unless ConfigKeep allows it; other
			// network types skip this check.
			if(HttpUtils.getNetworkType(context)==NetworkType.MOBILE){
				if(!ConfigKeep.isAllowDownload(true)){
					ToastUtils.showToast("请打开设置-使用移动网络");
					return;
				}
			}
			// The clicked view must carry its Content as its tag; a view with no tag does nothing.
			Content value=(Content) view.getTag();
			if(value!=null){
				if(!dao.isHasInforsById(value.getId())){
					ToastUtils.showToast("已经下载了");
				}else{
					getDownloadDataDetail(value.getId());
				}
			}
		}	
	}
	
	/**单个下载音乐*/
	public void getDownloadDataDetail(int id){
		Api.get_content_detail(id,user.getUserId(),new Callback.CommonCallback<String>() {
			
			// Fresh for each request and false unless downloadMusic is reached, so errors,
			// cancels, unparsable replies and the VIP dialog all report false in onFinished.
			boolean state=false;
			
			@Override
			public void onSuccess(String result) {
				Content content=JsonParser.get_content_detail_down(result);
				if(content==null){
					return;
				}
				// With ifPay true and toDetail false the VIP dialog opens; with ifPay true and
				// toDetail true, or ifPay false, the track is downloaded.
				if(!content.isToDetail()&&content.isIfPay()){
					OpenHandler.openVipDialog(context);	
				}else{
					Music music=OpenHandler.getMusicInfo(content.getId(), content);
					if(music!=null){
						HomeMainActivity.mDownloadService.downloadMusic(music);
						state=true;
					}else{
						ToastUtils.showToast("暂无下载地址");
					}
				}
			}
			
			@Override
			public void onFinished() {
				if(downStateListener!=null){
					downStateListener.getDownState(state);
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {}
		});
	}

	public boolean isMusicDown(int id){
		return dao.isHasInforsById(id);
	}
	
}
