/*
 * Shows the broadcast screen as a multi-type list. obtainData fetches one response and parses it
 * twice. When recommendations exist, one banner item holding the whole list goes first, and each
 * broadcast then becomes one list row. The click handler turns an adapter position into a
 * broadcastList index, shifting by one when the banner takes position 0. initEvent uses the
 * adapter built in initView, so initView must run first. Umeng page statistics start in onResume
 * and end in onPause under the same page name.
 */
package com.torvevo.nmg.ui.radio;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.radio.adapter.RadioListAdapter;
import com.torvevo.nmg.ui.radio.itemtype.RadioMultipleItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @des 电台类表
 */
@ContentView(R.layout.activity_radio_main)
public class RadioMainListActivity extends BaseActivity {

    @ViewInject(R.id.base_recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.center_title)
    private TextView center_title;

    private RadioListAdapter adapter;
    /**
     * The list behind the adapter; obtainData only appends to it and never clears it.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private List<Content> recommendList; //推荐列表
    private List<Content> broadcastList; //广播列表

    @Override
    protected void setContentLayout() {

    }

    @Event(R.id.back)
    private void backClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        center_title.setText("广播");
        adapter = new RadioListAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void obtainData() {
        AmApi.getBroadcastList(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Both lists come from the same response string.
                recommendList = JsonParser.getBroadcastRecommendList(result);
                // The banner is added only for a non-empty list, and it then sits at position 0.
                if (recommendList != null && recommendList.size() > 0) {
                    list.add(new RadioMultipleItem(RadioMultipleItem.RADIO_TOP_BANER, recommendList));
                }
                broadcastList = JsonParser.broadcastList(result);
                if (broadcastList != null && broadcastList.size() > 0) {
                    // Each broadcast becomes its own row, so rows follow broadcastList order right
                    // after the banner.
                    for (int i = 0; i < broadcastList.size(); i++) {
                        list.add(new RadioMultipleItem(RadioMultipleItem.RADIO_LIST, broadcastList.get(i)));
                    }
                }
                // The list is handed back to the adapter once both parts have been appended.
                adapter.setNewData(list);

            }

        });
    }

    @Override
    protected void initEvent() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With a banner, a tap at position 3 plays broadcastList index 2; without one,
                // position 3 plays index 3.
                if (recommendList != null && recommendList.size() > 0) {
                    OpenHandler.playRadioMusic(RadioMainListActivity.this, broadcastList, position - 1);
                } else {
                    OpenHandler.playRadioMusic(RadioMainListActivity.this, broadcastList, position);
                }

            }
        });
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd so start and end pair up.
        MobclickAgent.onPageStart("广播"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广播"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
