/*
 * Shows a paged grid of content for the category id passed in the fragment arguments. init wires
 * the adapter and the pull-to-refresh listeners, then loadData requests a page through
 * Api.get_content_list. The shared pageOne cursor holds the paging state: a pull-down resets it to
 * the first page and clears the grid, and a pull-up advances it. Both gestures reuse loadData,
 * whose onFinished stops both refresh indicators and hides the loading layout. Tapping an item
 * marks it type 5 and opens its detail screen through OpenHandler.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.singer.adapter.HomeSingerGalleryAdapter;
import com.torvevo.nmg.view.PullToRefreshView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_singer_gridview_gallery)
public class VideoGridViewFragment extends BaseFragment {
	@ViewInject(R.id.home_gallery_gridview)
	private GridView myGridView;

	@ViewInject(R.id.main_pull_refresh_view)
	private PullToRefreshView mPullToRefreshView;

	@ViewInject(R.id.loading_layout)
	private RelativeLayout progress;

	private Content contentList;
	public HomeSingerGalleryAdapter adapter;
	private User user;
	/**
	 * Read from the "id" argument in init, so getArguments() must be non-null before the view is
	 * created. It stays 0 until then.
	 */
	private int itemId = 0;
	/**
	 * The single paging cursor shared by every request. Header refresh calls setFirstPage, footer
	 * refresh calls nextPage, and any request error calls rollBackPage.
	 */
	private PageOne pageOne = new PageOne();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first because the request callbacks use the adapter, the refresh view and
		// the loading layout it sets up.
		init();
		loadData();
	}

	private void init() {
		user = User.getInstance();
		itemId = getArguments().getInt("id");
		adapter = new HomeSingerGalleryAdapter(context);

		adapter.setOnClickSelect(new ClickSelectListener());

		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new OnItemClick());
		mPullToRefreshView.setOnHeaderRefreshListener(new OnReshHeaderRefresh());
		mPullToRefreshView.setOnFooterRefreshListener(new OnReshFooTRefresh());
	}

	private void loadData() {
		// Each request sends itemId and whatever page pageOne currently points at. So the caller
		// must move the cursor before calling, as both refresh listeners do.
		Api.get_content_list(itemId, 0, pageOne, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String jsonStr) {
				contentList = JsonParser.get_content_list(jsonStr);
				// A null parse result leaves the grid as it was, and onFinished still stops the
				// indicators.
				if (contentList != null) {

					adapter.setColumn(contentList.getContents(), 5);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// A failed footer load steps the page back so the next pull-up asks for it again.
				pageOne.rollBackPage();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				// Both indicators are completed because loadData does not know which gesture
				// started it. This runs after success, error or cancel.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				progress.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 下拉刷新
	 */
	private class OnReshHeaderRefresh implements PullToRefreshView.OnHeaderRefreshListener {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			if (adapter != null) {
				// Shown items are cleared before page one is requested again.
				adapter.clear();
			}
			pageOne.setFirstPage();
			loadData();
		}
	}

	/**
	 * 上拉刷新
	 */
	private class OnReshFooTRefresh implements PullToRefreshView.OnFooterRefreshListener {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Hides the full loading layout so only the footer indicator shows while the next page
			// loads.
			progress.setVisibility(View.GONE);
			pageOne.nextPage();
			loadData();
		}
	}

	/**
	 * Attached to the adapter's check buttons. It reads the row's Content tag and shows a toast.
	 */
	class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			Content content = (Content) compoundButton.getTag();
			showToast("选中");
		}
	}

	private class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Content content = (Content) adapterView.getItemAtPosition(position);
			// Type 5 is set on the item before opening it. VideoRelativeFragment sets the same
			// value on related items.
			content.setType(5);
			OpenHandler.openDetail(content, context);
		}
	}

	/**
	 * Left empty because all setup runs from onViewCreated instead.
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
