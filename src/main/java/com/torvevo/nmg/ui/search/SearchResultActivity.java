/*
 * Results screen that pages through nine search categories, one SearchSingleFragment per tab,
 * under a TabLayout with custom tab views. initView builds a TableBean per tab carrying the
 * starting keyword and wraps each in a fragment argument bundle. It then opens the pager on the
 * page given by the "type" extra. A search typed here refreshes the page on screen at once. The
 * keyword in key_content reaches each other page when its tab is selected, so pages catch up
 * lazily. setCheckedState recolours the custom tab views as tabs gain or lose selection.
 */
package com.torvevo.nmg.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.KeyWord;
import com.torvevo.nmg.db.SearchHistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.search.fragment.SearchSingleFragment;
import com.torvevo.nmg.view.MyViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {

    /**
     * Several tabs below share these type codes, so a code alone does not identify a tab.
     */
    public static final int TAB_SINGLE = 2;
    public static final int TAB_VIDEO = 3;
    public static final int TAB_MUSICAIN = 9;
    public static final int TAB_SONGMENU = 10;
    public static final int TAB_FOLKTALE = 7;

    /**
     * TAB_COUNT only feeds the offscreen page limit below; the tab list itself has nine entries.
     */
    public static final int TAB_COUNT = 5;
    private ArrayList<TableBean> mTabList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    private MyViewPager viewPager;
    @ViewInject(R.id.et_search_key)
    private EditText etSearch;
    private TabPagerAdapter pagerAdapter;
    private SearchHistoryDao historyDao;
    /**
     * Read from the "type" extra as a one-based page position, not as one of the TAB_ codes.
     */
    private int searchType = 1;
    /**
     * The keyword last searched. handlerSearch compares against it to skip repeats, and
     * onTabSelected pushes it to each newly chosen page.
     */
    private String key_content = "";
    private String newkeyword = "";
    private int lastSelectedTabPosition = 0;
    private boolean flagChanage = false;


    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        // With no "type" extra the value is 1, which opens page 0.
        searchType = getIntent().getIntExtra("type", 1);
        key_content = getIntent().getStringExtra("key_word");
        // A missing extra leaves key_content null; TextUtils.isEmpty and the equals call in
        // handlerSearch both accept that, so a later search still runs.
        if (!TextUtils.isEmpty(key_content)) {
            etSearch.setText(key_content);
            etSearch.setSelection(key_content.length());
            newkeyword = key_content;
        }
        historyDao = new SearchHistoryDao();

        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flagChanage = true;
                    // Unlike the entry screen, the text is not trimmed here, so surrounding spaces
                    // make it differ from key_content and count as a new search.
                    newkeyword = etSearch.getText().toString();
                    handlerSearch(newkeyword);
                    return true;
                }
                return false;
            }
        });

        // The order here fixes page positions: the "type" extra minus one indexes this list, so
        // type 3 opens the third entry.
        mTabList.add(new TableBean("单曲", TAB_SINGLE, 0, 0));
        mTabList.add(new TableBean("音乐人", TAB_MUSICAIN, 0, 0));
        // Several entries share TAB_VIDEO or TAB_FOLKTALE and differ only in the last two
        // constructor values.
        mTabList.add(new TableBean("短视频", TAB_VIDEO, 1, 0));
        mTabList.add(new TableBean("视频教程", TAB_VIDEO, 2, 0));
        mTabList.add(new TableBean("有声教程", TAB_FOLKTALE, 0, 1));
        mTabList.add(new TableBean("视频", TAB_VIDEO, 0, 0));
        mTabList.add(new TableBean("数字专辑", 16, 0, 0));
        mTabList.add(new TableBean("歌单", TAB_SONGMENU, 0, 0));
        mTabList.add(new TableBean("有声读物", TAB_FOLKTALE, 0, 0));

        for (int i = 0; i < mTabList.size(); i++) {
            SearchSingleFragment searchFragment = new SearchSingleFragment();
            TableBean tableBean = mTabList.get(i);
            // Every fragment gets the keyword in the box at creation, which is the passed-in
            // key_word when one was given.
            tableBean.setKey_content(etSearch.getText().toString());
            Bundle bundle = new Bundle();
            bundle.putSerializable(SearchSingleFragment.INTENT_KEY_BEAN, tableBean);
            searchFragment.setArguments(bundle);
            mFragmentList.add(searchFragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 5 + 4 = 9, and with nine pages the farthest page is eight away, so every page stays
        // retained once created.
        viewPager.setOffscreenPageLimit(TAB_COUNT + 4);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views replace the default tab views, so the titles come from getTabView and the
        // selection colouring must be applied by hand.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            if (mTab != null) {
                mTab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        // Type 1 gives index 0; ViewPager clamps an index outside the page range to the nearest
        // valid page.
        viewPager.setCurrentItem(searchType - 1);
        // Listened to once the starting page is chosen: choosing it does not reach a page that has no view yet.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // The starting tab is coloured directly because no selection callback has fired for it.
        TabLayout.Tab startTab = tabLayout.getTabAt(viewPager.getCurrentItem());
        if (startTab != null) {
            setCheckedState(startTab, true);
        }
    }

    @Override
    protected void obtainData() {
        initTopTab();
    }

    private void initTopTab() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public View getTabView(int position) {
            // Each call inflates a new view and injects a throwaway holder only to set the title
            // from mTabList.
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.tab_item_layout_search, null);
            TabViewHolder holder = new TabViewHolder();
            x.view().inject(holder, view);

            String name = mTabList.get(position).getName();
            holder.tabTitle.setText(name + "");

            return view;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt from getItem.
            return POSITION_NONE;
        }
    }

    /**
     * xUtils field injection finds both views by id inside whichever tab view the holder is
     * injected into.
     */
    public class TabViewHolder {
        @ViewInject(R.id.main_tab_icon)
        public ImageView tabIcon;

        @ViewInject(R.id.tab_title)
        public TextView tabTitle;

        public void setChecked(boolean checked, int position) {
            if (checked) {
                tabTitle.setTextColor(getResources().getColor(R.color.color_tab_select));
                tabIcon.setVisibility(View.VISIBLE);
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                tabIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A fresh holder is injected into the tab's custom view on each call rather than kept, so the
     * custom view must contain both ids that getTabView's layout provides.
     */
    private void setCheckedState(TabLayout.Tab tab, boolean checked) {
        View view = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(checked, tab.getPosition());
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Passing false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
            // The fragment list is indexed the same as the tabs and holds only
            // SearchSingleFragment, so the cast holds for every position.
            SearchSingleFragment searchSingleFragment = (SearchSingleFragment) mFragmentList.get(tab.getPosition());
            if (null != searchSingleFragment) {
                // Only a non-empty keyword is pushed, so when the screen opens without one, its
                // pages are not updated here until a search is made.
                if (!TextUtils.isEmpty(key_content)) {
                    searchSingleFragment.updataUI(key_content);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Event(value = {R.id.back_img})
    private void onBackClick(View view) {
        finish();
    }

    private void handlerSearch(String key_word) {

        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The keyboard is hidden first, so it closes even for a rejected empty search.
        if (TextUtils.isEmpty(key_word)) {
            showToast("输入关键词不能为空");
            return;
        }

        // Repeating the current keyword does nothing: no history entry is saved and no page is
        // refreshed.
        if (!key_word.equals(key_content)) {
            key_content = key_word;

            //保存到查询记录
            KeyWord historyword = new KeyWord();
            historyword.setWord(key_content);
            historyword.setTime(System.currentTimeMillis());
            try {
                // A failed save is only logged; the page update below still runs.
                historyDao.addKeyWord(historyword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the page on screen is refreshed now; other pages receive the new key_content
            // when their tabs are selected.
            int currentItem = viewPager.getCurrentItem();
            SearchSingleFragment searchSingleFragment = (SearchSingleFragment) mFragmentList.get(currentItem);
            if (null != searchSingleFragment) {
                searchSingleFragment.updataUI(key_content);
            }
        }
    }

    private int getTabType(int index) {
        if (index == 0) {
            return TAB_SINGLE;
        } else if (index == 1) {
            return TAB_MUSICAIN;
        } else if (index == 2) {
            return TAB_VIDEO;
        } else if (index == 3) {
            return TAB_SONGMENU;
        } else if (index == 4) {
            return TAB_FOLKTALE;
        }
        return TAB_SINGLE;
    }
}
