/*
 * Hosts three music-related tabs, each holding a child list fragment picked by type. When type is
 * 1 the tabs show collected content; otherwise they show history content. The type is written into
 * the fragment's arguments so onViewCreated can read it back after recreation. The pager adapter
 * reads the field each time it builds a page, so the field must be set before the pager is
 * created.
 */
package com.torvevo.nmg.ui.user.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_collect_music)
public class CollectMusicFragment extends BaseFragment {
	
	private TabPagerAdapter tabPagerAdapter;
	
	@ViewInject(R.id.column_tab_layout)
	private TabLayout tabLayout;
	
	@ViewInject(R.id.view_pager)
	private ViewPager viewpager;
	
	private int type=0;
	public final static String[] tabTitles={"歌曲","音乐人", "歌单"};

	public static CollectMusicFragment newInstance(int type) {
		CollectMusicFragment collectMusicFragment=new CollectMusicFragment();
		// The arguments must exist before setType, because setType stores the type in the bundle
		// only when a bundle is present.
		collectMusicFragment.setArguments(new Bundle());
		collectMusicFragment.setType(type);
		return collectMusicFragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Falls back to the current field when the key is absent.
			type = getArguments().getInt("type", type);
		}
		minitView();
	}

	private void minitView() {
		tabPagerAdapter =new TabPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }
	
	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to content types 2, 9 and 10, matching the titles 歌曲, 音乐人
			// and 歌单. Any other position yields null.
			Fragment fragment = null;
			if (position == 0) {
				if (type==1) {
					fragment=CollectContentFragment.newInstance(2);
				}else{
					fragment=HistoryContentFragment.newInstance(2);
				}
			} else if (position == 1) {
				if (type==1) {
					fragment=CollectContentFragment.newInstance(9);
				}else{
					fragment=HistoryContentFragment.newInstance(9);
				}
				
			} else if (position == 2) {
				if (type==1) {
					fragment=CollectContentFragment.newInstance(10);
				}else{
					fragment=HistoryContentFragment.newInstance(10);
				}
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The title and count both come from tabTitles, so the page count and the titles stay
			// aligned.
			return tabTitles[position];
		}
		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}
	
	/**
	 * Keeps the field and the argument bundle in step. Before setArguments is called, only the
	 * field changes.
	 */
	public void setType(int type){
		this.type=type;
		if (getArguments() != null) {
			getArguments().putInt("type", type);
		}
	}


	@Override
	protected void initEvent() {

	}
	@Override
	protected void initView() {
		
	}
	@Override
	protected void obtainData() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏音乐"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏音乐");
	}

}
