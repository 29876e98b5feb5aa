/*
 * Shows one content category as a row of tabs, one page per column fetched from the server, with
 * back and search buttons and the play-state bar. The "type" intent extra sets the category, which
 * drives the title, the search type and the fragment class for each page. The optional "sid" extra
 * picks the starting column. onCreate reads the extras in init, then loadData requests the column
 * list. initTopTab builds the adapter and tabs only when that list arrives non-empty, and the
 * adapter, tab views and pages all read mList.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.main.EmptyFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.library.fragment.LibraryHomeListFragment;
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
public class SingerActivity extends BaseActivity {
	@ViewInject(R.id.tab_singer_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.iv_base_back)
	private ImageView ivBack;
	@ViewInject(R.id.iv_home_search)
	private ImageView ivSearchBtn;
	@ViewInject(R.id.detail_center_title)
	private TextView tvTitle;
	//播放栏
	@ViewInject(R.id.playstate)
	public PlayStateShowLayout playStateLayout;

	@ViewInject(R.id.loading_layout)
	public RelativeLayout progress;

	/**
	 * Created only in initTopTab, so it stays null until a non-empty column list has loaded.
	 */
	private TabPagerAdapter pagerAdapter;

	/**
	 * Columns returned for mStyle; null until loadData succeeds, and read by position, so tab i,
	 * page i and mList.get(i) match.
	 */
	private List<Column> mList;
	//1=音乐人 2=专辑 3=视频 4=资讯 5=曲库
	private int mStyle;
	/**
	 * Column id to open first; 0, the default when the extra is absent, leaves the first tab
	 * selected.
	 */
	private int sid;
	/**
	 * Holds the most recent style-5 page made by getItem; each new style-5 page replaces it.
	 */
	LibraryHomeListFragment fragmentLibrary;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		// init must run first, because loadData sends mStyle as the request's category and only
		// init sets it.
		init();

		loadData();
	}

	private void init() {
		// Missing extras default to 0, which matches no title branch, gives search type 0 and
		// makes every page an EmptyFragment.
		mStyle = getIntent().getIntExtra("type", 0);
		sid = getIntent().getIntExtra("sid", 0);
		tvTitle.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		ivSearchBtn.setVisibility(View.VISIBLE);
		// Style 2 gets a title here but has no page branch in getItem, so its pages are
		// EmptyFragments.
		if (mStyle == 1) {
			//音乐人
			tvTitle.setText("音乐人");
		} else if (mStyle == 4) {
			tvTitle.setText("资讯");
		} else if (mStyle == 3) {
			tvTitle.setText("视频");
		}else if (mStyle == 5) {
			tvTitle.setText("曲库");
		}else if (mStyle == 2) {
			tvTitle.setText("专辑");
		}else if (mStyle == 7) {
			tvTitle.setText("琴奇书话");
		}
		playStateLayout.setVisibility(View.VISIBLE);
		playStateLayout.startRegisterLayout();
	}

	private void initTopTab() {
		// setupWithViewPager creates one tab per adapter page, so the custom views below can only
		// be attached after it.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		// Fewer than four columns share the width equally: 3 columns give MODE_FIXED, while 4 give
		// MODE_SCROLLABLE.
		if (mList != null && mList.size()<4){
			tabLayout.setTabMode(TabLayout.MODE_FIXED);

		}else{
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		}
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.getTabView(i));
				// The starting tab is styled here directly, because the listener only restyles
				// tabs on later selection changes.
				if (i == viewPager.getCurrentItem()) {
					setCheckedState(tab, true);
				}
			}
		}
		// Jumps to the column whose id equals sid: sid 12 with ids [5, 12, 30] selects page 1, and
		// the matching tab is then restyled through the listener. The loop does not stop at a
		// match, so with duplicate ids the last one wins; with no match the first page stays.
		if (sid !=0 && mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				if(sid == mList.get(i).getId()){
					viewPager.setCurrentItem(i);
				}
			}
		}
	}

	private void loadData() {
		progress.setVisibility(View.VISIBLE);

		// xUtils calls onFinished after success, error or cancellation alike, so the overlay shown
		// above is always hidden. On error or cancel no tabs are built and the pager stays empty.
		Api.get_category_list(mStyle, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mList = JsonParser.get_category_list(result);
				// An empty or null list leaves the screen without tabs instead of building an
				// adapter with no pages.
				if (mList != null && mList.size() > 0) {
					initTopTab();

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				progress.setVisibility(View.GONE);

			}
		});
	}

	@Event(R.id.iv_base_back)
	private void onClickBack(View v) {
		finish();
	}

	@Event(R.id.iv_home_search)
	private void onClickSearch(View v) {
		//1=音乐人 2=专辑 3=视频 4=资讯 5=曲库
		int searchType = 0;
		// Maps category style to search type: 1→2, 5→6, 3→5, 4→4, 7→8; any other style, including
		// 2, sends 0.
		if(mStyle == 1) {
			searchType = 2;
		}else if(mStyle == 5) {
			searchType = 6;
		}else if(mStyle == 3){
			searchType = 5;
		}else if(mStyle == 4){
			searchType = 4;
		}else if(mStyle == 7) {
			searchType = 8;
		}
		OpenHandler.openSearch(context,searchType);
	}

	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Jumps straight to the tapped page with no smooth-scroll animation.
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
	 * Injects a fresh holder into the tab's custom view on every call, so the tab must already
	 * carry the view from getTabView.
	 */
	private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
		View view = tab.getCustomView();
		TabViewHolder holder = new TabViewHolder();
		x.view().inject(holder, view);
		holder.setChecked(isChecked, tab.getPosition());
	}

	/**
	 * getItem builds each page from mList and the position alone. FragmentStatePagerAdapter calls
	 * it only when a page is needed and may destroy and rebuild off-screen pages.
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Inflates one tab label holding the column name for the same position getItem uses, so
		 * labels line up with pages.
		 */
		public View getTabView(int position) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.tablayout_item, null);
			TabViewHolder holder = new TabViewHolder();
			x.view().inject(holder, view);
			holder.tabTitle.setText(mList.get(position).getName());
			return view;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Bundle bundle = new Bundle();
			// Every page gets the column id under "id". The "stype" value depends on the style: 6
			// for style 5, 9 for style 7, 2 for style 1, 5 for style 3, and none for style 4.
			bundle.putInt("id", mList.get(position).getId());
			if (mStyle == 5) {
				fragmentLibrary = new LibraryHomeListFragment();
					bundle.putInt("stype", 6);
					fragmentLibrary.setArguments(bundle);
					fragment = fragmentLibrary;
			}else if(mStyle == 7) {
				fragment = new SingerGridViewFragment();
				bundle.putInt("stype",9);
				fragment.setArguments(bundle);
			}else if(mStyle == 1) {
				fragment = new SingerGridViewFragment();
				bundle.putInt("stype",2);
				fragment.setArguments(bundle);
			}else if (mStyle == 3) {
				fragment = new VideoGridViewFragment();
				bundle.putInt("stype", 5);
				fragment.setArguments(bundle);
			} else if(mStyle == 4){
                NewsListFragment newsFragment = new NewsListFragment();
                newsFragment.setColumnId(mList.get(position).getId());
                newsFragment.setArguments(bundle);
                fragment = newsFragment;
            }else {
				// Style 2 and any unlisted style fall through to an empty page.
				fragment = new EmptyFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Returns 0 while mList is null or empty, so the pager shows no pages.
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
			// tab_text_color_checked and loses the line.
			if (isChecked) {
				tabTitle.setTextColor(SingerActivity.this.getResources().getColor(R.color.colorPrimary));
				divider_line.setVisibility(View.VISIBLE);
			} else {
				tabTitle.setTextColor(SingerActivity.this.getResources().getColor(R.color.tab_text_color_checked));
				divider_line.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// Sends the UPDATE_ALL broadcast every time the activity becomes visible, including on
		// return from another screen.
		sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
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
