/*
 * Shows the story home page: columns are fetched from Api.storyHomePage, parsed by JsonParser and
 * drawn by FolkTaleAdapter. onCreate sets up the header, list and play-state bar, then loads once,
 * and each swipe-down loads again. onFinished hides both the progress layout and the refresh
 * spinner however the request ends. A tap on a column's tab control opens that column through
 * OnClickTabChange, and the search button opens search.
 */
package com.torvevo.nmg.ui.folktale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.folktale.adapter.FolkTaleAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_folk_tale)
public class FolkTaleActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.swipeRefreshLayout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;
	private FolkTaleAdapter adapter;
	private List<Column> columnList;

	@ViewInject(R.id.iv_base_back)
	private ImageView ivback;
	@ViewInject(R.id.iv_home_search)
	private ImageView ivSearchBtn;

	@ViewInject(R.id.detail_center_title)
	private TextView tvTitle;
	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;

	/**
	 * Sent as the first argument of every storyHomePage request.
	 */
	private static final int recommendNum = 4;

	@Override
	public void onStart() {
		super.onStart();
		// Sent on every start, including returns from other screens, not only on first creation.
		sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the injected views, so it must run after super.onCreate and before loadData,
		// whose callbacks use the adapter and the refresh layout.
		init();
		loadData();
	}

	private void init() {
		ivback.setVisibility(View.VISIBLE);
		ivSearchBtn.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("有声故事");

		adapter = new FolkTaleAdapter(context);
		swipeRefreshLayout.setOnRefreshListener(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter.setOnChangeTab(new OnClickTabChange());
		recyclerView.setAdapter(adapter);

		playStateLayout.setVisibility(View.VISIBLE);
		playStateLayout.startRegisterLayout();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		progress.setVisibility(View.VISIBLE);
		Api.storyHomePage(recommendNum, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				columnList = JsonParser.storyHomePage(result.toString());
				// A null parse result leaves the adapter's previous columns on screen, so a failed
				// refresh keeps the old data.
				if (columnList != null) {
					adapter.setColumns(columnList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The error path only shows a toast; onFinished still hides the progress
				// indicators afterwards.
				Toast.makeText(context, "加载失败，请下拉刷新重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				swipeRefreshLayout.setRefreshing(false);
				progress.setVisibility(View.GONE);
			}
		});
	}

	@Event(R.id.iv_base_back)
	private void backClick(View v) {
		finish();
	}

	@Event(type = View.OnClickListener.class, value = { R.id.iv_home_search })
	private void onClick(View v) {
		if (v == ivSearchBtn) {
			OpenHandler.openSearch(context, 7, 0);
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		loadData();
	}

	private class OnClickTabChange implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Expects the clicked view's tag to be a Column, whose id and name are passed to
			// OpenHandler.openMoreOther.
			Column column = (Column) view.getTag();
			OpenHandler.openMoreOther(context, column.getId(),
					column.getName());
		}
	}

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
