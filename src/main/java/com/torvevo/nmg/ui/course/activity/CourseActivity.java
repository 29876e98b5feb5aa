/*
 * Course screen: loads course columns from Api.getCoursevideoHomepage into a CourseAdapter shown
 * in a vertical RecyclerView. It reloads them on pull-to-refresh and on CourseZanEvent messages.
 * Views are bound by ButterKnife, because useButterKnife returns true, and the EventBus
 * registration made in initView is undone in onDestroy. The adapter's two click listeners lead
 * elsewhere: the class area opens the all-classify screen, and a column's more button opens
 * HomeMoreActivity for that column.
 */
package com.torvevo.nmg.ui.course.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.course.CourseZanEvent;
import com.torvevo.nmg.ui.course.adapter.CourseAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.HomeMoreActivity;
import com.torvevo.nmg.utils.EventBusUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class CourseActivity extends BaseActivity {


    @BindView(R.id.iv_base_back)
    ImageView ivBaseBack;
    @BindView(R.id.detail_center_title)
    TextView detailCenterTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private CourseAdapter homeAdapter;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course);
    }

    @Override
    protected void initView() {
        EventBusUtil.register(this);
        detailCenterTitle.setText(getResourceString(R.string.str_channecourse));
        ivBaseBack.setVisibility(View.VISIBLE);

        // Sets the spinner colours; the spinner then scales in while moving from 120 to 300 pixels
        // from the top.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setProgressViewOffset(true, 120, 300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                obtainData();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        homeAdapter = new CourseAdapter(context);
        recyclerView.setAdapter(homeAdapter);
        // Both listeners are handed to the adapter, which attaches them to its rows.
        homeAdapter.setOnClassClick(onClassClick);
        homeAdapter.setOnChangeTab(new OnMoreClickTab());
    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected void obtainData() {
        Api.getCoursevideoHomepage(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // A reply with state code "013" returns at once: the columns already shown stay,
                // and onFinished still stops the spinner.
                if ("013".equals(JsonParser.getMessageState(s).getCode())) {
                    return;
                }
                List<Column> Columns = JsonParser.getCourseData(s);
                // A null or empty column list also leaves the current data in place rather than
                // clearing it.
                if (Columns != null && Columns.size() > 0) {

                    homeAdapter.setColumns(Columns);
                    homeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // xUtils calls this after success, error or cancel, so every request ends the refresh
            // animation; onError and onCancelled add nothing.
            @Override
            public void onFinished() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    View.OnClickListener onClassClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OpenHandler.openAllClasscifyActivity(getContext(),
                    18);
        }
    };


    /**
     * Delivered on the main thread. Only events whose start value is 200 reload the columns; any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CourseZanEvent event) {
        if (event.getStart() == 200) {
            obtainData(); // 接收消息，刷新数据
        }
    }

    @OnClick(R.id.iv_base_back)
    public void onViewClicked() {
        finish();
    }
    /**
     * Bound to the title's click but does nothing.
     */
    @OnClick(R.id.detail_center_title)
    public void onTitleClicked() {
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Requires each clicked view to carry its Column under the tag_first key.
     */
    private class OnMoreClickTab implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Column column = (Column) v.getTag(R.id.tag_first);

            int section_id = column.getId();
            int section_type = column.getStyle();
            String section_name = column.getName();
            int videoShowType = column.getVideoShowType();

            Intent intent = new Intent(CourseActivity.this.context,
                    HomeMoreActivity.class);

            intent.putExtra("section_type", section_type);


            // Only columns with style 3 pass videoShowType; for other styles HomeMoreActivity
            // receives no such extra.
            if (section_type==3){
                intent.putExtra("videoShowType",videoShowType);
            }


            intent.putExtra("section_id", section_id);
            intent.putExtra("section_name", section_name);
            // The fixed 教程视频 extra is sent on every click from this screen.
            intent.putExtra("coursevideo", "教程视频");

            CourseActivity.this.context.startActivity(intent);

        }
    }
}
