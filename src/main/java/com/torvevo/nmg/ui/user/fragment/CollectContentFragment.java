/*
 * Shows a paged, pull-to-refresh list of collected content for one type, which can be narrowed by
 * a video or story subtype. Once the view exists, it builds the recycler and adapter and then
 * requests the first page. Refresh and a successful delete reset the shared page to the first;
 * load-more advances it. Every path goes through the same request, whose success handler clears
 * the adapter only on the first page. The three filter values are set through the factories before
 * the fragment is attached, and the saved-state bundle carries them across recreation.
 */
package com.torvevo.nmg.ui.user.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.adapter.HistoryContentListAdapter;
import com.torvevo.nmg.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_common_loadmorerecycleview)
public class CollectContentFragment extends BaseFragment {
	
	private HistoryContentListAdapter adapter;

	@ViewInject(R.id.base_loadrecycler_view)
	private LoadMoreRecyclerView recyclerView;

	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipe_refresh_layout;
	

	private List<Content> collectContents;
	
	/**
	 * Shared paging cursor, created in minitView. The refresh, delete and load-more paths all
	 * change it before calling get_collect_list, so it must exist before any of those listeners
	 * fire.
	 */
	private PageOne page;
	
	
	/**
	 * Collection category sent to the server and the adapter. It stays 0 until a factory or the
	 * onCreate restore sets it.
	 */
	private int type=0;
	//视频类型：短视频1，视频教程2
	private  int videoContentType=0;
	//有声故事类型：有声教程1
	private  int storyContentType=0;
	
	public final static int VideoTypeShort=1;
	public final static int VideoTypeCourse=2;
	public final static int StoryTypeCourse=1;
	
	

	public void setVideoContentType(int videoContentType) {
		this.videoContentType = videoContentType;
	}

	public void setStoryContentType(int storyContentType) {
		this.storyContentType = storyContentType;
	}
	public static CollectContentFragment newInstance(int type) {
		CollectContentFragment contentFragment=new CollectContentFragment();
		contentFragment.setType(type);
		return contentFragment;
	}
	
	public static CollectContentFragment newInstance(int type,int videoContentType,int storyContentType) {
		CollectContentFragment contentFragment=new CollectContentFragment();
		contentFragment.setType(type);
		contentFragment.setVideoContentType(videoContentType);
		contentFragment.setStoryContentType(storyContentType);

		return contentFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values are restored only on recreation. getInt falls back to the current field, so a
		// missing key keeps the factory-set value.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type", type);
			videoContentType = savedInstanceState.getInt("videoContentType", videoContentType);
			storyContentType = savedInstanceState.getInt("storyContentType", storyContentType);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// minitView must run first, because get_collect_list reads page and writes to adapter, and
		// both are created there.
		minitView();
		get_collect_list();
	}
	private void minitView() {
		
		page=new PageOne();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setOnItemClickListener(onItemClickListener);
		recyclerView.setOnLoadMoreListener(onLoadMoreListener);

		adapter=new HistoryContentListAdapter();
		adapter.setDeleteColSucess(new DeleteSucess());
		swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
		// The adapter receives the same three filter values that the list request uses.
		adapter.setType(type);
		adapter.setVideoContentType(videoContentType);
		adapter.setStoryContentType(storyContentType);
		recyclerView.setAdapter(adapter);
		
	}
	
	/**
	 * Handed to the adapter. On a reported successful delete it reloads from the first page so the
	 * list reflects the removal; a failed delete leaves the list as it is.
	 */
	public class DeleteSucess implements CallbackInterface1{
		@Override
		public void onComplete(boolean isSuccess, int where) {
			if (isSuccess) {
				page.setFirstPage();
				get_collect_list();
			}
		}
	}

	private void get_collect_list() {
		Api.get_collect_list(type,videoContentType,storyContentType,page,new CallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Because the adapter is cleared only on the first page, refresh and delete
				// replace the list while load-more appends. For example, after nextPage the page
				// is no longer first, so the new items go after the existing ones.
				if (page.isFirstPage()) {
					adapter.clear();
				}
				collectContents = JsonParser.get_collect_list(result);
				adapter.addContents(collectContents);
				adapter.notifyDataSetChanged();
				if (recyclerView != null) {
					// Hands this page's items to the load-more recycler so it can finish the
					// current load round.
					recyclerView.notifyMoreFinish(collectContents);
				}
				
			}
			@Override
			public void onFinished() {
				super.onFinished();
				// Stops the pull-to-refresh spinner once the request finishes.
				swipe_refresh_layout.setRefreshing(false);
			}
		});
	}
	
	
	
	SwipeRefreshLayout.OnRefreshListener onRefreshListener =new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			page.setFirstPage();
			get_collect_list();
		
		}
	};
	
	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener=new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			page.nextPage();
			get_collect_list();
		}
	};
	
	LoadMoreRecyclerView.OnItemClickListener onItemClickListener =new LoadMoreRecyclerView.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			// An item of type 2 opens a multi-item player over the adapter's whole list, starting
			// at the tapped position. Any other type opens a single detail view. A null item does
			// nothing.
			Content content=adapter.getItem(position);
			if (content!=null) {
				if(content.getType() ==2){
					OpenHandler.playMulityMusic(context, adapter.getContents(), position);
				}else{
					OpenHandler.openDetailMusic(content, context);
				}
			}
			
		}
	}; 
	
	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {
		LogUtils.e("去掉预加载的CollectContentFragment");
	}

	
	public void setType(int type){
		this.type=type;
	}

	@Override
	protected void obtainData() {

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read in onCreate, so all three filters survive recreation.
		outState.putInt("type", type);
		outState.putInt("videoContentType", videoContentType);
		outState.putInt("storyContentType", storyContentType);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏视频"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏视频");
	}

}
