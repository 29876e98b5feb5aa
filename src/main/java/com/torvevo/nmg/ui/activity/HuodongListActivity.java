/*
 * Shows a paged, pull-to-refresh list of events. initData requests the current page through
 * AmApi.getHuodongData. On success, the result is parsed into huodongData, and setContentData
 * either replaces dataList (first page) or appends to it before passing it to UserHuodongAdapter.
 * Pull-to-refresh resets the shared page field to the first page, load-more advances it, and a
 * failed request calls page.rollBackPage(). Tapping an item opens that event by id through
 * OpenHandler.
 */
package com.torvevo.nmg.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ambean.AmContent;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.ui.activity.adapter.UserHuodongAdapter;
import com.torvevo.nmg.ui.activity.bean.Huodong;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodong)
public class HuodongListActivity extends BaseActivity
{
	@ViewInject(R.id.center_title)
	private TextView center_title;
	@ViewInject(R.id.huodong_list)
	private LoadMoreRecyclerView huodongList;
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	private UserHuodongAdapter adapter;
	private Huodong huodongData;
	/**
	 * Item clicks index this list. It must therefore remain the same list that setContentData last
	 * gave the adapter, or positions would not match the rows.
	 */
	private List<HuodongListItem> dataList = new ArrayList<HuodongListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void initView()
	{
		center_title.setText("活动");
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		huodongList.setOnLoadMoreListener(onLoadMoreListener);
		huodongList.setHasFixedSize(false);
		huodongList.setAutoLoadMore(true);
		huodongList.setLayoutManager(new LinearLayoutManager(this));
		adapter = new UserHuodongAdapter(this);
		huodongList.setAdapter(adapter);
		huodongList.setOnItemClickListener(onItemClickListener);
	}

	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			// The page is advanced before the request is sent, and onError calls rollBackPage if
			// the request fails.
			page.nextPage();
			initData();
		}
	};

	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			page.setFirstPage();
			initData();
		}
	};

	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener()
	{
		@Override
		public void onItemClick(View view, int position)
		{
			// position is a row index in dataList, the list the adapter displays.
			HuodongListItem huodongListItem = dataList.get(position);
			if (huodongListItem != null)
			{
				AmContent content = new AmContent();
				content.setId(huodongListItem.getId());
				content.setType(AmContent.Type.ACTIVITY);
				OpenHandler.openContent(HuodongListActivity.this, content);
			}
		}
	};

	private void setContentData()
	{
		// On the first page, the old list is cleared and dataList is replaced by the parsed list
		// itself, so later pages are appended to that parsed list. Example: a first page of 10
		// items followed by a second page of 10 items leaves 20 rows.
		if (page.isFirstPage()){
			dataList.clear();
			dataList = huodongData.getActivityList();
		}else{
			dataList.addAll(huodongData.getActivityList());
		}
		adapter.setActivityList(dataList);
		adapter.setIsFromUsercenter(false);
		adapter.notifyDataSetChanged();
	}

	private Page page = new Page();
	/**
	 * 加载活动列表
	 */
	private void initData()
	{
		try
		{
			// The request is asynchronous. onFinished stops the refresh spinner after success or
			// error, and null checks guard views used from the callback.
			AmApi.getHuodongData(page, new Callback.CommonCallback<String>()
			{
				@Override
				public void onCancelled(Callback.CancelledException cex)
				{
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback)
				{
					if (page != null)
					{
						page.rollBackPage();
					}
					if (huodongList != null)
					{
						huodongList.notifyLoadFaild();
					}
				}

				@Override
				public void onFinished()
				{
					if (swipeRefreshLayout == null)
					{
						return;
					}
					swipeRefreshLayout.setRefreshing(false);
				}

				@Override
				public void onSuccess(String result)
				{
					// notifyMoreFinish receives only this page's items, not the accumulated
					// dataList.
					huodongData = AmJsonParser.getHuodongData(result);
					setContentData();
					if (huodongList != null)
					{
						huodongList.notifyMoreFinish(huodongData.getActivityList());
					}
				}

			});
		} catch (Throwable e)
		{
			// An exception raised while starting the request is only printed, and the list keeps
			// its current contents.
			e.printStackTrace();
		}
	}

	@Event(value = { R.id.iv_base_back })
	private void onIconClicked(View view){
		int id = view.getId();
		switch (id){
		case R.id.iv_base_back:
			// The back icon closes this screen.
			this.finish();
			break;
		}
	}

	@Override
	protected void initEvent(){}

	@Override
	protected void obtainData(){}

	@Override
	protected void setContentLayout(){}
}
