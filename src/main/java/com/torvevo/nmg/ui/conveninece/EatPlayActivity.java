/*
 * Shows a tabbed screen with one tab per category fetched for the "type" extra, under a title
 * taken from the "title" extra. onCreate reads the extras, then requests the category list. Only a
 * successful reply builds the pager and its tabs, because the adapter, tab views and checked-state
 * holder all read the shared mList. Each page is a NewsListFragment for one category id. Each tab
 * has a custom view with an image and a title, whose color and image swap when the tab is selected
 * or unselected.
 */
package com.torvevo.nmg.ui.conveninece;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.news.NewsListFragment;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 吃玩乐主页
 */
@ContentView(R.layout.activity_eat_play)
public class EatPlayActivity extends BaseActivity {
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.vp_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivback;
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    private PageOne page = new PageOne();
    /**
     * Null until the category request succeeds; every adapter and holder method indexes into it by
     * tab position.
     */
    private List<Column> mList;
    private TabPagerAdapter pagerAdapter;
    private String title = "";
    /**
     * Category type from the "type" extra, defaulting to 0; ConvenineceActivity passes 6.
     */
    private int mStyle;

    @Override
    public void onStart() {
        super.onStart();
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        loadData();
    }

    private void init() {
        mStyle = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        ivback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
    }


    private void loadData() {
        Api.get_category_list(mStyle, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mList = JsonParser.get_category_list(result);
                // The tabs are built only here, after mList is set. A null parse gives a count of
                // 0 and no tabs.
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

    private void initTopTab() {
        pagerAdapter = new EatPlayActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, so the loop below visits exactly mList.size() tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
                // The starting tab gets the checked look here; the other tabs keep the look
                // getTabView gave them.
                if (i == viewPager.getCurrentItem()) {
                    setCheckedState(tab, true);
                }
            }
        }
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // false switches pages without the scroll animation.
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

    /**
     * A new holder is injected onto the tab's existing custom view on each call instead of being
     * stored. The view must therefore be the one built by getTabView, which holds image_top and
     * tab_title.
     */
    private void setCheckedState(TabLayout.Tab tab, boolean show) {
        View view = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(show, tab.getPosition());
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the unselected look: the category name and its getImageUrl image.
         */
        public View getTabView(int position) {
            View view = getLayoutInflater().inflate(R.layout.tablayout_item_top_image, null);
            TabViewHolder holder = new TabViewHolder();
            x.view().inject(holder, view);
            holder.tabTitle.setText(mList.get(position).getName());
            ImageLoaderInterface.imageLoader.displayImage(mList.get(position).getImageUrl(), holder.image, ImageLoaderInterface.options);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bd = new Bundle();
            // The column id is given to the fragment twice, as the "id" argument and through
            // setColumnId.
            bd.putInt("id", mList.get(position).getId());
            NewsListFragment newsFragment = new NewsListFragment();
            newsFragment.setColumnId(mList.get(position).getId());
            newsFragment.setArguments(bd);
            return newsFragment;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return mList == null ? 0 : mList.size() > 0 ? mList.size() : 0;
        }

    }

    public class TabViewHolder {
        @ViewInject(R.id.image_top)
        public ImageView image;
        @ViewInject(R.id.tab_title)
        public TextView tabTitle;

        /**
         * Checked uses colorPrimary and getNewimage; unchecked restores the other color and the
         * getImageUrl image, which is the same image getTabView loads.
         */
        public void setChecked(boolean flag, int position) {
            if (flag) {
                tabTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                ImageLoaderInterface.imageLoader.displayImage(mList.get(position).getNewimage(), image, ImageLoaderInterface.options);
            } else {
                tabTitle.setTextColor(getResources().getColor(
                        R.color.tab_text_color_checked_s));
                ImageLoaderInterface.imageLoader.displayImage(mList.get(position).getImageUrl(), image, ImageLoaderInterface.options);
            }
        }
    }

    @Event(value = R.id.iv_base_back, type = View.OnClickListener.class)
    private void OnClickListen(View v) {
        // Only the back icon is bound to this handler; clicking it closes the screen.
        if (ivback == v) finish();
    }

    /**
     * BaseActivity hooks left empty; setup is done from onCreate.
     */
    @Override
    protected void setContentLayout() {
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
