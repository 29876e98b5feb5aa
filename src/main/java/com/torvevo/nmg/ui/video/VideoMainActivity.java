/*
 * Hosts the video channel screen: a title bar with back and search buttons, a divider, and a
 * ViewPager of fragments under a SegmentTabLayout. initView finds the views, sets the title,
 * builds the page list and links tab and page selection both ways. mTitles has a single entry and
 * the tab strip is hidden, so in practice one page shows. getLineView exposes the divider so a
 * hosted fragment can anchor a popup under it, and onResume and onPause report the activity to
 * MobclickAgent.
 */
package com.torvevo.nmg.ui.video;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.adapter.VideoMainAdapter;
import com.torvevo.nmg.ui.video.adapter.VideoMainPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoMainActivity extends BaseActivity {

    private TextView center_title;
    private SegmentTabLayout stlVideoMain;
    private ViewPager VpVideoMain;
    private ImageView iv_base_back;
    private VideoMainAdapter videoMainAdapter;
    private ImageView video_search;
    private RelativeLayout rl_tool_bar;
    private View view_divider;
    /**
     * One title here means one fragment in mFragments.
     */
    private String[] mTitles = {"精选"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video_main);
    }

    @Override
    protected void initView() {
        center_title = (TextView) findViewById(R.id.center_title);
        center_title.setText(getResourceString(R.string.str_channelvideo));

        VpVideoMain = (ViewPager) findViewById(R.id.vp_video_main);
        stlVideoMain = (SegmentTabLayout) findViewById(R.id.stl_video_main);
        // Hidden, yet it still receives tab data and listeners below, so making it visible needs
        // no other wiring.
        stlVideoMain.setVisibility(View.GONE);


        iv_base_back = (ImageView) findViewById(R.id.iv_base_back);

        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this activity only.
                finish();
            }
        });

        video_search = (ImageView) findViewById(R.id.search);
        view_divider = findViewById(R.id.view_divider);
        video_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is opened through OpenHandler with the current context.
                OpenHandler.openSearch(context, 6);
            }
        });


        // mTitles and mFragments must keep the same length and order. The listeners below use a
        // tab index as a page index and the reverse.
        mFragments.add(VideoSelectedFragment.newInstance());


        stlVideoMain.setTabData(mTitles);

        // The adapter shows the fragments in list order, so page index i is mFragments.get(i).
        VpVideoMain.setAdapter(new VideoMainPagerAdapter(getSupportFragmentManager(), mFragments));
        stlVideoMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab index is used directly as a page index.
                VpVideoMain.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        VpVideoMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page is changed by swiping.
                stlVideoMain.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * VideoMoreFragment anchors its filter popup under this divider; it is null until initView has
     * run.
     */
    public View getLineView() {
        return view_divider;
    }
    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }
    @Override
    public void onResume() {
        // Each MobclickAgent.onResume here is paired with the onPause call below for the same
        // activity.
        super.onResume();
        /**友盟*/
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        /**友盟*/
        MobclickAgent.onPause(this);
    }
}
