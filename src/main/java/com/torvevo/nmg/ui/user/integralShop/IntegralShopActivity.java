/*
 * Runs the points-mall home screen: a paged goods list, the user's points balance, a banner of
 * recommended items with indicator dots, and links to the balance, owned-goods and rules screens.
 * Pages are driven by one PageOne cursor: load-more steps it forward, pull-to-refresh resets it
 * and empties the adapter, and both then call loadData. Every successful response adds its goods
 * to the adapter, rewrites the balance and the rules URL, and rebuilds the banner. A failed
 * response or a network error steps the cursor back. The loading dialog and the refresh spinner
 * are cleared in each callback that ends a request.
 */
package com.torvevo.nmg.ui.user.integralShop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.user.adapter.BannerViewPagerAdapter;
import com.torvevo.nmg.ui.user.adapter.IntegralHomeListAdapter;
import com.torvevo.nmg.ui.user.bean.BannerPhotoBaseVo;
import com.torvevo.nmg.ui.user.bean.IntegralShopHomeBean;
import com.torvevo.nmg.utils.DeviceInfoUtil;
import com.torvevo.nmg.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_integral_shop)
public class IntegralShopActivity extends BaseActivity {
    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.vp_banner)
    private BannerViewPager vp_banner;
    @ViewInject(R.id.tv_user_inteagral)
    private TextView tv_user_inteagral;
    @ViewInject(R.id.recy_list)
    private LoadMoreRecyclerView recy_list;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;
    @ViewInject(R.id.ll_points)
    private LinearLayout llPoints;
    @ViewInject(R.id.tv_has_goods)
    private TextView tv_has_goods;
    @ViewInject(R.id.tv_integral_rule)
    private TextView tv_integral_rule;


    /**
     * Index of the highlighted banner dot, or -1 when none is highlighted; it is reset to -1
     * whenever the dots are rebuilt.
     */
    private int selectPosition = -1;
    /**
     * Kept so the previous listener can be removed before a rebuilt banner adds a new one;
     * otherwise each load would stack another listener that still reads an older entry list.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;
    private BannerViewPagerAdapter bannerVpAdapter;
    /**
     * Shared page cursor, read by both list listeners and by loadData; it is created in initView
     * before the listeners are attached.
     */
    private PageOne page;
    private List<IntegralShopHomeBean.MallListsBean> load_data = new ArrayList<IntegralShopHomeBean.MallListsBean>();
    private IntegralHomeListAdapter integralHomeListAdapter;
    /**
     * Rules page URL from the last successful response; it stays null until then, so the rules
     * link does nothing before the first load succeeds.
     */
    private String h5Url;


    @Override
    protected void setContentLayout() {
    }

    /**
     * Advances the cursor before requesting; if the request fails, onLoadFailed steps it back so
     * the same page is asked for next time.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            page.nextPage();
            loadData();
        }
    };
    /**
     * Clears the shown items before the request, so a refresh replaces the list instead of putting
     * page one below the rows already shown.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            if (integralHomeListAdapter != null) {
                integralHomeListAdapter.clear();
                integralHomeListAdapter.notifyDataSetChanged();
            }
            loadData();
        }
    };

    @Override
    protected void initView() {
        // The dialog is dismissed by the request callbacks in loadData.
        showDialog("正在载入...");
        page = new PageOne(10);
        center_title.setText("积分商城");
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recy_list.setLayoutManager(new LinearLayoutManager(this));
        recy_list.setNestedScrollingEnabled(false);
        recy_list.setOnLoadMoreListener(onLoadMoreListener);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        integralHomeListAdapter = new IntegralHomeListAdapter(this);
        recy_list.setAdapter(integralHomeListAdapter);
        tv_user_inteagral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent integralIntent = new Intent(IntegralShopActivity.this, UserIntegralActivity.class);
                startActivity(integralIntent);
            }
        });
        tv_has_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent integralIntent = new Intent(IntegralShopActivity.this, HasGoodsActivity.class);
                startActivity(integralIntent);
            }
        });
        tv_integral_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(h5Url)) {
                    Intent intgralIntegral = new Intent(IntegralShopActivity.this, IntegralRuleActivity.class);
                    intgralIntegral.putExtra("H5_URL", h5Url);
                    startActivity(intgralIntegral);
                }
            }
        });
        initDate();

    }

    private void initDate() {
        loadData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    private void loadData() {
        Api.get_integralMall_homepage(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IntegralShopHomeBean integralShopHomeBean = new Gson().fromJson(result, IntegralShopHomeBean.class);
                // Only code "000" is handled. Any other code leaves the list, balance and banner
                // unchanged, and steps the page back so the failed page is asked for again.
                if (integralShopHomeBean.getCode().equals("000")) {
                    h5Url = integralShopHomeBean.getH5Url();
                    //后台配置好的首页轮播广告集合
                    List<IntegralShopHomeBean.CommendmallListsBean> commendLists = integralShopHomeBean.getCommendmall_lists();
                    //首页商品列表
                    List<IntegralShopHomeBean.MallListsBean> mallLists = integralShopHomeBean.getMall_lists();
                    // Each page's items are handed to the adapter in turn; a refresh empties the
                    // adapter first, so page one then starts a fresh list.
                    integralHomeListAdapter.addContents(mallLists);
                    integralHomeListAdapter.notifyDataSetChanged();
                    tv_user_inteagral.setText(integralShopHomeBean.getMyIntegral() + "");
                    // The banner is rebuilt on every successful page, including load-more pages,
                    // and that also resets the dot highlight.
                    banner(commendLists);

                    if (recy_list != null) {
                        recy_list.notifyMoreFinish(mallLists);
                    }

                } else {
                    onLoadFailed();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoadFailed();
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                dismissDialog();
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Used both for non-"000" codes and for network errors, but not for cancellation, so a
     * cancelled request leaves the cursor where it is.
     */
    private void onLoadFailed() {
        page.rollBackPage();
        if (recy_list != null) {
            recy_list.notifyLoadFaild();
        }
    }

    private void banner(List<IntegralShopHomeBean.CommendmallListsBean> commdends) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vp_banner.getLayoutParams();
        // Keeps the banner at a 240:131 width-to-height ratio with integer arithmetic; on a
        // 1080-pixel-wide screen, 1080 * 131 = 141480, divided by 240 gives 589 after truncation.
        layoutParams.height = DeviceInfoUtil.getScreenWidth(context) * 131 / 240;
        vp_banner.setLayoutParams(layoutParams);
        final List<BannerPhotoBaseVo> list;
        list = new ArrayList<>();
        // Each recommended entry becomes one banner page carrying its image URL and id, in the
        // order the server sent them.
        for (int i = 0; i < commdends.size(); i++) {
            BannerPhotoBaseVo vo = new BannerPhotoBaseVo(commdends.get(i).getImage_url());
            vo.setId(commdends.get(i).getId());
            list.add(vo);
        }

        // A new adapter is set each time, so the banner shows only the entries from the latest
        // response.
        bannerVpAdapter = new BannerViewPagerAdapter(context, list);
        vp_banner.setAdapter(bannerVpAdapter);

        //添加点
        llPoints.removeAllViews();
        selectPosition = -1;
        // One dot view is inflated per banner entry, so dot index i matches entry i.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_public_banner_point, null);
            llPoints.addView(view);
        }

        //页面切换时更新指示点
        if (bannerPageListener != null) {
            vp_banner.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The pager position is folded into the dot range with modulo; with 3 entries,
                // position 7 gives dot 1. Landing on the already highlighted dot returns early.
                if (selectPosition == (position % list.size())) {
                    return;
                }
                // The new dot is selected before the old one is cleared; a selectPosition of -1
                // means there is nothing to clear.
                llPoints.getChildAt(position % list.size()).setSelected(true);
                if (selectPosition >= 0) {
                    llPoints.getChildAt(selectPosition).setSelected(false);
                }
                selectPosition = (position % list.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vp_banner.addOnPageChangeListener(bannerPageListener);


    }

}
