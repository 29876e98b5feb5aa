/*
 * Shows a three-column grid of content items for the id passed in the launching intent, fetching
 * them page by page through Api.get_content_list with one shared PageOne cursor. onCreate runs
 * init, which wires the listeners and creates the adapter, before the first loadData. A
 * pull-to-refresh resets the cursor, empties the adapter and clears mcIdList. Scrolling to the end
 * advances the cursor only when no refresh is running. Each successful reply feeds both the
 * adapter and mcIdList, and a tap hands that id list to MusicPlayerService before opening the
 * detail screen.
 */
package com.torvevo.nmg.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.news.adapter.MoreAdapter;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_news)
public class MoreOtherListActivity extends BaseActivity {


    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;

    @ViewInject(R.id.detail_center_title)
    private TextView titleView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    @ViewInject(R.id.playstate)
    private PlayStateShowLayout stateShowLayout;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    private MoreAdapter adapter;
    private Content pageContent;
    /**
     * Ids gathered from the replies. It is null after a refresh and stays null until a reply with
     * contents arrives; a tap passes it on only when it is non-empty.
     */
    private List<Integer> mcIdList;
    /**
     * Read from the "id" extra, defaulting to 0, and sent unchanged with every request.
     */
    private int id;
    private User user;
    /**
     * Paging cursor shared with each CallbackHandle and request; the refresh and load-more
     * listeners move it before calling loadData.
     */
    private PageOne page = new PageOne();
    private String title = "";

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            Content content = (Content) adapter.getItem(position);
            // A null item does nothing: no service start and no detail screen.
            if (content != null) {
                // The player service gets the id list only when the loaded replies carried ids.
                // The detail screen then opens either way.
                if (mcIdList != null && mcIdList.size() > 0) {
                    Intent intent = new Intent(context, MusicPlayerService.class);
                    // putIntegerArrayListExtra takes an ArrayList, and mcIdList is always built
                    // as an ArrayList, so this cast succeeds.
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
                    startService(intent);
                }
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // While a refresh is running, load-more is ignored, so the cursor is not moved off the
            // first page the refresh is loading.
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
            // The adapter and mcIdList are both cleared so the reloaded grid and id list hold
            // nothing from the earlier pages.
            adapter.removeAllList();
            mcIdList = null;
            // Notifying before the request returns empties the grid at once.
            adapter.notifyDataSetChanged();
            loadData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Broadcasts the UPDATE_ALL action every time the activity starts, including when it
        // returns from the detail screen.
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    private void init() {
        user = User.getInstance();
        id = getIntent().getIntExtra("id", 0);
        // getStringExtra gives null when the extra is absent; the isEmpty check below then keeps
        // the layout's own title text.
        title = getIntent().getStringExtra("title");
        stateShowLayout.setVisibility(View.VISIBLE);
        stateShowLayout.startRegisterLayout();
        titleView.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new MoreAdapter(context);
        recyclerView.setAdapter(adapter);

    }


    private void loadData() {
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Each reply replaces pageContent, so the contents and id list below come only
                // from the latest page.
                pageContent = JsonParser.get_content_list(result);
                if (pageContent.getContents() != null) {
                    adapter.setContentList(pageContent.getContents());
                    // mcIdList collects the ids of every page loaded since the last refresh.
                    if (mcIdList == null) {
                        mcIdList = new ArrayList<Integer>();
                    }
                    if (pageContent.getcIdList() != null) {
                        mcIdList.addAll(pageContent.getcIdList());
                    }
                }
                // Runs even when the reply had no contents, in which case notifyMoreFinish
                // receives null.
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(pageContent.getContents());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the first-load indicator after each request ends; on later requests it is
                // already hidden.
                loading_layout.setVisibility(View.GONE);
            }
        };
        // The second argument is always 0; only the id and the current page vary between requests.
        Api.get_content_list(id, 0, page, handle);
    }


    @Event(value = R.id.iv_base_back, type = View.OnClickListener.class)
    private void OnClickListen(View view) {
        finish();
    }

    /**
     * Left empty; the setup these hooks would hold is done in init, called from onCreate.
     */
    @Override
    protected void setContentLayout() {
    }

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
