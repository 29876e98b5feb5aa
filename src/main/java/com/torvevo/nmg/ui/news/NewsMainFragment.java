/*
 * Gives the same column tabs as the news activity, but as an embedded fragment. onCreateView
 * inflates the layout, binds a ViewPager to the TabLayout through an adapter that starts empty,
 * and immediately requests the category list for type NewsType. The parsed columns are then handed
 * to the adapter, which builds a NewsListFragment for each one.
 */
package com.torvevo.nmg.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseFragment;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class NewsMainFragment extends BaseFragment {
    private static final int NewsType = 0;//新闻头条为0
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private TabLayout tabLayout;

    private NewColumnPagerAdapter newColumnPagerAdapter;

    private List<Column> listColunm;

    public static NewsMainFragment newInstance() {
        return new NewsMainFragment();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_main, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Assigned here from the inflated view, since this fragment inflates its own layout in
        // onCreateView.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        initializationView();
        return view;
    }



    /**
     * 初始化组件
     */
    private void initializationView() {
        // Uses the child fragment manager, so the column fragments are nested inside this fragment
        // and follow its lifecycle.
        newColumnPagerAdapter = new NewColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(newColumnPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Requested only after the adapter is attached, because the callback writes the columns
        // into it.
        initData();
    }

    /**
     * 网络请求
     */
    private void initData() {
        Api.get_category_list(NewsType, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // May be null if parsing fails; getCount then reports no tabs.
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

    @Override
    protected void obtainData() {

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
            // Forces every page to be re-created whenever the column list is replaced and
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Does not call super, so pages leaving the ViewPager's range are not detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
