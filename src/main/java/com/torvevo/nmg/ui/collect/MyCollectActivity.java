/*
 * Shows the user's collected or viewed items as seven swipeable tabs, chosen by the "type" intent
 * extra, and gives them one shared edit bar with select-all and delete. onCreate reads the type
 * and sets the title, then builds a TabPagerAdapter whose pages are created and recorded in two
 * SparseArrays and a single library-page field. onEditClick and the page-change listener look up
 * the current page's fragment in that shared state and forward edit, select-all and delete actions
 * to it. Each fragment reports its selected count back through an OnSetSelectnum listener, which
 * updates the bottom counter text.
 */
package com.torvevo.nmg.ui.collect;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.collect.fragment.MyCollectFragment;
import com.torvevo.nmg.ui.collect.fragment.MyCollectLibraryFragment;
import com.torvevo.nmg.ui.collect.fragment.MyCollectNewsFragment;
import com.torvevo.nmg.ui.collect.fragment.adapter.NewsListCollectAdapter;
import com.torvevo.nmg.ui.singer.adapter.HomeSingerGalleryAdapter;
import com.torvevo.nmg.utils.HttpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity {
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
    @ViewInject(R.id.tv_choose_all)
    private TextView tvChooseAll;
    @ViewInject(R.id.tv_submit)
    private TextView tvSubmit;
    /**
     * Bottom bar with the select-all and delete controls; showEdit makes it visible only while
     * edit mode is on.
     */
    @ViewInject(R.id.bottom_layout)
    private LinearLayout linearBottom;
    // 选择的个数
    @ViewInject(R.id.tv_choose_delete_num)
    private TextView tvChooseNum;
    @ViewInject(R.id.rel_choose_delete)
    private RelativeLayout relDelete;

    /**
     * Created in initTopTab; it also owns getTabView, which builds each tab's custom view.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Single fragment for page 2; getItem and instantiateItem overwrite it whenever page 2 is
     * created or restored.
     */
    private MyCollectLibraryFragment libraryfragment;
    /**
     * The array length sets the page count through getCount, and positions 0 to 6 are hardwired in
     * getItem, onEditClick and onPageSelected, so reordering labels would desynchronize pages and
     * fragment types.
     */
    private String[] tabListCollect = new String[]{"资讯", "音乐人", "曲库", "视频", "有声故事", "琴奇书话", "教育培训"};
    private String[] tabListHistory = new String[]{"资讯", "音乐人", "曲库", "视频", "有声故事", "琴奇书话", "教育培训"};
    /**
     * Only used to pick which tab is highlighted in initTopTab; it does not move the ViewPager
     * itself.
     */
    private int selectPosition = 0;// 默认初始选择第一个
    /**
     * Holds MyCollectFragment pages keyed by position (1, 3, 4, 5); entries are overwritten on
     * re-creation and never removed.
     */
    private SparseArray<MyCollectFragment> fragmentMap = new SparseArray<MyCollectFragment>();
    /**
     * Holds MyCollectNewsFragment pages keyed by position, used only for positions 0 and 6.
     */
    private SparseArray<MyCollectNewsFragment> fragmentMapNews = new SparseArray<MyCollectNewsFragment>();

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab clicks drive paging directly, with false meaning a jump without the scroll
            // animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // 取消选择时背景
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Values expected in the "type" intent extra; the chosen value is also forwarded unchanged to
     * every page fragment as its "type" argument.
     */
    public static final int TYPEHISTORY = 1;
    public static final int TYPECOLLECT = 2;
    /**
     * Falls back to history mode when the extra is absent (see init).
     */
    private int typeCh = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init sets typeCh, and initTopTab then uses it to choose the tab list and
        // each fragment's arguments.
        init();
        loadData();
        initTopTab();
    }

    private void init() {
        typeCh = getIntent().getIntExtra("type", TYPEHISTORY);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);
        if (typeCh == TYPECOLLECT) {
            tvTitle.setText("我的收藏");
        } else {
            tvTitle.setText("我的历史");
        }
    }

    private void loadData() {
        if (typeCh == TYPECOLLECT) {
        }
    }

    /**
     * Only the back arrow is routed here; edit-bar clicks go to onEditClick.
     */
    @Event(value = {R.id.iv_base_back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view == ivBack) {
            finish();
        }
    }

    /**
     * True while the select-all button reads "选择全部". onEditClick flips it and passes its inverse
     * to setAllSelect: the first press sets it false and calls setAllSelect(true); the second
     * press sets it back to true and calls setAllSelect(false).
     */
    boolean isShowSelectFlag = true;

    @Event(value = {R.id.tv_edit, R.id.tv_submit, R.id.tv_choose_all, R.id.rel_choose_delete})
    private void onEditClick(View view) {
        // Pages 0 and 6 use MyCollectNewsFragment, page 2 uses the single libraryfragment, and
        // every other page uses MyCollectFragment. This split must match getItem and
        // onPageSelected. The lookup relies on the adapter having already instantiated the fragment
        // for the current page.
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 6) {
            MyCollectNewsFragment myCollectFragment = fragmentMapNews.get(viewPager.getCurrentItem());
            NewsListCollectAdapter adapter = myCollectFragment.getAdapter();
            if (view.getId() == R.id.tv_edit) {
                showEdit(true);
                adapter.setIsEditable(true);
            } else if (view.getId() == R.id.tv_submit) {
                showEdit(false);
                adapter.setIsEditable(false);

            } else if (view.getId() == R.id.tv_choose_all) {
                if (isShowSelectFlag) {
                    tvChooseAll.setText("取消全部");
                    isShowSelectFlag = false;
                } else {
                    tvChooseAll.setText("选择全部");
                    isShowSelectFlag = true;
                }
                // After the toggle above, a flag of false means select everything, so the inverted
                // value is passed.
                myCollectFragment.setAllSelect(isShowSelectFlag == true ? false : true);
            } else if (view.getId() == R.id.rel_choose_delete) {
                // Delete does nothing when no item is selected or the set is null, leaving the
                // list and counter untouched.
                if (myCollectFragment.selectedItemIdsSet != null && myCollectFragment.selectedItemIdsSet.size() > 0) {
                    myCollectFragment.removeItem();
                }
            }
        } else if (viewPager.getCurrentItem() == 2) {
            if (view.getId() == R.id.tv_edit) {
                showEdit(true);
                // The library page's adapter is reached through the fragment's field, and unlike
                // the gallery branch no notifyDataSetChanged follows here.
                libraryfragment.adapter.setIsEditable(true);
            } else if (view.getId() == R.id.tv_submit) {
                showEdit(false);
                libraryfragment.adapter.setIsEditable(false);
            } else if (view.getId() == R.id.tv_choose_all) {
                if (isShowSelectFlag) {
                    tvChooseAll.setText("取消全部");
                    isShowSelectFlag = false;
                } else {
                    tvChooseAll.setText("选择全部");
                    isShowSelectFlag = true;
                }
                libraryfragment.setAllSelect(isShowSelectFlag == true ? false : true);
            } else if (view.getId() == R.id.rel_choose_delete) {
                if (libraryfragment.selectedItemIdsSet != null && libraryfragment.selectedItemIdsSet.size() > 0) {
                    libraryfragment.removeItem();
                }
            }
        } else {
            MyCollectFragment myCollectFragment = fragmentMap.get(viewPager.getCurrentItem());
            HomeSingerGalleryAdapter libraryAdapter = myCollectFragment.getAdapter();
            if (view.getId() == R.id.tv_edit) {
                showEdit(true);
                libraryAdapter.setIsEditable(true);
                // The gallery adapter is told to redraw so rows pick up the changed editable flag
                // immediately.
                libraryAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.tv_submit) {
                showEdit(false);
                libraryAdapter.setIsEditable(false);
                libraryAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.tv_choose_all) {
                if (isShowSelectFlag) {
                    tvChooseAll.setText("取消全部");
                    isShowSelectFlag = false;
                } else {
                    tvChooseAll.setText("选择全部");
                    isShowSelectFlag = true;
                }
                if (viewPager.getCurrentItem() == 1) {
                    myCollectFragment.setAllSelect(isShowSelectFlag == true ? false : true);
                } else {
                    myCollectFragment.setAllSelect(isShowSelectFlag == true ? false : true);
                }
            } else if (view.getId() == R.id.rel_choose_delete) {
                if (myCollectFragment.selectedItemIdsSet != null && myCollectFragment.selectedItemIdsSet.size() > 0) {
                    myCollectFragment.removeItem();
                }
            }
        }
    }

    /**
     * 编辑显示或隐藏
     */
    private void showEdit(boolean isShowFlag) {
        // Entering edit mode resets the select-all label and flag, so each edit session starts
        // from "select all". Leaving it hides the bar and resets the counter text to (0).
        if (isShowFlag) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            tvChooseAll.setText("选择全部");
            isShowSelectFlag = true;
            linearBottom.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            linearBottom.setVisibility(View.GONE);
            tvChooseNum.setText("(0)");
        }
    }

    private void initTopTab() {
        // Uses the activity's support FragmentManager, which also restores page fragments after
        // recreation, the case instantiateItem handles.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        if (typeCh == TYPECOLLECT) {
            // Both arrays hold the same labels, so the mode changes only the title and the
            // fragments' "type" argument.
            pagerAdapter.setTabList(tabListCollect);
        } else {
            pagerAdapter.setTabList(tabListHistory);
        }


        viewPager.setAdapter(pagerAdapter);
        // set Tabs inside the viewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view must be attached before setCheckedState, which injects into
                // tab.getCustomView().
                tab.setCustomView(pagerAdapter.getTabView(i));
                if (i == selectPosition) {
                    setCheckedState(tab, true);
                }
            }
        }

        // Any page switch leaves edit mode: the newly selected page's adapter is made non-editable
        // and the bottom bar is hidden.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //隐藏bottom布局
                if (position == 0 || position == 6) {
                    MyCollectNewsFragment myCollectFragment = fragmentMapNews.get(position);
                    NewsListCollectAdapter adapter = myCollectFragment.getAdapter();
                    adapter.setIsEditable(false);
                } else if (position == 2) {
                    libraryfragment.adapter.setIsEditable(false);
                } else {
                    MyCollectFragment myCollectFragment = fragmentMap.get(position);
                    HomeSingerGalleryAdapter adapter = myCollectFragment.getAdapter();
                    adapter.setIsEditable(false);
                }
                showEdit(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * set the status of Tab, highlighted color and underline for checked & normal for unchecked
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        // 在设置每个Tab布局的时候，把TextView和view的id绑定到TabViewHolder上
        View view = tab.getCustomView();
        // A fresh holder is bound to the tab's existing custom view on each call, so no holder
        // state is kept between calls.
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);

        holder.setChecked(isChecked, tab.getPosition());
    }


    /**
     * 选择个数变化时更新底部显示的已选个数
     */
    class OnSetSelectnum implements HttpUtils.GetSelectNumLisenter {
        /**
         * Formats the count as shown in the bar, for example 3 becomes "(3)".
         */
        @Override
        public void ongetSelectnum(int num) {
            tvChooseNum.setText("(" + num + ")");
        }
    }

    /**
     * xUtils fills these two fields from a tab's custom view. It is used both when building the
     * tab and when recoloring it.
     */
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

    /**
     * 设置tab下面的fragmnet的viewpager适配器
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private String[] tabList;

        public void setTabList(String[] tabList) {
            this.tabList = tabList;
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflated without a parent, because TabLayout attaches it through setCustomView. The
         * label comes from tabList, so setTabList must already have run.
         */
        public View getTabView(int position) {
            View view = getLayoutInflater().inflate(R.layout.tablayout_item, null);
            TabViewHolder holder = new TabViewHolder();
            x.view().inject(holder, view);
            holder.tabTitle.setText(tabList[position]);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a fixed "id" argument plus the mode "type". For example, position
            // 3 gets id 5 and typeCh, and a new MyCollectFragment is stored in fragmentMap under
            // key 3.
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();
            //添加传的值所需要的参数列表
            if (position == 0) {
                bundle.putInt("id", 8);
            } else if (position == 1) {
                bundle.putInt("id", 2);
            } else if (position == 2) {
                bundle.putInt("id", 4);
            } else if (position == 3) {
                bundle.putInt("id", 5);
            } else if (position == 4) {
                bundle.putInt("id", 7);
            } else if (position == 5) {
                bundle.putInt("id", 9);
            } else if (position == 6) {
                bundle.putInt("id", 10);
            }
            // The fragment class chosen here must match the casts in instantiateItem and the
            // branches in onEditClick and onPageSelected.
            if (position == 0 || position == 6) {
                bundle.putInt("type", typeCh);
                MyCollectNewsFragment myCollectFragment = new MyCollectNewsFragment();
                myCollectFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                myCollectFragment.setArguments(bundle);
                fragmentMapNews.put(position, myCollectFragment);
                fragment = myCollectFragment;
            } else if (position == 2) {
                bundle.putInt("type", typeCh);
                libraryfragment = new MyCollectLibraryFragment();
                libraryfragment.setGetSelectNumLisenter(new OnSetSelectnum());
                libraryfragment.setArguments(bundle);
                fragment = libraryfragment;
            } else {
                bundle.putInt("type", typeCh);
                MyCollectFragment myCollectFragment = new MyCollectFragment();
                myCollectFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                myCollectFragment.setArguments(bundle);
                fragmentMap.put(position, myCollectFragment);
                fragment = myCollectFragment;
            }

            return fragment;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the FragmentManager already holds or one freshly
            // built by getItem. Either way it is re-registered below, so the maps always point at
            // the live instance.
            Object item = super.instantiateItem(container, position);
            // Restored pages skip getItem, so they are recorded and given the listener here too.
            if (position == 0 || position == 6) {
                MyCollectNewsFragment newsFragment = (MyCollectNewsFragment) item;
                newsFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                fragmentMapNews.put(position, newsFragment);
            } else if (position == 2) {
                libraryfragment = (MyCollectLibraryFragment) item;
                libraryfragment.setGetSelectNumLisenter(new OnSetSelectnum());
            } else {
                MyCollectFragment collectFragment = (MyCollectFragment) item;
                collectFragment.setGetSelectNumLisenter(new OnSetSelectnum());
                fragmentMap.put(position, collectFragment);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Reads tabList directly, so setTabList must be called before viewPager.setAdapter.
            return tabList.length;
        }
    }
}
