/*
 * Hosts a tabbed pager of the user's collected items, with a segment tab bar and a ViewPager kept
 * in step in both directions. initView builds the fragment list, gives the titles to the tab bar
 * and wraps the list in a pager adapter. A tab click moves the pager, and a swipe moves the tab
 * highlight. initMiniFragment adds the mini player after the base setup, and onResume and onPause
 * forward the lifecycle to the analytics agent.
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
import com.torvevo.nmg.ui.user.fragment.CollectVideoFragment;
import com.torvevo.nmg.ui.video.adapter.VideoMainPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_collect)
public class MyCollectActivity extends BaseActivity {

    @ViewInject(R.id.stl_collect_main)
    private SegmentTabLayout stlCollectMain;
    @ViewInject(R.id.view_pager)
    private ViewPager viewpager;

    /**
     * Filled once in initView. The adapter reads pages from this list, so its size must equal the
     * number of titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * One title per fragment, in the same order. A title with no matching fragment would show a
     * tab that leads nowhere.
     */
    private String[] mTitles = {"音乐", "视频", "教程"};

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        // Fragments are added in the same order as mTitles, so tab i shows page i. The last two
        // tabs take the same argument 3 and differ only in the boolean flag.
        mFragments.add(CollectMusicFragment.newInstance(1));
        mFragments.add(CollectVideoFragment.newInstance(3, false));
        mFragments.add(CollectVideoFragment.newInstance(3, true));
        stlCollectMain.setTabData(mTitles);
        viewpager.setAdapter(new VideoMainPagerAdapter(getSupportFragmentManager(), mFragments));
        stlCollectMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // This listener, together with the page listener below, keeps the tab bar and
                // pager showing the same index.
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
                // A swipe changes the page without going through the tab bar, so the highlight is
                // moved here.
                stlCollectMain.setCurrentTab(position);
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

    /**
     * 初始化mini播放窗
     */
    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        // setMiniFragment runs after the base setup, so the mini player is attached to a fully
        // prepared base screen.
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
