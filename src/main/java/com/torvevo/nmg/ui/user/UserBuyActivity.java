/*
 * Shows the user's purchased items in two tabs backed by a ViewPager. initView installs
 * TabPagerAdapter, which builds a UserBuyContentFragment for each tab with a different int
 * argument, and links the pager to a SlidingTabLayout that takes its titles from the adapter.
 * TabViewHolder restyles a tab's custom view for the checked or unchecked state, and the selection
 * listener calls it through setCheckedState. onResume and onPause report the page session to the
 * analytics agent.
 */
package com.torvevo.nmg.ui.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.main.EmptyFragment;
import com.torvevo.nmg.ui.user.fragment.UserBuyContentFragment;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_buy)
public class UserBuyActivity extends BaseActivity{
    @ViewInject(R.id.buy_detail_tab)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.buy_detail_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.center_title)
    private TextView center_title;

    /**
     * Both the tab count and the titles come from this array. A title added without a matching
     * case in getItem would give that page an EmptyFragment.
     */
    private String[] tabList = {"伴奏","有声读物"};

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void setContentLayout()
    {

    }

    @Override
    protected void initView()
    {
        center_title.setText("已购项目");
        initTopTab();
    }

    @Event(value = R.id.iv_base_back)
    private void onBackIconClicked(View view)
    {
        finish();
    }

    private void initTopTab() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    //自定义viewPager适配器
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        //SlidingTabLayout 获取 tab 标题内容
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList[position];
        }

        //初始化 Fragment 的逻辑。
        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0 :
                    // The two tabs differ only in the int passed to newInstance: 2 for position 0
                    // and 7 for position 1.
                    return UserBuyContentFragment.newInstance(2);
                case 1 :
                    return UserBuyContentFragment.newInstance(7);
            }
            // Only reached for positions beyond the two cases, which getCount rules out while
            // tabList has two entries.
            return new EmptyFragment();
        }

        //tab 个数
        @Override
        public int getCount() {
            return tabList.length;
        }
    }

    /**
     * Keeps the pager and the tab styling in step. Selecting a tab jumps to its page without
     * animation and marks it checked, and unselecting clears the mark.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab,true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {

        }
    };

    @Override
    protected void initEvent()
    {

    }

    @Override
    protected void obtainData()
    {

    }

    /**
     * Injects a new holder into the tab's custom view on each call, so the tab needs a custom view
     * that contains both tab_title and bottom_line.
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked)
    {
        View tabView = tab.getCustomView();

        TabViewHolder tabHolder = new TabViewHolder();
        x.view().inject(tabHolder, tabView);
        tabHolder.setChecked(isChecked, tab.getPosition());
    }

    public class TabViewHolder
    {
        @ViewInject(R.id.tab_title)
        public TextView tabTitle;
        @ViewInject(R.id.bottom_line)
        public View divider_line;

        /**
         * Checked colours the title and the line and shows the line; unchecked recolours the title
         * and hides the line with GONE, which also removes it from layout.
         */
        public void setChecked(boolean isChecked, int position)
        {
            if (isChecked)
            {
                tabTitle.setTextColor(getResources().getColor(R.color.blue_workpass));
                divider_line.setBackgroundColor(getResources().getColor(R.color.blue_workpass));
                divider_line.setVisibility(View.VISIBLE);
            }else
            {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                divider_line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so that the analytics agent can time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
