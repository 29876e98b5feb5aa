/*
 * Hosts two tabs of collected video-style lists, each a CollectContentFragment. A course flag,
 * kept in the arguments so it survives recreation, selects both the tab titles and the type and
 * subtype each tab requests. Course mode pairs type 3 with the course video subtype and type 7
 * with the course story subtype. Normal mode shows type 3 unfiltered and type 3 with the short
 * video subtype. The title array and the page count both follow the flag, so they always match.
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
public class CollectVideoFragment extends BaseFragment {
	
	private TabPagerAdapter tabPagerAdapter;
	
	@ViewInject(R.id.column_tab_layout)
	private TabLayout tabLayout;
	
	@ViewInject(R.id.view_pager)
	private ViewPager viewpager;
	
	private int type=0;
	public final static String[] tabTitles={"视频", "短视频"};
	public final static String[] tabTitlesCourse={"视频教程", "有声教程"};

	/**
	 * Every adapter method reads this flag, so it must be set before minitView builds the pager.
	 */
	private boolean isCourseFlag = false;
	public void setCourseFlag(boolean isCourseFlag) {
		this.isCourseFlag = isCourseFlag;
		if (getArguments() != null) {
			getArguments().putBoolean("isCourseFlag", isCourseFlag);
		}
	}
	public static CollectVideoFragment newInstance(int type, boolean isCourseFlag) {
		CollectVideoFragment collectVideoFragment=new CollectVideoFragment();
		// The arguments are created before setCourseFlag so that the flag gets written into them.
		collectVideoFragment.setArguments(new Bundle());
		collectVideoFragment.setType(type);
		collectVideoFragment.setCourseFlag(isCourseFlag);
		return collectVideoFragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// Falls back to the current field when the key is absent.
			isCourseFlag = args.getBoolean("isCourseFlag", isCourseFlag);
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
			Fragment fragment = null;
			// Both modes have two tabs, and any other position returns null. In normal mode the
			// first tab passes no subtypes, so it requests type 3 with both subtypes left at 0.
			if(isCourseFlag){
				if (position == 0) {
					fragment=CollectContentFragment.newInstance(3, CollectContentFragment.VideoTypeCourse, 0);
				} else if (position == 1) {
					fragment=CollectContentFragment.newInstance(7, 0, CollectContentFragment.StoryTypeCourse);
				}	
			}
			else{
				if (position == 0) {
					fragment=CollectContentFragment.newInstance(3);
				} else if (position == 1) {
					fragment=CollectContentFragment.newInstance(3, CollectContentFragment.VideoTypeShort, 0);
				}	
			}

			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles and count switch together on the same flag, so a course-mode pager never
			// indexes the normal titles.
			if(isCourseFlag){
				return tabTitlesCourse[position];
			}else{
				return tabTitles[position];
			}
		}
		@Override
		public int getCount() {
			if(isCourseFlag){
				return tabTitlesCourse.length;
			}else{
				return tabTitles.length;
			}
		}
	}
	
	/**
	 * Stores only the field; unlike setCourseFlag, it does not write to the arguments.
	 */
	public void setType(int type){
		this.type=type;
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
