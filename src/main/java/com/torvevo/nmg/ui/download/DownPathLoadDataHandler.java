/*
 * Starts downloads on user request. Every public path first applies the network rule: on mobile
 * data, with downloads not allowed by ConfigKeep, it shows a toast and stops.
 * getDownloadDataDetail fetches the content detail, picks a stream type, and calls Api.set_total.
 * That call's success callback builds one DownInfoBean per requested position through
 * OpenDialog.getDownInfoBean and passes each to Main2Activity.mDownloadService, then reports
 * through the optional GetDownStateListener. The course path skips both server calls and queues
 * downloads straight from the Content it is given.
 */
package com.torvevo.nmg.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.List;

/**
 *点击下载是获取下载的数据
 */

public class DownPathLoadDataHandler {

    /**
     * Obtained once in the constructor and used only for lookups by content id or download url.
     */
    private DownloadDao dao;
    private Context context;
    /**
     * Optional. It is read when the set_total callback finishes, so it only needs to be set before
     * that point, and a null value means nothing is reported.
     */
    private GetDownStateListener downStateListener;

    public DownPathLoadDataHandler(Context context){
        this.context=context;
        dao = DownloadDao.getInstance(context);
        user = User.getInstance();
    }

    public void setDownStateListener(GetDownStateListener downStateListener) {
        this.downStateListener = downStateListener;
    }

