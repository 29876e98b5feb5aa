/*
 * Shows the entry list of one event as two ViewPager pages, one sorted by time and one by
 * popularity, with the two header labels acting as tabs. initView reads the event id, form type,
 * multiselect flag, per-vote limit and daily vote count from the launching Intent, and the adapter
 * copies most of these into each page fragment's arguments. fragmentMap records the fragment
 * attached at each position so the page-change listener can reach it. initJionCount is public so
 * other code can switch the multiselect voting hint on or off.
 */
package com.torvevo.nmg.ui.huodong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodong_joinlist)
public class HuodongJoinlistActivity extends BaseActivity {


    @ViewInject(R.id.iv_base_back)
    private ImageView back;
    @ViewInject(R.id.detail_center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.huodong_joinlist_rank_time)
    private TextView rankTime;
    @ViewInject(R.id.huodong_joinlist_rank_hot)
    private TextView rankHot;
    @ViewInject(R.id.huodong_joinlist_joincount)
    private TextView joincount;
    @ViewInject(R.id.huodong_joinlist_viewpager)
    private ViewPager viewpager;
    private MyAdapter adapter;

    /**
     * Keyed by pager position, 0 or 1. Both getItem and instantiateItem write to it, so it also
     * holds fragments that the superclass returns without calling getItem.
     */
    private SparseArray<HuodongJoinListSortFragment> fragmentMap = new SparseArray<HuodongJoinListSortFragment>();
    private int activityId;
    private int applyFormType;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    /**
     * Upper limit on entries per vote in multiselect mode. It is passed to each fragment and shown
     * in the hint text.
     */
    private int multiselectNumber;
    private boolean isMultiselect;
    @ViewInject(R.id.linear_num)
    private LinearLayout linearNumVisi;
    @ViewInject(R.id.tv_mul_num_info_show)
    private TextView joinMulInfoShow;
    /**
     * Read from the Intent in initView and used only to build the hint in initJionCount. It is 0
     * when the extra is absent.
     */
    private int voteTimes;//当天投票次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        userHeaderText.setVisibility(View.VISIBLE);
        userHeaderText.setText("参赛列表");
        back.setVisibility(View.VISIBLE);
        // Missing extras fall back to 0 or false, so the fragments then receive event id 0 and
        // multiselect off.
        activityId = getIntent().getIntExtra("activityId", 0);
        applyFormType = getIntent().getIntExtra("applyFormType", 0);
        isMultiselect = getIntent().getBooleanExtra("isMultiselect", false);
        multiselectNumber = getIntent().getIntExtra("multiselectNumber", 0);
        voteTimes = getIntent().getIntExtra("voteTimes",0);
        adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Starts on the time-sorted page. The listener added next is not yet attached, so it
        // reacts only to later page changes.
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only in multiselect mode, each page switch calls setIfNoCleanEdite on the newly
                // selected fragment and on its adapter, the latter with true.
                if (isMultiselect) {
                    // fragmentMap is filled in getItem and instantiateItem, so this lookup depends on
                    // the adapter having already instantiated the fragment for the selected position.
                    HuodongJoinListSortFragment fragment = fragmentMap.get(position);
                    fragment.setIfNoCleanEdite();
                    fragment.getAdapter().setIfNoCleanEdite(true);
                }

                // Colours the selected page's label blue and the other grey. Position 1 is the
                // only other page, so the else branch means the hot tab.
                if (position == 0) {
                    rankHot.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                    rankTime.setTextColor(getResources().getColor(R.color.icon_type_blue));
                } else {
                    rankTime.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                    rankHot.setTextColor(getResources().getColor(R.color.icon_type_blue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static final int SORT_BY_TIME = 1;
    public static final int SORT_BY_HOT = 2;

    /**
     * The header labels work as tabs. Clicking one moves the pager, and the pager change then runs
     * onPageSelected for the recolouring and the multiselect handling.
     */
    @Event(value = {R.id.huodong_joinlist_rank_time, R.id.huodong_joinlist_rank_hot})
    private void onTopAreaClicked(View view) {
        switch (view.getId()) {
            case R.id.huodong_joinlist_rank_time:
                viewpager.setCurrentItem(0);
                break;
            case R.id.huodong_joinlist_rank_hot:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    public class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Builds a new fragment each time the adapter asks for one. Position 0 gets SORT_BY_TIME,
         * and any other position gets SORT_BY_HOT. The event settings are read from the fields at
         * call time, so initView must read the Intent before the adapter is set, which it does.
         * The fragment is also registered through setOnActivityResultListener.
         */
        @Override
        public Fragment getItem(int position) {

            HuodongJoinListSortFragment fragment = new HuodongJoinListSortFragment();
            Bundle bundle = new Bundle();
            if (position == 0) {
                bundle.putInt("sortByWhat", SORT_BY_TIME);
            } else {
                bundle.putInt("sortByWhat", SORT_BY_HOT);
            }
            bundle.putInt("activityId", activityId);
            bundle.putInt("applyFormType", applyFormType);
            bundle.putBoolean("isMultiselect", isMultiselect);
            bundle.putInt("multiselectNumber", multiselectNumber);
            fragment.setArguments(bundle);
            fragmentMap.put(position, fragment);
            setOnActivityResultListener(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return an existing fragment instead of calling getItem, so the
            // map is updated here as well. The cast holds because getItem only creates
            // HuodongJoinListSortFragment.
            Object item = super.instantiateItem(container, position);
            fragmentMap.put(position, (HuodongJoinListSortFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * When IfMulSelect is true, hides the plain entry count and shows the hint row with both
     * limits. For example, voteTimes 3 and multiselectNumber 5 give a note of 3 votes per day with
     * 5 entries per vote. When it is false, only the hint row is hidden and joincount keeps its
     * current visibility.
     */
    public void initJionCount(String joinString, boolean IfMulSelect) {
        if (IfMulSelect) {
            linearNumVisi.setVisibility(View.VISIBLE);
            joincount.setVisibility(View.GONE);
            joinMulInfoShow.setVisibility(View.VISIBLE);
            joinMulInfoShow.setText("注：每人每天限"+voteTimes+"次投票,一次限对"+multiselectNumber+"人投票");
        } else {
            linearNumVisi.setVisibility(View.GONE);
        }

    }


    @Event(value = {R.id.iv_base_back})
    private void onTopIconClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
        }
    }
}
