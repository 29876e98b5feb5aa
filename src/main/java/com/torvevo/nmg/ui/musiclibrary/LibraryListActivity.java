/*
 * Screen titled 曲库 with a pull-to-refresh RecyclerView laid out by a vertical LinearLayoutManager.
 * initView sets the title, the refresh listener and the layout manager. Refreshing logs through p
 * and stops the spinner at once. loadData requests Api.music_homepage_recommend with an xUtils
 * CommonCallback; by xUtils convention onFinished follows whichever of onSuccess, onError or
 * onCancelled ran.
 */
package com.torvevo.nmg.ui.musiclibrary;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.musiclibrary.adapter.LibraryAdapter;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_library_list)
public class LibraryListActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;

    private LibraryAdapter libraryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("曲库");
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    @Override
    protected void obtainData() {
    }


    @Override
    protected void initEvent() {

    }


    @Override
    protected void setContentLayout() {
    }

    /**
     * 刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // No request is made on refresh, so the spinner is switched off right away; otherwise
            // it would keep turning.
            swipeRefreshLayout.setRefreshing(false);

        }
    };


    private void loadData(){
        Api.music_homepage_recommend(10, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // xUtils calls onFinished last, after success, error or cancellation alike.
            @Override
            public void onFinished() {

            }
        });
    }


}
