/*
 * Fragment form of the category tab screen. The "type" argument picks the title, the column icon
 * and the page kind, loadData fetches the category's columns, and initTopTab turns them into tabs
 * over a pager. Pages are child fragments of this fragment. For category 5 each column is split on
 * isleaf: a leaf column opens a further tab level of sections, and any other column opens a
 * library list directly.
 */
package com.torvevo.nmg.ui.singer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.main.EmptyFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.news.NewsListFragment;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.video.VideoGridViewFragment;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_singer)
public class SingerFragment extends BaseFragment {
	@ViewInject(R.id.iv_home_search)
	private ImageView ivSearch;
	@ViewInject(R.id.icon_home_colum_log)
	private ImageView ivColumLogo;
	@ViewInject(R.id.tvTitleLeft)
	private TextView tvTitle;
	@ViewInject(R.id.tab_singer_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_viewpager)
	private ViewPager viewPager;
	//播放栏
	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Columns for mStyle; null until loadData succeeds, and indexed by tab position in the adapter
	 * and tab views.
	 */
	private List<Column> mList;
	//1=音乐人 2=专辑 3=视频 4=资讯 5=曲库

	private int mStyle;
	/**
	 * Holds the most recent non-leaf style-5 page created by getItem.
	 */
	LibraryListFragment fragmentLibrary;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// init sets mStyle, which loadData needs, so it must run first. Both run in onViewCreated
		// because they touch injected views.
		init();

		loadData();
	}

	private void init() {
		// The fragment must be created with an arguments bundle. A missing "type" becomes 0, which
		// leaves the title unchanged, sends search type 0 and gives empty pages.
		mStyle = getArguments().getInt("type", 0);
		tvTitle.setVisibility(View.VISIBLE);
		ivColumLogo.setVisibility(View.VISIBLE);
		ivSearch.setVisibility(View.VISIBLE);

		// Style 2 sets only a title, with no icon; styles outside 1 to 5 change neither.
		if (mStyle == 1) {
			//音乐人
			tvTitle.setText("音乐人");
			ivColumLogo.setImageResource(R.mipmap.icon_singer_select);
		} else if (mStyle == 4) {
			tvTitle.setText("资讯");
			ivColumLogo.setImageResource(R.mipmap.icon_composite_select);
		} else if (mStyle == 3) {
			tvTitle.setText("视频");
			ivColumLogo.setImageResource(R.mipmap.icon_video_select);
		}else if (mStyle == 5) {
			tvTitle.setText("曲库");
			ivColumLogo.setImageResource(R.mipmap.icon_albums_select);
		}else if (mStyle == 2) {
//			专辑
			tvTitle.setText("专辑");
		}

		playStateLayout.setVisibility(View.VISIBLE);
		playStateLayout.startRegisterLayout();
	}

	private void initTopTab() {
		// The child fragment manager keeps the pages owned by this fragment instead of by the host
		// activity.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		// Custom views can only be attached once setupWithViewPager has made one tab per page. The
		// current page's tab is styled here because the listener only handles later changes.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.getTabView(i));
				if (i == viewPager.getCurrentItem()) {
					setCheckedState(tab, true);
				}
			}
		}

	}

	private void loadData() {

		// No loading overlay is shown, and an error or cancellation leaves the pager without tabs.
		Api.get_category_list(mStyle, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mList = JsonParser.get_category_list(result);

				// Builds tabs even for an empty or null result; getCount then returns 0, so no
				// tabs or pages appear.
				initTopTab();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	@Event(R.id.iv_home_search)
	private void onClickSearch(View v) {
		//1=音乐人 2=专辑 3=视频 4=资讯 5=曲库
		int searchType = 0;
		// Same mapping as the activity without style 7: 1→2, 5→6, 3→5, 4→4, and any other style
		// sends 0.
		if(mStyle == 1) {
			searchType = 2;
		}else if(mStyle == 5) {
			searchType = 6;
		}else if(mStyle == 3){
			searchType = 5;
		}else if(mStyle == 4){
			searchType = 4;
		}
		OpenHandler.openSearch(getActivity(),searchType);
	}

	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Jumps to the tapped page without animation.
			viewPager.setCurrentItem(tab.getPosition(), false);
			setCheckedState(tab, true);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			setCheckedState(tab, false);

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	/**
	 * Injects a new holder on every call, so the custom view from getTabView must already be set
	 * on the tab.
	 */
	private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
		View view = tab.getCustomView();
		TabViewHolder holder = new TabViewHolder();
		x.view().inject(holder, view);
		holder.setChecked(isChecked, tab.getPosition());
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public View getTabView(int position) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.tablayout_item, null);
			TabViewHolder holder = new TabViewHolder();
			x.view().inject(holder, view);
			holder.tabTitle.setText(mList.get(position).getName());
			return view;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;

			Bundle bundle = new Bundle();
			// Each page receives its column id as "id"; style 1 adds stype 2 and style 3 adds
			// stype 5.
			bundle.putInt("id", mList.get(position).getId());
			if (mStyle == 5) {
				// A leaf column gets a nested tab screen of its sections, which receives only the
				// id. A non-leaf column gets a library list with stype 6. For example, a style-5
				// column with isleaf true opens SingerGridViewCategoryFragment for that column id.
				if(mList.get(position).isleaf() == true){
					SingerGridViewCategoryFragment fragmentCategory = new SingerGridViewCategoryFragment();
					fragmentCategory.setArguments(bundle);
					fragment = fragmentCategory;
				}else{
					fragmentLibrary = new LibraryListFragment();
					bundle.putInt("stype", 6);
					fragmentLibrary.setArguments(bundle);
					fragment = fragmentLibrary;
				}
			}else if(mStyle == 1) {
				fragment = new SingerGridViewFragment();
				bundle.putInt("stype",2);
				fragment.setArguments(bundle);
			} else if (mStyle == 3) {
				fragment = new VideoGridViewFragment();
				bundle.putInt("stype", 5);
				fragment.setArguments(bundle);
			}else if (mStyle == 4) {
                NewsListFragment newsFragment = new NewsListFragment();
                newsFragment.setColumnId(mList.get(position).getId());
                newsFragment.setArguments(bundle);
                fragment = newsFragment;
            } else {

				// Style 2 and any unlisted style produce empty pages.
				fragment = new EmptyFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// 0 while the list is null or empty.
			if (mList != null && mList.size() > 0) {
				return mList.size();
			}
			return 0;
		}
	}

	public class TabViewHolder {

		@ViewInject(R.id.tab_title)
		public TextView tabTitle;

		@ViewInject(R.id.bottom_line)
		public View divider_line;

		public void setChecked(boolean isChecked, int position) {
			// A selected tab gets colorPrimary and a visible bottom line; an unselected tab gets
			// tab_text_color_checked with the line hidden.
			if (isChecked) {
				tabTitle.setTextColor(SingerFragment.this.getResources().getColor(R.color.colorPrimary));
				divider_line.setVisibility(View.VISIBLE);
			} else {
				tabTitle.setTextColor(SingerFragment.this.getResources().getColor(R.color.tab_text_color_checked));
				divider_line.setVisibility(View.GONE);

			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Sends UPDATE_ALL through the host activity each time the fragment starts.
		getActivity().sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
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
