/*
 * Second tab level for a leaf column of the category screen. It reads the column id from its "id"
 * argument, requests that column's sections and shows one tab per section. Each page is a library
 * list for its section id with stype 6. The tabs are built only in the request's success callback,
 * and mList backs both the tab labels and the pages.
 */
package com.torvevo.nmg.ui.singer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.include_vpagetab_scroll_layout)
public class SingerGridViewCategoryFragment extends BaseFragment {

	@ViewInject(R.id.tab_singer_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_viewpager)
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Sections of the column; null until the request succeeds.
	 */
	private List<Content> mList;
	/**
	 * Comes from the parent's "id" argument; getInt without a default gives 0 when the key is
	 * absent.
	 */
	private int columnId;
	/**
	 * Paging state sent with the section request; nothing in this class advances it.
	 */
	private PageOne page = new PageOne();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must read columnId before loadData sends it.
		init();
		loadData();
	}

	private void init() {
		columnId = getArguments().getInt("id");
	}


	private void initTopTab() {
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		// Custom views need the tabs that setupWithViewPager creates, and the current page's tab
		// is styled directly.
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

		// No loading indicator is shown, and an error or cancellation leaves the pager without
		// tabs.
		Api.get_section_list(columnId, page, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				mList = JsonParser.get_section_list(result);
				// With an empty or null result getCount returns 0 and no tabs are created.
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
			// Uses the tablayout_item_info layout and shows the section title.
			View view = inflater.inflate(R.layout.tablayout_item_info, null);
			TabViewHolder holder = new TabViewHolder();
			x.view().inject(holder, view);
			holder.tabTitle.setText(mList.get(position).getTitle());
			return view;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Bundle bundle = new Bundle();
			// Every page is a LibraryListFragment for the section at this position, with "id" set
			// to the section id and "stype" set to 6.
			bundle.putInt("id", mList.get(position).getId());
			LibraryListFragment fragmentInfo = new LibraryListFragment();
			bundle.putInt("stype", 6);
			fragmentInfo.setArguments(bundle);
			fragment = fragmentInfo;
			return fragment;
		}

		@Override
		public int getCount() {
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
			// Only the text color changes; the bottom line keeps its inflated visibility.
			if (isChecked) {
				tabTitle.setTextColor(SingerGridViewCategoryFragment.this.getResources().getColor(R.color.colorPrimary));
			} else {
				tabTitle.setTextColor(SingerGridViewCategoryFragment.this.getResources().getColor(R.color.main_tab_text_color_normal));
			}
		}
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