    private User user=null;
    /**
     * Entry point for chosen positions of one content. A null list returns without any message. An
     * empty list still goes ahead and, after the server calls, queues the single default item at
     * position -1.
     */
    public void getDownloadDataDetailPos(int id,List<Integer> mlistPos, String mDisplayName) {
        if (mlistPos == null)
            return;
        // On mobile data with downloads not allowed, a toast is shown and nothing is fetched.
        // getDownloadDataDetail repeats this check, but returning here means the toast appears
        // only once.
        if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
            ToastUtils.showToast("请打开设置-关闭仅WIFI网络下载歌曲");
            return;
        }
        getDownloadDataDetail(id,mlistPos,mDisplayName);
    }
    /**
     * Queues the given play urls of content directly, with no detail fetch, no set_total call and
     * no listener report. Each entry's getNumber() becomes the position passed to
     * OpenDialog.getDownInfoBean.
     */
    public void getDownloadDataDetailCourse(List<ContentPlayerUrl> contentPlayerUrlList,Content content) {
        if (contentPlayerUrlList == null)
            return;
        if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE  && !ConfigKeep.isAllowDownload(true)) {
            ToastUtils.showToast("请打开设置-关闭仅WIFI网络下载歌曲");
            return;
        }

        // A null list already returned above, so the else branch runs only for an empty list and
        // queues one download at position -1.
        if (contentPlayerUrlList != null && contentPlayerUrlList.size() > 0) {
            for (int i = 0; i < contentPlayerUrlList.size(); i++) {
                int pos = contentPlayerUrlList.get(i).getNumber();
                DownInfoBean mDownInfoBean = OpenDialog.getDownInfoBean(content.getId(), content, pos,"");
                if (mDownInfoBean!=null) {
                    Main2Activity.mDownloadService.downloadMusic(mDownInfoBean);
                } else {
                    ToastUtils.showToast("暂无下载地址");
                }

            }
        } else {
            DownInfoBean mDownInfoBean = OpenDialog.getDownInfoBean(content.getId(), content, -1,"");
            if (mDownInfoBean!=null) {
                Main2Activity.mDownloadService.downloadMusic(mDownInfoBean);
            } else {
                ToastUtils.showToast("暂无下载地址");
            }
        }
    }
    /**
     * Starts a detail fetch with no positions, so position -1 and an empty display name, for each
     * content whose id isMusicDown reports as having a DAO record. Each fetch runs its own server
     * calls and its own listener report.
     */
    public void getDownloadDataDetail(List<Content> contents) {
        if (contents == null)
            return;
        if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
            ToastUtils.showToast("请打开设置-关闭仅WIFI网络下载歌曲");
            return;
        }
        for (int i = 0; i <contents.size() ; i++) {
            Content content = contents.get(i);
            if(isMusicDown(content.getId())){
                getDownloadDataDetail(content.getId(),null,"");
            }
        }
    }
    /**
     * Asynchronous: the method returns at once and the work continues in onSuccess. If the parser
     * returns null, nothing is queued and the listener is not called.
     */
    public void getDownloadDataDetail(int id,List<Integer> mlistPos,String name) {
        if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
            ToastUtils.showToast("请打开设置-关闭仅WIFI网络下载歌曲");
            return;
        }
        Api.get_content_detail(id, new CallBack<String>() {

            @Override
            public void onSuccess(String json) {
                Content contentDetail= JsonParser.get_content_detail(json);
                if(contentDetail!=null){
                    // The type stays "0" for content types other than 2 and 7, or when there is no
                    // audio play url. Example: type 2 with an empty name takes the type of the
                    // default stream.
                    String  streamType = "0";
                    int type = contentDetail.getType();
                    if (type == 2 || type == 7) {
                        ContentPlayerUrl url = contentDetail.getAudioPlayUrl();
                        if (url != null) {
                            streamType = getStreamType(url.getStreamList(), name);
                        }
                    }
                    set_total(contentDetail,streamType,mlistPos,name);
                }
            }
        });

    }
    /**
     * Calls Api.set_total for this content with a count of 1 and the chosen stream type. Downloads
     * are queued only when the response parses as success; otherwise the server's message is shown
     * as a toast.
     */
    private void set_total(final Content contentDetail, String streamType, final List<Integer> mlistPos,final String mDisplayName) {
        Api.set_total(contentDetail.getId(), contentDetail.getType(), streamType, 1, new CallBack<String>() {
            // Each call creates its own callback, so this flag is per request. It becomes true
            // once any bean is queued; for example, positions [0, 3] where only 3 has a url queue
            // one download and report true.
            boolean state = false;
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (JsonParser.isSuccess(json)) {
                    if (contentDetail != null) {
                        if (mlistPos != null && mlistPos.size() > 0) {
                            for (int i = 0; i < mlistPos.size(); i++) {
                                int pos = mlistPos.get(i).intValue();
                                DownInfoBean mDownInfoBean = OpenDialog.getDownInfoBean(contentDetail.getId(), contentDetail, pos,mDisplayName);
                                if (mDownInfoBean!=null) {
                                    Main2Activity.mDownloadService.downloadMusic(mDownInfoBean);
                                    state = true;
                                } else {
                                    ToastUtils.showToast("暂无下载地址");
                                }
                            }
                        } else {
                            DownInfoBean mDownInfoBean = OpenDialog.getDownInfoBean(contentDetail.getId(), contentDetail, -1,mDisplayName);
                            if (mDownInfoBean!=null) {
                                Main2Activity.mDownloadService.downloadMusic(mDownInfoBean);
                                state = true;
                            } else {
                                ToastUtils.showToast("暂无下载地址");
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(JsonParser.getMessageState(json).getMessage());
                }
            }

            @Override
            public void onFinished() {
                if (downStateListener != null)
                    downStateListener.getDownState(state);
            }
        });
    }
    /**
     * Picks a stream type. With an empty displayName, it takes the stream whose isdefault is "1";
     * otherwise it takes the stream whose display name equals displayName. The loop runs over
     * every stream, so when several match, the last one wins. No match, a null list or an empty
     * list gives "0". Example: A(isdefault "0", type "1") and B(isdefault "1", type "2") with ""
     * give "2".
     */
    public static String getStreamType(List<Stream> streams, String displayName) {
        if (streams == null || streams.size() == 0)
            return "0";
        String stream_type = "0";
        if (TextUtils.isEmpty(displayName)){

            for (Stream item : streams) {
                if (item.getIsdefault().equals("1")) {
                    stream_type = item.getType();
                }
            }
        }else {
            for (Stream item : streams) {
                if (item.getDisplayName().equals(displayName)) {
                    stream_type = item.getType();
                }
            }
        }
        return stream_type;
    }
    /**
     * Returns true when the DAO has a record for this content id.
     */
    public boolean isMusicDown(int contentId) {
        return dao.isHasInforsById(contentId);
    }
    public boolean isMusicDownUrl(String downUrl) {
        return dao.isHasInforsByDownUrl(downUrl);
    }

    /**
     * Click handler that reads the Content from the clicked view's tag. A view without a tag does
     * nothing, and the network toast text here differs from the other entry points.
     */
    public class OnClickDown implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE &&
                    !ConfigKeep.isAllowDownload(true)) {
                ToastUtils.showToast("请打开设置-使用移动网络");
                return;
            }
            Content content = (Content) v.getTag();
            if (content == null)
                return;

            // When the DAO reports no record for this id, the toast is shown and the handler
            // stops. Only ids that do have a record go on to a detail fetch with no positions.
            if (!dao.isHasInforsById(content.getId())) {
                ToastUtils.showToast("已经下载了");
                return;
            }
            getDownloadDataDetail(content.getId(),null,"");
        }
    }
    /**
     * Used only on the set_total path. state is true when at least one download was handed to the
     * download service.
     */
    public interface GetDownStateListener{
        void getDownState(boolean state);
    }
}
