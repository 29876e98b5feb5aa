/*
 * Shows a paged list of content items for the category id passed in the fragment arguments, with
 * pull-to-refresh and a load-more footer. View creation, refresh and load-more all go through
 * loadData, which asks Api.get_content_list for the current page. On success it fills the adapter,
 * keeps the returned id list for the player service, and on the first page adds a header image.
 * Tapping an item saves history, highlights it, hands the id list to MusicPlayerService and opens
 * MusicPlayActivity. While the fragment is resumed, an UPDATE broadcast moves the highlight to the
 * item it names.
 */
package com.torvevo.nmg.ui.singer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.adapter.LibraryAdapter;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.include_loadmore_recyclerview)
public class LibraryListFragment extends BaseFragment {

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    public LibraryAdapter adapter;
    /**
     * Shared paging cursor: refresh resets it, load-more advances it, and the same object goes to
     * CallbackHandle and Api.get_content_list.
     */
    private PageOne page = new PageOne();
    private Context context;
    private int cid = 0;

    private User user = null;
    private View topView = null;
    private ImageView ivImageTop;
    private int status;
    private int selectId;
    private int type;
    /**
     * Stays -1 until an item is tapped, then holds that item's id for getSelectIdList.
     */
    private int selectIdList = -1;
    private LayoutInflater inflater;
    private Content content;
    /**
     * Replaced, not appended, by each successful page response.
     */
    private List<Integer> mcIdList;
    MusicReciver myReciver;
    private HistoryDao historyDao;

    /**
     * Must be called before onViewCreated, because init copies type into the adapter only once.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getSelectIdList() {
        return selectIdList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, since loadData needs cid, the adapter and the views it wires up.
        init();
        loadData(-1);
    }

    private void init() {
        context = getActivity();
        // Requires an arguments bundle; a missing "id" key yields getInt's default of 0.
        cid = getArguments().getInt("id");
        user = User.getInstance();
        historyDao = new HistoryDao();
        myReciver = new MusicReciver();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated once here, but attached as the list header only when a response carries a top
        // image URL.
        topView = inflater.inflate(R.layout.base_top_image_layout, null);
        ivImageTop = (ImageView) topView.findViewById(R.id.item_View);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadingComplatelable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAutoLoadMore(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        adapter = new LibraryAdapter(context);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Content content = (Content) adapter.getItem(position);
            if (content != null) {
                historyDao.saveHistory(content, 3);
                selectIdList = content.getId();
                adapter.notifaSelectNotifa(content.getId());
                // The service is started only when the last page returned a non-empty id list;
                // otherwise only the play screen opens.
                if (mcIdList!=null&&mcIdList.size()>0) {
                    Intent intent = new Intent(context, MusicPlayerService.class);
                    // The cast requires getcIdList to return an ArrayList.
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
                    context.startService(intent);
                }
                context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_noclick"));
                context.startActivity(new Intent(context, MusicPlayActivity.class).putExtra("id", content.getId()).putExtra("flag", true));
            }
        }
    };


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Does not page while a pull-to-refresh is running, so the counter is not advanced
            // during a reload from the first page.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData(-1);
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // The page resets and the adapter empties before the request, so the reloaded first
            // page does not follow stale rows.
            page.setFirstPage();
            if (adapter != null) {
                adapter.removeAllList();
                adapter.notifyDataSetChanged();
            }
            loadData(-1);
        }
    };

    private void loadData(int selectId) {
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stored in the field because initTopRecommend reads it.
                content = JsonParser.get_content_list(result);
                if (content != null) {
                    mcIdList = content.getcIdList();
                    // The header is set up only for the first page's response, not for each later
                    // page.
                    if (page.isFirstPage()) {
                        initTopRecommend();
                    }
                    if (content.getContents() != null && content.getContents().size() > 0) {
                        adapter.setContentList(content.getContents());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("暂无数据");
                }

                if(recyclerView!=null){
                    // Gets the page's contents, or an empty list when parsing returned null, so
                    // the load-more state is closed either way.
                    recyclerView.notifyMoreFinish(content != null ? content.getContents() : new ArrayList<Content>());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh spinner stops in onFinished, after the outcome has been handled.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        Api.get_content_list(cid, 1, page, handle);
    }

    private void initTopRecommend() {
        // TextUtils.isEmpty treats null as empty, so a response without a top image adds no
        // header.
        if (!TextUtils.isEmpty(content.getImgUrlTop())) {
            recyclerView.setHeaderView(topView);
            imageLoader.displayImage(content.getImgUrlTop(), ivImageTop, options);
            ViewUtils.setViewRate(ivImageTop, 3, 1);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Asks other components to update each time this fragment starts.
        getActivity().sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvevo.nmg.action.UPDATE");
        // Registered on every resume and unregistered in onPause.
        getActivity().registerReceiver(myReciver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReciver);
    }

    private class MusicReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
                status = intent.getIntExtra("status", -1);
                selectId = intent.getIntExtra("selectId", -1);
                try {
                    // Status 3 highlights the broadcast's selectId. Any other status, including a
                    // missing one (-1), clears the highlight by passing -1.
                    if (status == 3) {
                        adapter.notifaSelectNotifa(selectId);
                    } else {
                        adapter.notifaSelectNotifa(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left empty; all setup happens in onViewCreated.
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
