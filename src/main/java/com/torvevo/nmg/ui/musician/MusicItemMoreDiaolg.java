/*
 * Shows a title-less list dialog of actions for one content item, where each row is a HideMoreBean
 * and a tap runs the action for that row's flag. The constructor stores the list and an optional
 * callback, init builds the RecyclerView and adapter, and OnItemMoreClick reads the tapped bean
 * back from the adapter by position. Actions include share, comment, delete, download, play next,
 * add to song list, related recommendations, stream selection and timed close. Delete results are
 * reported through callBack, which stays null when the two-argument constructor is used.
 */
package com.torvevo.nmg.ui.musician;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.activity.view.MyOnItemClickListener;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.MoreItemListAdapter;
import com.torvevo.nmg.ui.musicplayer.network.CallBacks;
import com.torvevo.nmg.ui.musicplayer.network.GetContentDetatil;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SameRecomendActivity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.TimingActivity;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.StreamDialogFragment;
import com.torvevo.nmg.ui.user.MySongListActivity;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.utils.FileUtils;
import com.torvevo.nmg.utils.StringUtil;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicItemMoreDiaolg extends Dialog implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private MoreItemListAdapter adapter;
    private List<HideMoreBean> contentList;
    private DownPathLoadDataHandler downPathLoadDataHandler;
    /**
     * Receives onComplete from the delete actions; the download-delete branch checks it for null
     * before calling it.
     */
    public CallbackInterface1 callBack;
    private DownloadDao downloadDao;

    public MusicItemMoreDiaolg(Context context, List<HideMoreBean> contentList, CallbackInterface1 callBack) {
        super(context, R.style.MyDialogStyle);
        this.contentList = contentList;
        this.callBack = callBack;
        this.context = context;
        init(context);
    }

    /**
     * Leaves callBack null, so the download-delete branch skips its onComplete calls.
     */
    public MusicItemMoreDiaolg(Context context, List<HideMoreBean> contentList) {
        super(context, R.style.MyDialogStyle);
        this.contentList = contentList;
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.play_music_item_more_layout);
        downloadDao = DownloadDao.getInstance(context);
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        adapter = new MoreItemListAdapter(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new OnItemMoreClick());
        recyclerView.setAdapter(adapter);
        // A null or empty list is never handed to the adapter, which then keeps whatever
        // MoreItemListAdapter starts with.
        if (contentList != null && contentList.size() > 0) {
            adapter.setContentList(contentList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Present only to satisfy View.OnClickListener; all row handling goes through OnItemMoreClick.
     */
    @Override
    public void onClick(View v) {

    }

    private class OnItemMoreClick implements MyOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (adapter != null) {
                HideMoreBean hideMoreBean = (HideMoreBean) adapter.getItem(position);
                // Returns without dismissing, so the dialog stays open when the position has no
                // bean.
                if (hideMoreBean == null) return;
                final Content content = hideMoreBean.getContent();
                Intent intent = null;
                if (content != null) {
                    // The branches form an else-if chain, so a bean with several flags set
                    // triggers only the first matching action in this order.
                    if (hideMoreBean.hasHideShare()) {
                        OpenHandler.openShareDialog(context, content);
                    } else if (hideMoreBean.hasHideMusican()) {

                    } else if (hideMoreBean.hasHideCollect()) {
                        ToastUtils.showToast("加入收藏");
                    } else if (hideMoreBean.hasHideComment()) {
                        OpenHandler.OpenCommentListActiity(context, 0, content.getId());
                    } else if (hideMoreBean.hasHideDelete()) {
                        // Collected items, and items of type 7, need a logged-in user; if
                        // openUserLogin returns false the method returns before dismiss and the
                        // dialog stays open.
                        if ((content.isDataCollect() || content.getType() == 7)
                                && !OpenHandler.openUserLogin(context)) {
                            return;
                        }
                        // Deletion runs only after the user confirms in the notice dialog, which
                        // happens after this dialog has already been dismissed at the end of
                        // onItemClick.
                        OpenDialog.openNoticeDialog(context, new LocalDeleteNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public void onClickPositive() {
                                if (content.isDataCollect()) {    //收藏
                                    // Operation 0 is the remove case, matching the activity's
                                    // toggle where 1 adds and 0 removes a favorite.
                                    CollectHandler.setCollect(context, content.getId(),
                                            content.getType(), 0, callBack);
                                } else if (content.isDataHistory()) { // 历史记录
                                    CollectHandler.delhistory(context, content.getType(), content.getId() + "", callBack);
                                } else if (content.isDataDown() && hideMoreBean.hasHideDelete()) {  //删除单个或多个下载任务
                                    // The download URL is the key for the download record; without
                                    // one nothing is deleted and the callback gets false with code
                                    // 0.
                                    if (!TextUtils.isEmpty(content.getDownurl())) {
                                        downloadDao.delete(content.getDownurl());
                                        FileUtils.deleteFile(content.getFileurl());
                                        if (callBack != null)
                                            callBack.onComplete(true, 0);
                                    } else {
                                        if (callBack != null)
                                            callBack.onComplete(false, 0);
                                    }
                                }
                            }
                        });
                    } else if (hideMoreBean.hasHideDown()) {
                        //下载音乐
                        if (content != null) {
                            // A value of "0" means download is not allowed: the user gets a toast,
                            // the dialog closes, and the final dismiss is skipped by returning.
                            if (!StringUtil.isEmpty(content.getIfMusicDownload()) && "0".equals(content.getIfMusicDownload())) {
                                ToastUtils.showToast("该歌曲不支持下载！");
                                MusicItemMoreDiaolg.this.dismiss();
                                return;
                            }
                            if (content != null) {
                                // Paid content opens the VIP dialog instead; free content first
                                // fetches full details by id, then shows the stream picker with
                                // the fetched item.
                                if (content.isIfPay())
                                    OpenDialog.openUerVipDialog(context, "应版权方要求付费才能下载", true, content);
                                else {
                                    new GetContentDetatil().executeContentDetail(new CallBacks() {
                                        @Override
                                        public void getContents(Content items) {
                                            // The cast needs the dialog's context to be an
                                            // AppCompatActivity.
                                            StreamDialogFragment.showDialog((AppCompatActivity) context, items, "下载");
                                        }
                                    }, content.getId());
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无数据");
                        }
                    } else if (hideMoreBean.hasHideNext()) {
                        // Wraps the single item in a new list because the play-queue call takes a
                        // list; this local shadows the field of the same name.
                        final List<Content> contentList = new ArrayList<>();
                        contentList.add(content);
                        OpenHandler.playQueueOnNextMusic(context, contentList);
                    } else if (hideMoreBean.hasHideTypePlateNumber()) {
                    } else if (hideMoreBean.hasHideTypeAddSong()) {
                        // Branches that only build an Intent leave the launch to the shared
                        // startActivity call below.
                        intent = new Intent(context, MySongListActivity.class);
                        intent.putExtra("ids", String.valueOf(content.getId()));
                        intent.putExtra("type", 1);
                    } else if (hideMoreBean.hasHideTypeCoverChange()) {
                        ToastUtils.showToast("封面修改");
                    } else if (hideMoreBean.hasHideTypeSongListRename()) {
                        ToastUtils.showToast("歌单重命名");
                    } else if (hideMoreBean.hasHideTypeRelativeRecommend()) {
                        intent = new Intent(context, SameRecomendActivity.class);
                        intent.putExtra("id", content.getId());
                    } else if (hideMoreBean.hasHideTypeStreamSelect()) {
                        StreamDialogFragment.showDialog((AppCompatActivity) context, content, "完成");
                    } else if (hideMoreBean.hasHideTypeTimeClose()) {
                        intent = new Intent(context, TimingActivity.class);
                    }
                }
                // Only the song-list, related-recommend and timing branches set intent; the others
                // act directly.
                if (intent != null) {
                    context.startActivity(intent);
                }
                // Every path that reaches here closes the dialog, including flags whose branch
                // does nothing.
                dismiss();
            }
        }
    }

    /**
     * Its empty onComplete discards any success flag and code passed to it.
     */
    private class HandResult implements CallbackInterface1 {

        @Override
        public void onComplete(boolean success, int code) {

        }
    }
}
