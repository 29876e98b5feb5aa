/*
 * Fragment that lists either type 1 content or, for any other type, a second kind, through
 * Api.get_other_contentlist with one shared PageOne cursor. The host sets the type with setType.
 * When the view is created, init styles the header and wires the list, then the first loadData
 * runs. Refresh resets the cursor and empties the adapter, and load-more advances the cursor
 * unless a refresh is running. The type also decides where a tap opens and which search type the
 * search button requests.
 */
package com.torvevo.nmg.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.adapter.HomeNewsAdapter;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.view.ItemDivider;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_news)
public class NewsFragment extends BaseFragment {


    @ViewInject(R.id.tvTitleLeft)
    private TextView titleView;
    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.iv_home_search)
    private ImageView searchBtn;

    @ViewInject(R.id.icon_home_colum_log)
    private ImageView ivColumLogo;


    private HomeNewsAdapter adapter;
    private List<Content> contentList;
    /**
     * Set to the host activity in init; it is null before onViewCreated.
     */
    private Context context;
    /**
     * Read by init once for the title and logo, and read again on every request, tap and search. A
     * later setType changes those but not the header.
     */
    private int type;
    private PageOne page = new PageOne();
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            Content content = adapter.getItem(position);
            if (content != null) {
                // Type 1 items open the detail screen; every other type opens the product screen.
                if (type == 1) {
                    OpenHandler.openDetail(content, context);
                } else {
                    OpenHandler.openProduct(content, context);
                }

            }
        }
    };


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // Ignored during a refresh, so the cursor is not moved off the first page being
            // reloaded.
            if (!swipeRefreshLayout.isRefreshing()) {
                page.nextPage();
                loadData();
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            page.setFirstPage();
            // Emptying the adapter before reloading keeps the earlier pages out of the refreshed
            // list.
            adapter.removeAllList();
            adapter.notifyDataSetChanged();
            loadData();
        }
    };


    /**
     * Must be called before the view is created for the header and logo to match the type.
     */
    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Broadcasts the UPDATE_ALL action each time the fragment starts.
        getActivity().sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs first so the adapter exists before the first reply is handled.
        init();
        loadData();
    }

    private void init() {
        context = getActivity();
        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();
        titleView.setVisibility(View.VISIBLE);
        ivColumLogo.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.VISIBLE);

        // Only type 1 gets the first title and logo; every other value, including the default 0,
        // gets the second.
        if(type == 1 ){
            titleView.setText("资讯");
            ivColumLogo.setImageResource(R.mipmap.icon_composite_select);
        }else{
            titleView.setText("音像制品");
            ivColumLogo.setImageResource(R.mipmap.icon_product_select);
        }

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider_have_higt));
        recyclerView.setHasFixedSize(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeNewsAdapter(context);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);

    }


    private void loadData() {
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Unlike the activities, no onFinished override is given here, so nothing is
                // hidden when the request ends.
                contentList = JsonParser.get_section_list(result);
                if (contentList != null) {
                    adapter.setContentList(contentList);
                } else {
                    showToast("没有更多");
                }
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(contentList);
                }
            }
        };
        Api.get_other_contentlist(type, page, handle);
    }


    @Event(value = R.id.iv_home_search, type = View.OnClickListener.class)
    private void OnClickListen(View view) {
        if (view == searchBtn) {
            int searchtype;
            // Type 1 maps to search type 4 and any other type to 3; the third argument is always
            // 0.
            if(type == 1 ){
                searchtype = 4;
            }else{
                searchtype = 3;
            }
            OpenHandler.openSearch(context,searchtype,0);
        }
    }

    /**
     * Left empty; setup is done in init, called from onViewCreated.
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
