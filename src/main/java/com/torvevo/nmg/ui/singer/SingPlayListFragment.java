/*
 * Lists the contents of the column whose Content is passed in through setContent, loading pages
 * from Api.get_content_list into SingPlayListAdapter, with pull-to-refresh and load-more. A failed
 * page load sets retryPage, so the next load-more asks for the same page instead of advancing.
 * Tapping an item on an allowed network sends the id list to MusicPlayerService. It then either
 * opens type 7 items through OpenHandler or fetches the detail and starts playback with
 * MusicPlayerService.play. After each detail request, and when the download handler reports true,
 * loadData runs again for the current page through reshDatahit.
 */
package com.torvevo.nmg.ui.singer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.adapter.SingPlayListAdapter;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list_loadmore_recyclerview)
public class SingPlayListFragment extends BaseFragment {

    private Activity activity;//上下文
    private int itemId = 0;//栏目ID
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    public SingPlayListAdapter singPlayAdapter;
    private List<Content> mList;//相关节目
    private User user;
    private PageOne pageOne = new PageOne();//分页数据
    private Content content;
    /**
     * Id of the last item whose detail was requested; the detail callback and getContentId read it
     * back.
     */
    private int contentId;
    private Content sendContent;
    private List<Integer> mcIdList;
    public boolean isAutoPlay = true;
    private DownPathLoadDataHandler downPathLoadDataHandler;
    Intent broadcastIntent;
    /**
     * selectId and state stay -1 until setSelectId. When state is 3, each page load highlights
     * selectId instead of doing a plain refresh.
     */
    private int selectId=-1;
    private int state=-1;
    private boolean showImageFlag=true;
    private boolean retryPage=false;//上次列表加载失败，下次加载更多重试同一页

    /**
     * Must be called before the view is created, because init reads content once to set itemId.
     */
    public void setContent(Content content) {
        this.content = content;
    }

    public void setShowImageFlag(boolean showImageFlag) {
        this.showImageFlag = showImageFlag;
    }

    public void setSelectId(int state,int selectId) {
        this.selectId = selectId;
        this.state=state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        loadData();
    }

    private void init() {
        activity = getActivity();
        broadcastIntent = new Intent();
        user = User.getInstance();
        // Without a content, itemId stays 0 and the list is requested for id 0.
        if (content != null) {
            itemId = content.getId();
        }
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        downPathLoadDataHandler.setDownStateListener(new ReshLibraryDownState());
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAutoLoadMore(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        singPlayAdapter = new SingPlayListAdapter();
        singPlayAdapter.setOnPlayClick(new OnClickPlay());
        // Also reapplied on every successful page, so a later setShowImageFlag takes effect at the
        // next load.
        singPlayAdapter.setShowImageFlag(showImageFlag);
        singPlayAdapter.setDownPathLoadDataHandler(downPathLoadDataHandler);
        recyclerView.setAdapter(singPlayAdapter);
    }

    /*加载更多数据*/
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // After a failed load the page number is kept, so the same page is requested again.
            if (!retryPage) {
                pageOne.nextPage();
            }
            // Load-more and refresh both clear isAutoPlay.
            isAutoPlay = false;
            loadData();
        }
    };
    /*下拉刷新数据*/
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (singPlayAdapter != null) {
                // The adapter empties and the page resets before loading, so the first page is
                // shown from an empty list.
                singPlayAdapter.clear();
                singPlayAdapter.notifyDataSetChanged();
            }
            pageOne.setFirstPage();
            isAutoPlay = false;
            loadData();
        }
    };
    /*点击对应节目 进入播放页*/
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // On a mobile connection, playback is refused unless ConfigKeep.isAllowDownload(true)
            // returns true. A PAUSE broadcast also stops the player if it is playing.
            if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
                ToastUtils.showToast("请打开设置-使用移动网络");
                if (MyApplication.mediaPlayer.isPlaying()) {
                    broadcastIntent = new Intent("com.torvevo.nmg.action.PAUSE");
                    context.sendBroadcast(broadcastIntent);
                }
            } else {
                // The service gets the id list before the chosen item starts playing.
                if (mcIdList != null && mcIdList.size() > 0) {
                    Intent intent = new Intent(context, MusicPlayerService.class);
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
                    activity.startService(intent);
                }
                Content content = singPlayAdapter.getItem(position);
                context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_noclick"));
                if (content != null) {
                    // Type 7 items open through OpenHandler.openDetailMusic; every other type
                    // fetches its detail here first.
                    if (content.getType() == 7) {
                        OpenHandler.openDetailMusic(content, activity);
                    } else {
                        loadDataDetail(content.getId());
                    }
                }
            }
        }
    };

    private class OnClickPlay implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Content tag = (Content) view.getTag();
        }
    }

    private void loadData() {
        Api.get_content_list(itemId, 1, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                retryPage = false;
                // Local variable that shadows the content field, so the column passed to
                // setContent is not replaced.
                Content content = JsonParser.get_content_list(result);
                if (content != null) {
                    mList = content.getContents();
                    mcIdList = content.getcIdList();
                    if (mList != null) {
                        singPlayAdapter.setShowImageFlag(showImageFlag);
                        // addContents appends this page's items to those already shown.
                        singPlayAdapter.addContents(mList);
                    }
                }
                if (state==3){
                    singPlayAdapter.notifaSelectNotifa(selectId);
                }else{
                    singPlayAdapter.notifyDataSetChanged();
                }
                if(recyclerView!=null){
                    // On both success and failure it gets an empty list.
                    recyclerView.notifyMoreFinish(new ArrayList<Content>());
                }
            }

            // Cancellations are ignored here; onFinished still stops the refresh
            // indicator.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Makes the next load-more retry this page; a later success clears the flag.
                retryPage = true;
                if(recyclerView!=null){
                    recyclerView.notifyMoreFinish(new ArrayList<Content>());
                }
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh spinner whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public int getContentId() {
        return contentId;
    }

    public Content getSendContent() {
        return sendContent;
    }

    public List<Integer> getMcIdList() {
        return mcIdList;
    }

    private void loadDataDetail(int id) {
        // Stored before the request so the async callback plays using this id.
        contentId=id;
        Api.get_content_detail(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Content content = JsonParser.get_content_detail(result);
                if (content != null) {
                    // Playback starts only when the detail response parses into a Content.
                    MusicPlayerService.play(context, contentId, content);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("播放失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so loadData is called again for the current
                // page after every detail request.
                reshDatahit();
            }
        });
    }

    /**
     * Public entry point that calls loadData for the current pageOne without clearing the adapter.
     */
    public void reshDatahit() {
        loadData();
    }

    private class ReshLibraryDownState implements DownPathLoadDataHandler.GetDownStateListener {
        @Override
        public void getDownState(boolean stateDown) {
            // Only a true download state triggers another load.
            if (stateDown) {
                reshDatahit();
            }
        }
    }

    /**
     * Left empty; setup happens in onViewCreated.
     */
    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}
