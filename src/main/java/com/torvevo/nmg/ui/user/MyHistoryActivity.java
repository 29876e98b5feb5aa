/*
 * Shows the user's history in three tabs: music, audio stories and video. It reuses the downloads
 * layout, so the tab bar is found through the same view id. initView fills the fragment list in
 * title order, attaches a pager adapter, and links tab clicks and page swipes so each moves the
 * other. initMiniFragment adds the mini player. Unlike the sibling screens, this one forwards
 * nothing to the analytics agent.
 */
package com.torvevo.nmg.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.fragment.CollectMusicFragment;
import com.torvevo.nmg.ui.user.fragment.HistoryContentFragment;
import com.torvevo.nmg.ui.video.adapter.VideoMainPagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shares the layout of the downloads screen, which is why the tab bar is injected from
 * stl_history_main.
 */
@ContentView(R.layout.activity_user_down)
public class MyHistoryActivity extends BaseActivity {

    @ViewInject(R.id.stl_history_main)
    private SegmentTabLayout stlHistoryMain;
    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;

    /**
     * The pager adapter draws its pages from this list, so its order has to follow mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    private String[] mTitles = {"音乐", "有声故事", "视频"};

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // The order must match mTitles. The music tab uses CollectMusicFragment with 2, and the
        // other two use HistoryContentFragment.
        mFragments.add(CollectMusicFragment.newInstance(2));
        mFragments.add(HistoryContentFragment.newInstance(7));
        mFragments.add(HistoryContentFragment.newInstance(3));
        stlHistoryMain.setTabData(mTitles);
        // The adapter must be set before the listeners can move between pages.
        viewpager.setAdapter(new VideoMainPagerAdapter(getSupportFragmentManager(), mFragments));
        stlHistoryMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click selects the page at the same index in mFragments.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        //ViewPager滑动监听,下面两个回调方法可选择性实现
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab highlight to the new page.
                stlHistoryMain.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Event({R.id.iv_base_back})
    private void onBackIconClicked(View v) {
        finish();
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        // The mini player is attached after the base initialisation.
        setMiniFragment();
    }
}
