/*
 * Hosts one tab per news column. initView sets up the title, the back button and the TabLayout
 * bound to a ViewPager whose adapter starts empty. obtainData requests the category list for type
 * NewsType and passes the parsed columns to the adapter, which creates one NewsListFragment per
 * column. The callback uses the adapter created in initView, so the response must not arrive
 * before initView has run.
 */
package com.torvevo.nmg.ui.news;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 新闻头条
 */
@ContentView(R.layout.activity_news_main)
public class NewsMainActivity extends BaseActivity {
    /**
     * Category type sent with the column-list request.
     */
    private static final int NewsType = 0;//新闻头条为0
    @ViewInject(R.id.iv_base_back)
    private ImageView back;
    @ViewInject(R.id.detail_center_title)
    private TextView title;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private NewColumnPagerAdapter newColumnPagerAdapter;

    private List<Column> listColunm;
    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        title.setText("头条");
        back.setVisibility(View.VISIBLE);
        newColumnPagerAdapter = new NewColumnPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(newColumnPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        // Failures are ignored, and the pager stays at zero pages.
        Api.get_category_list(NewsType, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed list may be null; getCount treats null as no tabs, but getItem and
                // getPageTitle index into the list directly.
                listColunm = JsonParser.get_category_list(result);
                newColumnPagerAdapter.setTabColumns(listColunm);
                newColumnPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    class NewColumnPagerAdapter extends FragmentPagerAdapter {
        private List<Column> tabColumns;

        public void setTabColumns(List<Column> tabColumns){
            this.tabColumns = tabColumns;
        }


        public NewColumnPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // The column id reaches the fragment through its arguments bundle, via newInstance.
            return NewsListFragment.newInstance(tabColumns.get(position).getId());
        }

        @Override
        public int getCount() {
            if (tabColumns != null) {
                return tabColumns.size();
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabColumns.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged, so a new column list replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Empty override: the base class's destroyItem is never called, so pages scrolled out of
         * range are not detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Event(R.id.iv_base_back)
    private void onBackClick(View view){
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking calls, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
