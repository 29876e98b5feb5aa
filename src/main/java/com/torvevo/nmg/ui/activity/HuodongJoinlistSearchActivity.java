/*
 * Search screen whose header shows the title "搜索" and a visible back icon; tapping the back icon
 * closes the activity. onCreate runs initView and then initData after super.onCreate, and initView
 * relies on the header views having already been injected from the @ContentView layout.
 */
package com.torvevo.nmg.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodonglist_search)
public class HuodongJoinlistSearchActivity extends BaseActivity
{
	@ViewInject(R.id.detail_center_title)
	private TextView userHeaderText;
	@ViewInject(R.id.iv_base_back)
	private ImageView userHeaderBackIcon;

	/**
	 * 搜索结果列表内容显示布局
	 */
	@ViewInject(R.id.huodong_list_search)
	private LoadMoreRecyclerView huodongList;
	
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	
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
		userHeaderText.setText("搜索");
		// The back icon and the title are made visible here, so this screen does not depend on
		// their visibility in the layout.
		userHeaderBackIcon.setVisibility(View.VISIBLE);
		userHeaderText.setVisibility(View.VISIBLE);
	}
	
	@Event(value = { R.id.iv_base_back})
	private void onIconClicked(View view){
		int id = view.getId();
		switch (id)
		{
		case R.id.iv_base_back:
			finish();
			break;
		}
	}
	private void initData()
	{
	}

	@Override
	protected void initEvent()
	{
	}

	@Override
	protected void obtainData()
	{
	}

	@Override
	protected void setContentLayout()
	{
	}
}
