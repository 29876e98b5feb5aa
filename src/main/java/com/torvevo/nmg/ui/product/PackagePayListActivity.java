/*
 * Shows either the package catalog or the user's own packages in one list, chosen by the integer
 * "type" extra of the starting intent. init must run before the first load because it reads that
 * extra into type. That value decides the title, the adapter mode, which endpoint onCreate and
 * pull-to-refresh call, and whether row taps open the package detail screen. Each response
 * replaces the adapter contents, and the refresh spinner stops when a request ends.
 */
package com.torvevo.nmg.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Package;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.product.adapter.PackageListAdapter;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 套餐订购
 */
@ContentView(R.layout.activity_package_list)
public class PackagePayListActivity extends BaseActivity {


    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    private PackageListAdapter adapter;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<Package> packageList;

    @ViewInject(R.id.detail_center_title)
    private TextView title;

    @ViewInject(R.id.iv_base_back)
    private ImageView iv_base_back;

    /**
     * 1 loads the user's own packages and any other value loads the catalog; 0 is the default when
     * the extra is absent.
     */
    private int type;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        if (type == 1) {
            my_packagePay_lists();
        } else{
            packagePay_lists();
        }
    }

    private void init() {
        iv_base_back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type",0);
        if (type == 0) {
            title.setText("套餐订购");
        } else {
            title.setText("我的套餐");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        // Paging is turned off, so each request loads the whole list at once.
        recyclerView.setLoadingMore(false);
        recyclerView.setLoadMoreEnable(false);
        adapter = new PackageListAdapter(this);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (type == 1) {
                my_packagePay_lists();
            } else {
                packagePay_lists();
            }
        }
    };


    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            Package pack = adapter.getItem(position);
            if (pack != null) {
                // Only catalog rows open the detail screen, passing the package id; rows in the
                // user's own list do nothing.
                if (type != 1) {
                    Intent intent = new Intent(context, PackageDetailActivity.class);
                    intent.putExtra("id", pack.getId());
                    context.startActivity(intent);
                }
            }

        }
    };

    @Event(value = {R.id.iv_base_back})
    private void btnClick(View view) {
        if (view == iv_base_back) {
            finish();
        }
    }

    /**
     * 会员套餐列表
     */
    private void packagePay_lists() {
        Api.packagePay_lists(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed list replaces the previous one outright and is not appended.
                packageList = JsonParser.packagePay_lists(result);
                adapter.clearList();
                adapter.setPackageList(packageList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("套餐列表获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the pull-to-refresh spinner stops either way.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 我的套餐列表
     */
    private void my_packagePay_lists() {
        Api.my_packagePay_lists(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Same flow as packagePay_lists, but with the endpoint and parser for the user's
                // own packages.
                packageList = JsonParser.my_packagePay_lists(result);
                adapter.clearList();
                adapter.setPackageList(packageList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("我的套餐列表获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
