/*
 * Shows the list of purchased content for one content type. newInstance stores the type in the
 * arguments, and initView reads it, sets up the list and adapter, and requests the purchases. Each
 * successful response replaces the adapter's rows rather than appending to them. onResume and
 * onPause mark the start and end of the page for analytics under one page name.
 */
package com.torvevo.nmg.ui.user.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.user.adapter.UserBuyListAdapter;
import com.torvevo.nmg.utils.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 已购内容列表
 */
@ContentView(R.layout.base_common_loadmorerecycleview)
public class UserBuyContentFragment extends BaseFragment {
    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipe_refresh_layout;

    private UserBuyListAdapter adapter;
    /**
     * Never advanced in this class, so every request uses the page it was created with.
     */
    private PageOne pageOne;
    private List<Content> userBuyList;
    private int type;

    public static UserBuyContentFragment newInstance(int type) {
        UserBuyContentFragment instance = new UserBuyContentFragment();
        instance.setArguments(new Bundle());
        instance.setType(type);
        return instance;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // Falls back to the current field value when the bundle has no type key.
            type = getArguments().getInt("type", type);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserBuyListAdapter();
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
        // pageOne must exist before getMyPurchased, because the request reads it.
        pageOne = new PageOne();
        getMyPurchased();
    }

    private void getMyPurchased() {
        Api.get_mypurchased(type, pageOne, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject obj1 = new JSONObject(result);
                    String arr = obj1.getJSONArray("content_lists").toString();
                    // The content_lists array is parsed with the same parser the history list
                    // uses.
                    userBuyList = JsonParser.get_history_list(arr);
                    // setContents replaces the rows, so a repeated request does not duplicate
                    // them.
                    adapter.setContents(userBuyList);
                    adapter.notifyDataSetChanged();
                    if(recyclerView!=null) {
                        recyclerView.notifyMoreFinish(userBuyList);
                    }
                } catch (Exception e) {
                    // A parse failure only logs, and the rows shown before stay in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull-to-refresh spinner when the request ends.
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * Keeps the field and the argument bundle in step; with no bundle set, only the field changes.
     */
    public void setType(int type) {
        this.type = type;
        if (getArguments() != null) {
            getArguments().putInt("type", type);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls use the same page name so analytics can pair them into one
        // visit.
        MobclickAgent.onPageStart("已购"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已购");
    }

}
