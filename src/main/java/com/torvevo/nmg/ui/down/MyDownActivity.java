/*
 * Shows a two-page screen of downloads, in-progress on page 0 and finished on page 1, with a
 * shared edit mode for selecting and deleting rows. A FragmentStatePagerAdapter creates or
 * restores the two fragments and keeps a field reference to each, so click handlers can reach the
 * fragment on the current page. The edit, done, select-all and delete controls act only on the
 * fragment that isFragmentDowning picks from the current pager page. Switching pages turns edit
 * mode off. Each fragment reports its selection count back through an OnSetSelectnum listener,
 * which updates the counter text.
 */
package com.torvevo.nmg.ui.down;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.utils.HttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_down)
public class MyDownActivity extends BaseActivity {


    @ViewInject(R.id.tab_singer_tab)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_singer_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.tv_submit)
    private TextView tvSubmit;
    @ViewInject(R.id.tv_choose_all)
    private TextView tvChooseAll;
    @ViewInject(R.id.tv_choose_delete_num)
    private TextView tvChooseNum;
    @ViewInject(R.id.rel_choose_delete)
    private RelativeLayout relDelete;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout linearBottom;

    private TabPagerAdapter pagerAdapter;
    /**
     * Tab titles by page index; its length is also the adapter's page count, so the two must stay
     * in step with the fragments built in getItem.
     */
    private String[] tabList = new String[]{"正在下载", "已经下载"};

    private DownLoadingFragment downLoadingFragment;
    private DownLoadedFragment downloadedFragment;
    /**
     * True while the select-all control offers to select all. It starts true, and showEdit(true)
     * resets it to true, so each edit session begins with nothing selected in bulk.
     */
    boolean isShowSelectFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right away, so they must be bound by the time super.onCreate returns;
        // the page listener is registered here, before initTopTab sets the adapter.
        init();
        loadData();
        initTopTab();
    }

    private void init() {
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);
        tvTitle.setText("我的下载");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the adapter of the page being selected is taken out of edit mode; the
                // shared bottom bar is hidden either way. The fragment fields are the instances
                // last assigned in getItem or instantiateItem.
                if (position == 0){
                    downLoadingFragment.adapter.setIsEditable(false);
                }else {
                    downloadedFragment.adapter.setIsEditable(false);
                }
                showEdit(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void loadData() {
    }

    /**
     * Clicks on these ids all come here and are told apart by comparing the view with the injected
     * fields.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.iv_base_back, R.id.tv_edit, R.id.tv_submit, R.id.tv_choose_all, R.id.rel_choose_delete})
    private void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvEdit) {
            showEdit(true);
            // Edit mode is applied only to the current page's adapter; the other page is reset by
            // onPageSelected when the user switches to it.
            if (isFragmentDowning()){
                downLoadingFragment.adapter.setIsEditable(true);
            }else {
                downloadedFragment.adapter.setIsEditable(true);
            }
        } else if (v == tvSubmit) {
            showEdit(false);
            if (isFragmentDowning()) {
                downLoadingFragment.adapter.setIsEditable(false);
            } else {
                downloadedFragment.adapter.setIsEditable(false);
            }
        } else if (v == tvChooseAll) {
            // Example: the first tap flips the flag from true to false and passes true to
            // setAllSelect, so every row is selected; the next tap flips it back and passes false.
            if (isShowSelectFlag) {
                tvChooseAll.setText("取消全部");
                isShowSelectFlag = false;
            } else {
                tvChooseAll.setText("选择全部");
                isShowSelectFlag = true ;
            }
            if (isFragmentDowning()){
                downLoadingFragment.setAllSelect(isShowSelectFlag ? false : true);
            }else {
                downloadedFragment.setAllSelect(isShowSelectFlag ? false : true);
            }
        } else if (v == relDelete) {//删除
            if (isFragmentDowning()){
                // Deletion is asked for only when the fragment holds a non-empty selection, so
                // tapping delete with nothing selected does nothing.
                if (downLoadingFragment.selectedItemIdsSet != null &&  downLoadingFragment.selectedItemIdsSet.size() > 0){
                    downLoadingFragment.removeItem();
                }
            }else {
                if (downloadedFragment.selectedItemIdsSet != null &&  downloadedFragment.selectedItemIdsSet.size() > 0){
                    downloadedFragment.removeItem();
                }
            }
        }
    }

    private void initTopTab() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page; the listener then keeps the pager
        // and the custom tab styling in step with tab taps.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
                // Tab 0 starts out selected without a select callback to style it, so it is marked
                // checked here by hand.
                if (i == 0) {
                    setCheckedState(tab, true);
                }
            }
        }
    }

    /**
     * 判断fragment当前的状态
     */
    public boolean isFragmentDowning() {
        // Page 0 is the in-progress list; any other page counts as the finished list.
        if (viewPager.getCurrentItem() == 0) return true;
        else return false;
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Smooth scrolling is off, so the page jumps straight to the tapped tab.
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

    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getTabView(int position) {
            // Each call inflates a fresh tab view and injects a holder into it only to set the
            // title; the holder is not kept.
            View tabView = getLayoutInflater().inflate(R.layout.tablayout_item, null);
            TabViewHolder mHolder = new TabViewHolder();
            x.view().inject(mHolder, tabView);
            mHolder.tabTitle.setText(tabList[position]);
            return tabView;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                downLoadingFragment = new DownLoadingFragment();
                downLoadingFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                fragment = downLoadingFragment;
            } else {
                downloadedFragment = new DownLoadedFragment();
                downloadedFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                fragment = downloadedFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the superclass hands back the existing fragment without
            // calling getItem, so the fields and count listeners are taken from the returned item
            // to keep them pointing at live fragments.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DownLoadingFragment) {
                downLoadingFragment = (DownLoadingFragment) item;
                downLoadingFragment.setGetSelectNumLisenter(new OnSetSelectnum());
            } else if (item instanceof DownLoadedFragment) {
                downloadedFragment = (DownLoadedFragment) item;
                downloadedFragment.setGetSelectNumLisenter(new OnSetSelectnum());
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabList.length;
        }
    }

    class OnSetSelectnum implements HttpUtils.GetSelectNumLisenter{

        @Override
        public void ongetSelectnum(int num) {
            // Shows the count in parentheses, e.g. 3 becomes "(3)".
            tvChooseNum.setText("(" + num + ")");
        }
    }

    public class TabViewHolder {
        @ViewInject(R.id.bottom_line)
        public View divider_line;
        @ViewInject(R.id.tab_title)
        public TextView tabTitle;

        public void setChecked(boolean isChecked, int position) {
            if (isChecked) {
                tabTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                divider_line.setVisibility(View.VISIBLE);
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                divider_line.setVisibility(View.GONE);
            }
        }
    }

    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        View view = tab.getCustomView();
        // A new holder is injected into the tab's custom view each time, so views are looked up by
        // id on every call rather than cached.
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(isChecked, tab.getPosition());
    }

    private void showEdit(boolean editFlag) {
        if (editFlag) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            // Entering edit mode resets the select-all label and flag so a new session does not
            // inherit the last bulk choice; leaving it changes neither.
            tvChooseAll.setText("选择全部");
            isShowSelectFlag = true;
            linearBottom.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            linearBottom.setVisibility(View.GONE);
        }
    }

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
