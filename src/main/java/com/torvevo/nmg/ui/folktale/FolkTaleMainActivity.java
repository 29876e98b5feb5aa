/*
 * Shows a folk-tale screen: a header of recommended items above a vertical list of sections, both
 * filled from a single recommendation request. initView builds the header holder, the section
 * adapter and the recycler and wires the clicks. obtainData and the swipe-to-refresh listener both
 * run videoreading_homepage_recommend. Its callback reads the same response string three ways: the
 * ranking id and type that the header's ranking click uses later, the top items for the header,
 * and the columns for the adapter. A screening fragment can also be pushed into select_container
 * and popped off the back stack.
 */
package com.torvevo.nmg.ui.folktale;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.folktale.adapter.FolkSectionAdapter;
import com.torvevo.nmg.ui.folktale.fragment.FolkScreeningFragment;
import com.torvevo.nmg.ui.folktale.listener.SelectedClickListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.view.ReshSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_folk_ac_main)
public class FolkTaleMainActivity extends BaseActivity {
	@ViewInject(R.id.center_title)
	private TextView center_title;
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView home_recycleview;
	@ViewInject(R.id.swipe_refresh_layout)
	private ReshSwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loading_layout;
	@ViewInject(R.id.ll_music_player_mini)
	private LinearLayout ll_music_player_mini;
	@ViewInject(R.id.search)
	private ImageView search;

	/**
	 * Replaced as a whole by each successful response, but handed to the adapter only when it is
	 * non-empty.
	 */
	private List<Column> columnList = new ArrayList<>();
	private List<Content> topContents = new ArrayList<>();
	private View headerView = null;
	/**
	 * Read from the response's top-level "id" and "type"; both stay 0 (the int default) until a
	 * response parses, so a ranking click before then passes 0, 0.
	 */
	private int rankingId;
	private int type;
	private FolkSectionAdapter adapter;
	private TopViewHolder holder;
	private RelativeLayout item_View;

	@Override
	protected void setContentLayout() {
	}

	@Override
	protected void initView() {
		ll_music_player_mini.setVisibility(View.VISIBLE);
		// Inflated with no parent; it is attached to the recycler only in the response callback,
		// and only when there are top items.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.folktale_top_recommend_layout, null);
		holder = new TopViewHolder(context, headerView);
		// This header child is given to SelectedClickListener, so section-item clicks can act on a
		// view inside the header.
		item_View = (RelativeLayout) headerView.findViewById(R.id.item_View);
		holder.setPointMiddle(false);
		holder.setWidth(16);
		holder.setHeight(9);
		search.setVisibility(View.VISIBLE);
		center_title.setText("有声读物");
		adapter = new FolkSectionAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
		manager.setSmoothScrollbarEnabled(true);
		manager.setAutoMeasureEnabled(true);
		home_recycleview.setNestedScrollingEnabled(false);
		home_recycleview.setLayoutManager(manager);
		home_recycleview.setAdapter(adapter);
		// Load-more and auto-load are both off because one request returns all sections and there
		// is no paging.
		home_recycleview.setLoadMoreEnable(false);
		home_recycleview.setAutoLoadMore(false);
		home_recycleview.setHasFixedSize(true);
		home_recycleview.setAnimation(null);
		adapter.setOnclickListener(new SelectedClickListener(context, item_View));
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		headerView.findViewById(R.id.ll_ranking_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() closes this screen after opening the ranking, so going back from the
				// ranking skips it.
				OpenHandler.openDetailRanking(getContext(), rankingId, type);
				finish();
			}
		});
		headerView.findViewById(R.id.ll_all_classify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenHandler.openAllClasscifyActivity(getContext(), 7);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so each resume–pause
		// span is reported as one visit.
		MobclickAgent.onPageStart("有声读物");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("有声读物");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void obtainData() {
		videoreading_homepage_recommend();
		// Returns the list to its first item whenever data is requested.
		home_recycleview.smoothScrollToPosition(0);
	}

	@Override
	protected void initEvent() {
	}

	private void videoreading_homepage_recommend() {
		Api.videoreading_homepage_recommend(7, new CallBack<String>() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// Any parse error is only logged: rankingId and type keep their earlier values,
				// and the header and column parsing below still run on the same string.
				try {
					JSONObject object = new JSONObject(s);
					rankingId = object.getInt("id", 0);
					type = object.getInt("type", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				topContents = JsonParser.getRecommend_lists(s);
				// With a null or empty result, the header is removed rather than left showing
				// stale items.
				if (topContents != null && topContents.size() > 0) {
					holder.setup(topContents);
					home_recycleview.setHeaderView(headerView);
				} else {
					home_recycleview.setHeaderView(null);
				}
				columnList = JsonParser.videoreading_homepage_recommend(s);
				// If a response has no columns, the adapter keeps its previous list, so a refresh
				// that returns nothing leaves the old sections on screen.
				if (columnList != null && columnList.size() > 0) {
					adapter.setColumnList(columnList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinished() {
				// Hides the loading overlay and stops the refresh spinner on both success and
				// failure, so a failed pull-to-refresh does not spin forever.
				loading_layout.setVisibility(View.GONE);
				if (swipeRefreshLayout == null)
					return;
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	protected void initMiniFragment() {
		super.initMiniFragment();
		setMiniFragment();
	}

	/**
	 * A pull-down reruns the full request; header and sections are rebuilt from the new response.
	 */
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			videoreading_homepage_recommend();
		}
	};

	/**
	 * One handler serves both views: the back id closes the screen, and any other id, which here
	 * can only be search, opens search.
	 */
	@Event({ R.id.iv_base_back, R.id.search })
	private void backClick(View view) {
		if (view.getId() == R.id.iv_base_back) {
			finish();
		} else {
			OpenHandler.openSearch(context, 9);
		}
	}
	/**
	 * The fragment is added on top of select_container rather than replacing it, and it is put on
	 * the back stack so closeScreeningFragemnt or the back key can pop it; commitAllowingStateLoss
	 * lets the commit run even after state is saved.
	 */
	private void openScreeningFragemnt() {
		try {
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.select_container, FolkScreeningFragment.newInstance(""));
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pops the latest back-stack entry, which is the screening fragment when it was the last thing
	 * added; failures are logged.
	 */
	public void closeScreeningFragemnt() {
		try {
			this.getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
