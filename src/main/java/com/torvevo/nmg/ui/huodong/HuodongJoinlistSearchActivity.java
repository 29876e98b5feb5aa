/*
 * Search screen for event entries; on creation it sets the "搜索" header title and shows the header,
 * and its only handler is the back icon, which closes the screen.
 */
package com.torvevo.nmg.ui.huodong;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodonglist_search)
public class HuodongJoinlistSearchActivity extends BaseActivity {


    @ViewInject(R.id.iv_base_back)
    private ImageView userHeaderBackIcon;
    @ViewInject(R.id.detail_center_title)
    private TextView userHeaderText;
    @ViewInject(R.id.huodong_list_search)
    private LoadMoreRecyclerView huodongList;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView only touches the injected header views, so it runs after super.onCreate.
        initView();
        initData();
    }


    private void initView() {
        userHeaderText.setText("搜索");
        userHeaderBackIcon.setVisibility(View.VISIBLE);
        userHeaderText.setVisibility(View.VISIBLE);
    }

    private void initData() {


    }

    /**
     * xUtils binds this method to the back icon by id. finish closes the screen and returns to the
     * one that launched it.
     */
    @Event(value = {R.id.iv_base_back})
    private void onIconClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
        }
    }
}
