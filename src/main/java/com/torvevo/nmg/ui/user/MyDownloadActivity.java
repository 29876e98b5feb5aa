/*
 * Hosts the downloads screen as three tabs over a ViewPager, each tab holding a
 * DownContentFragment built with its own argument. Tab clicks and swipes update each other through
 * two listeners. After wiring, initView reads an optional "currentItem" extra and opens both the
 * pager and the tab bar on that index. This lets callers deep-link into a particular tab. The mini
 * player is added in initMiniFragment, and the lifecycle is reported to the analytics agent.
 */
package com.torvevo.nmg.ui.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.fragment.DownContentFragment;
import com.torvevo.nmg.ui.video.adapter.VideoMainPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_down)
public class MyDownloadActivity extends BaseActivity {

    @ViewInject(R.id.stl_history_main)
    private SegmentTabLayout stlDownMain;
    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    private String[] mTitles = {"音乐", "有声故事", "视频"};
    /**
     * Holds only the starting tab taken from the intent. It is not updated when the user switches
     * tabs later.
     */
    private int currentItem = 0;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // The order must match mTitles, so tab i shows the fragment built with the i-th argument
        // (2, 7, 3).
        mFragments.add(new DownContentFragment().newInstance(2));
        mFragments.add(new DownContentFragment().newInstance(7));
        mFragments.add(new DownContentFragment().newInstance(3));
        stlDownMain.setTabData(mTitles);
        // The adapter is set before the starting item is chosen below, because the pager needs its
        // pages before setCurrentItem can select one.
        viewpager.setAdapter(new VideoMainPagerAdapter(getSupportFragmentManager(), mFragments));
        stlDownMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab click goes to the pager. The reverse path is in onPageSelected.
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
                // Keeps the highlight on the swiped-to page.
                stlDownMain.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Intent intent = getIntent();
        // Callers can pick the starting tab with the "currentItem" extra. It defaults to 0 and
        // should be 0–2 to match mTitles.
        currentItem = intent.getIntExtra("currentItem", 0);
        // Both widgets are set directly so they match from the start, without relying on the
        // page-change callback firing. A value outside 0–2 is passed to both unchanged.
        viewpager.setCurrentItem(currentItem);
        stlDownMain.setCurrentTab(currentItem);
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

    /**
     * 初始化mini播放窗
     */
    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        // Adds the mini player after the base class has done its own setup.
        setMiniFragment();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
