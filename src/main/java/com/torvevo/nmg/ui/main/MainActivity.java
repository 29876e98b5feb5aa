/*
 * Hosts the four-page main screen. obtainData fills the tab names, builds a TabPagerAdapter on the
 * support FragmentManager, links it to the ViewPager and TabLayout, and gives each tab a custom
 * view whose look TabViewHolder switches between checked and normal. The tab listener unchecks the
 * previous tab, jumps the pager and checks the new tab, keeping lastSelectedTabPosition in step.
 * initView starts and binds DownloadService, publishing it through the static mDownloadService,
 * and registers for EventBus events; onDestroy undoes both registrations. Leaving by the back key
 * needs a second press within two seconds.
 */
package com.torvevo.nmg.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.TabColunmM;
import com.torvevo.nmg.event.RankingEventBean;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackPermission;
import com.torvevo.nmg.ui.classify.ClassifyFragment;
import com.torvevo.nmg.ui.download.DownloadService;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.HomeFragment;
import com.torvevo.nmg.ui.ranking.RanKingFragment;
import com.torvevo.nmg.ui.user.UserMainFragment;
import com.torvevo.nmg.utils.PermissionUtil;
import com.torvevo.nmg.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Page indexes used by getItem; they must match the order in which tbColunmInitData adds the
     * tab names and the position cases in TabViewHolder.setChecked.
     */
    private final static int TAB_HOME = 0;

    private final static int TAB_CLASSILY = 1;

    private final static int TAB_RANKING = 2;

    private final static int TAB_ME = 3;

    /**
     * getCount returns this, so it must equal the size of tabColunmMList, which getPageTitle and
     * getTabView index by position.
     */
    public final static int TAB_COUNT = 4;

    @ViewInject(R.id.main_tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.main_view_pager)
    private ViewPager viewPager;

    /**
     * Filled by tbColunmInitData before the adapter is created; the adapter reads tab names from
     * it by position.
     */
    private List<TabColunmM> tabColunmMList;
    /**
     * Each of these four fields is set whenever getItem creates the fragment for its page.
     */
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private UserMainFragment userMainFragment;

    private RanKingFragment ranKingFragment;
    /**
     * Static so other code can reach the bound service; it is null until onServiceConnected runs
     * and again after a disconnect, so callers must check it.
     */
    public static DownloadService mDownloadService;

    /**
     * Index of the tab currently drawn as checked; it starts at 0 because obtainData checks tab 0
     * by hand.
     */
    private int lastSelectedTabPosition = 0;
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moving from tab 0 to tab 2, for example: tab 0 gets its normal image and hidden
            // indicator, the pager jumps to page 2 without scrolling, tab 2 gets its select image,
            // and 2 is stored.
            TabLayout.Tab lastTab = tabLayout.getTabAt(lastSelectedTabPosition);
            setCheckedState(lastTab, false);
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
            lastSelectedTabPosition = tabLayout.getSelectedTabPosition();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void obtainData() {
        // The logo request runs asynchronously and does not hold up the tab setup below.
        getLogoImg();
        // Must run before the adapter is created, because getPageTitle reads this list.
        tbColunmInitData();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener is set after the TabLayout has built its tabs from the adapter.
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        // Custom views must be in place before setCheckedState, which reads tab.getCustomView().
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(tabPagerAdapter.getTabView(i));
            }
            // Tab 0 is checked by hand because no selection change has reached the listener yet.
            if (i == 0) {
                setCheckedState(tabAt, true);
            }
        }

    }

    /**
     * On success the raw response string is passed to JsonParser.getLogoImg; this method returns
     * before any reply arrives.
     */
    static void getLogoImg() {
        Api.getLogoImg(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JsonParser.getLogoImg(result);
            }

        });
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Override
    protected void initView() {
        // Runs before the permission request and EventBus registration; starting and binding are
        // done together in startDownloadService.
        startDownloadService();

        // The callback ignores the result, so the screen behaves the same whether or not the
        // permission is granted.
        PermissionUtil.readFile(new RxPermissions(this), new CallbackPermission() {
            @Override
            public void onAgree(boolean isSuccess) {

            }
        });

        // Must be paired with the unregister in onDestroy; registering here is what delivers any
        // sticky RankingEventBean already posted.
        EventBus.getDefault().register(this);
    }

    /**
     * Being sticky, the event is delivered even if it was posted before registration, on the main
     * thread; it shows a toast and moves the pager to the ranking page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(RankingEventBean rankingEventBean) {
        ToastUtils.showToast("排行榜");
        viewPager.setCurrentItem(TAB_RANKING);
    }

    /**
     * The names are added in page order, and that order is what TAB_HOME to TAB_ME and the switch
     * cases assume.
     */
    private void tbColunmInitData() {
        tabColunmMList = new ArrayList<>();
        TabColunmM tabColunmM0 = new TabColunmM();
        tabColunmM0.setName("推荐");
        TabColunmM tabColunmM1 = new TabColunmM();
        tabColunmM1.setName("分类");
        TabColunmM tabColunmM2 = new TabColunmM();
        tabColunmM2.setName("排行");
        TabColunmM tabColunmM3 = new TabColunmM();
        tabColunmM3.setName("我的");
        tabColunmMList.add(tabColunmM0);
        tabColunmMList.add(tabColunmM1);
        tabColunmMList.add(tabColunmM2);
        tabColunmMList.add(tabColunmM3);

    }

    /**
     * A fresh TabViewHolder is injected onto the tab's custom view on each call rather than kept
     * per tab; the tab must already have a custom view from getTabView.
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        View view = tab.getCustomView();
        TabViewHolder tabViewHolder = new TabViewHolder();
        x.view().inject(tabViewHolder, view);
        tabViewHolder.setChecked(isChecked, tab.getPosition());
    }


    @Event(R.id.main_search_img)
    private void onClickSearch(View view) {
        OpenHandler.openSearchMain(context);
    }

    @Event(R.id.music_play)
    private void onClickPlay(View view) {
        showToast("打开音乐界面");
    }

    /**
     * Supplies the four page fragments and builds the tab views.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabColunmMList.get(position).getName().toString().trim();
        }

        public View getTabView(int position) {
            // Inflated with a null parent, so the item root's layout params are not applied here.
            View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            TabViewHolder tabViewHolder = new TabViewHolder();
            x.view().inject(tabViewHolder, view);
            tabViewHolder.tabTitle.setText(tabColunmMList.get(position).getName().toString().trim());

            // Tab 0 starts with its select image and the others with normal images, matching the
            // checked state obtainData then gives tab 0.
            switch (position) {
                case 0:
                    tabViewHolder.tabImage.setImageResource(R.mipmap.icon_top_home_select);
                    break;
                case 1:
                    tabViewHolder.tabImage.setImageResource(R.mipmap.icon_top_classily_normal);
                    break;
                case 2:
                    tabViewHolder.tabImage.setImageResource(R.mipmap.icon_top_ranking_normal);
                    break;
                case 3:
                    tabViewHolder.tabImage.setImageResource(R.mipmap.icon_top_me_normal);
                    break;
                default:
                    break;
            }
            return view;
        }


        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet, so
         * each field holds the most recently created instance.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == TAB_HOME) {
                homeFragment = HomeFragment.newInstance();
                return homeFragment;
            } else if (position == TAB_CLASSILY) {
                classifyFragment = ClassifyFragment.newInstance();
                return classifyFragment;
            } else if (position == TAB_RANKING) {
                ranKingFragment = RanKingFragment.newInstance();
                return ranKingFragment;
            } else if (position == TAB_ME) {
                userMainFragment = UserMainFragment.newInstance();
                return userMainFragment;
            }

            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        // Pages are kept alive and never destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Filled by x.view().inject from a main_tab_item view; getTabView sets tabImage and tabTitle
     * directly, so they are public.
     */
    public class TabViewHolder {

        @ViewInject(R.id.main_tab_icon)
        public ImageView tabIcon;

        @ViewInject(R.id.main_tab_image)
        public ImageView tabImage;

        @ViewInject(R.id.main_tab_title)
        public TextView tabTitle;

        /**
         * Checked tabs get the checked text color, a visible tabIcon and the select image;
         * unchecked tabs get the normal color, a GONE tabIcon and the normal image. For positions
         * outside 0 to 3, only the color and the indicator change.
         */
        public void setChecked(boolean isChecked, int position) {
            if (isChecked) {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_checked));
                tabIcon.setVisibility(View.VISIBLE);
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                tabIcon.setVisibility(View.GONE);
            }
            switch (position) {
                case 0:
                    if (isChecked) {
                        tabImage.setImageResource(R.mipmap.icon_top_home_select);
                    } else {
                        tabImage.setImageResource(R.mipmap.icon_top_home_normal);
                    }
                    break;
                case 1:
                    if (isChecked) {
                        tabImage.setImageResource(R.mipmap.icon_top_classily_select);
                    } else {
                        tabImage.setImageResource(R.mipmap.icon_top_classily_normal);
                    }
                    break;
                case 2:
                    if (isChecked) {
                        tabImage.setImageResource(R.mipmap.icon_top_ranking_select);
                    } else {
                        tabImage.setImageResource(R.mipmap.icon_top_ranking_normal);
                    }
                    break;
                case 3:
                    if (isChecked) {
                        tabImage.setImageResource(R.mipmap.icon_top_me_select);
                    } else {
                        tabImage.setImageResource(R.mipmap.icon_top_me_normal);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setContentLayout() {

    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    private long exitTime = 0;


    /**
     * For example, presses at 10000 ms and 11500 ms: the first shows the hint and stores 10000,
     * and the second comes 1500 ms later, not over 2000, so the app exits. A base-class back
     * listener that returns true consumes the press first, and every back press returns true, so
     * the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onClickBackKeyListener != null && onClickBackKeyListener.onClickBackKey()) {
                return true;
            }
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                getActivityStackManager().exitApplication();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unbinding alone does not stop the service, because startDownloadService also started it.
        unbindService(mConnectionDownloadService);
    }

    /**
     * Starting keeps the service running apart from this activity's binding; binding with
     * BIND_AUTO_CREATE delivers its LocalBinder to mConnectionDownloadService.
     */
    public void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, mConnectionDownloadService, BIND_AUTO_CREATE);
    }

    private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return a DownloadService.LocalBinder from the same
            // process.
            mDownloadService = ((DownloadService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics lifecycle calls are paired with the matching calls in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
