/*
 * Shows the same folk-tale recommendation page as a fragment: a header of recommended items above
 * a list of sections, filled from one request. onCreateView finds the views, then initViews builds
 * the header holder, adapter and recycler, and initData starts the request. The callback fills
 * rankingId and type for the header's ranking click, the header items and the adapter's columns,
 * then hides the loading view and stops the refresh spinner. Swipe-to-refresh repeats the same
 * request.
 */
package com.torvevo.nmg.ui.folktale;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.folktale.adapter.FolkSectionAdapter;
import com.torvevo.nmg.ui.folktale.listener.SelectedClickListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.view.ReshSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FolkTaleMainFragment extends BaseFragment {

    private LoadMoreRecyclerView home_recycleview;
    private ReshSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loading_layout;

    private List<Column> columnList = new ArrayList<>();
    private List<Content> topContents = new ArrayList<>();
    /**
     * Inflated without a parent and set as the recycler header only when the response has top
     * items.
     */
    private View headerView = null;
    /**
     * Stays 0 until a response parses; the ranking click passes whatever is here at click time.
     */
    private int rankingId;
    private int type;
    private FolkSectionAdapter adapter;
    private TopViewHolder holder;
    private RelativeLayout item_View;

    public static FolkTaleMainFragment newInstance() {
        return new FolkTaleMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three lookups must come before initViews, which configures the recycler and refresh
        // layout. initViews must run before initData, because the response callback uses holder
        // and adapter.
        View view = inflater.inflate(R.layout.fragment_main_fokl_tale_list, container, false);
        home_recycleview = (LoadMoreRecyclerView) view.findViewById(R.id.loadmore_recycler_view);
        swipeRefreshLayout = (ReshSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        loading_layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        initViews();
        initData();
        return view;
    }

    /**
     * The base hooks stay empty because onCreateView does the setup and loading itself.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {
    }

    private void initData() {
        videoreading_homepage_recommend();
        // Brings the list back to its first item whenever loading starts from onCreateView.
        home_recycleview.smoothScrollToPosition(0);
    }

    private void initViews() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.folktale_top_recommend_layout, null);
        holder = new TopViewHolder(context, headerView);
        item_View = (RelativeLayout) headerView.findViewById(R.id.item_View);
        holder.setPointMiddle(false);
        holder.setWidth(16);
        holder.setHeight(9);
        adapter = new FolkSectionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        home_recycleview.setNestedScrollingEnabled(false);
        home_recycleview.setLayoutManager(manager);
        home_recycleview.setAdapter(adapter);
        // Load-more is off because all sections come back in a single response.
        home_recycleview.setLoadMoreEnable(false);
        home_recycleview.setAutoLoadMore(false);
        home_recycleview.setHasFixedSize(true);
        home_recycleview.setAnimation(null);
        // Uses the host activity as context, since the fragment itself is not a Context.
        adapter.setOnclickListener(new SelectedClickListener(getActivity(), item_View));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        headerView.findViewById(R.id.ll_ranking_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking with the id and type from the last parsed response, and leaves
                // this fragment in place.
                OpenHandler.openDetailRanking(getContext(), rankingId, type);
            }
        });
        headerView.findViewById(R.id.ll_all_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openAllClasscifyActivity(getContext(), 7);
            }
        });
    }

    private void videoreading_homepage_recommend() {
        Api.videoreading_homepage_recommend(7, new CallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A parse failure is only logged; rankingId and type keep their previous values,
                // and the list parsing below still runs.
                try {
                    JSONObject object = new JSONObject(s);
                    rankingId = object.getInt("id", 0);
                    type = object.getInt("type", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                topContents = JsonParser.getRecommend_lists(s);
                // A null or empty result removes the header, so items from an earlier load are not
                // kept.
                if (topContents != null && topContents.size() > 0) {
                    holder.setup(topContents);
                    home_recycleview.setHeaderView(headerView);
                } else {
                    home_recycleview.setHeaderView(null);
                }
                columnList = JsonParser.videoreading_homepage_recommend(s);
                // When no columns come back, the adapter keeps its earlier list and the sections
                // already on screen stay.
                if (columnList != null && columnList.size() > 0) {
                    adapter.setColumnList(columnList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the loading overlay is cleared and a
                // pull-to-refresh spinner always stops.
                loading_layout.setVisibility(View.GONE);
                if (swipeRefreshLayout == null)
                    return;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Reloads header and sections from a fresh response.
            videoreading_homepage_recommend();
        }
    };

}
