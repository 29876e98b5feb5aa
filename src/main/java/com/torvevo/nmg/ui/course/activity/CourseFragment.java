/*
 * Shows the course home page as a vertical list of columns that come from one network request, and
 * opens other screens from it. onCreateView finds the two views and then calls initializationView,
 * which registers for events, sets up the refresh spinner and the adapter with its two click
 * handlers, and calls initData. initData is the only loader. It runs on first display, on each
 * pull-to-refresh and on each CourseZanEvent whose start value is 200, and it replaces the
 * adapter's columns only when the reply holds at least one. The spinner is stopped in onFinished,
 * so it stops whether the request succeeds, fails or is cancelled.
 */
package com.torvevo.nmg.ui.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.course.CourseZanEvent;
import com.torvevo.nmg.ui.course.adapter.CourseAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.HomeMoreActivity;
import com.torvevo.nmg.utils.EventBusUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class CourseFragment extends BaseFragment {

    /**
     * Both views are found in onCreateView and must be set before initializationView runs, because
     * it uses them straight away.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initializationView before the first request is sent, since that request's
     * callback writes to it.
     */
    private CourseAdapter homeAdapter;



    public static CourseFragment newInstance() {
        return new CourseFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Runs after both findViewById calls because it uses the two views directly.
        initializationView();
        return view;
    }

    @Override
    protected void initView() {

    }

    private void initializationView() {
        EventBusUtil.register(this);
        //设置刷新时动画的颜色，最多四种交替的颜色循环
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Offsets the refresh spinner: it scales while appearing, starting 120 px and ending 300
        // px from the top.
        swipeRefreshLayout.setProgressViewOffset(true,120,300);//把原点下移？
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The click handlers are attached right after the adapter is created, before any data
        // arrives.
        homeAdapter = new CourseAdapter(context);
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.setOnClassClick(onClassClick);
        homeAdapter.setOnChangeTab(new OnMoreClickTab(context));

        initData();
    }

    /**
     * Ignores which view was clicked and always opens the all-classify screen with the fixed value
     * 18.
     */
    View.OnClickListener onClassClick=new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            OpenHandler.openAllClasscifyActivity(getContext(),18);
        }
    };



    /**
     * Reads the Column stored on the clicked view under R.id.tag_first and opens HomeMoreActivity
     * with its id, style and name. The adapter must set that tag before a click, or getId is
     * called on null. The context is held weakly, so a click after the context is gone does
     * nothing.
     */
    private static class OnMoreClickTab implements View.OnClickListener {
        private WeakReference<Context> mContexts;

        public OnMoreClickTab(Context mContext) {
            mContexts = new WeakReference<Context>(mContext);
        }

        @Override
        public void onClick(View v) {
            if (mContexts.get() == null) {
                return;
            }
            Context mContext = mContexts.get();
            Column column = (Column) v.getTag(R.id.tag_first);
            int section_id = column.getId();
            int section_type = column.getStyle();
            String name = column.getName();
            int videoShowType = column.getVideoShowType();
            Intent intent = new Intent(mContext, HomeMoreActivity.class);
            intent.putExtra("section_type", section_type);
            // videoShowType is passed only when the column's style is 3; for any other style the
            // extra is absent.
            if (section_type == 3) {
                intent.putExtra("videoShowType", videoShowType);
            }
            intent.putExtra("section_id", section_id);
            intent.putExtra("section_name", name);
            intent.putExtra("coursevideo", "教程视频");
            mContext.startActivity(intent);
        }
    }

    private void initData() {
        Api.getCoursevideoHomepage( new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply whose message code is "013" is dropped without touching the list, and
                // onFinished still stops the spinner.
                if("013".equals(JsonParser.getMessageState(result).getCode())){
                    return;
                }
                List<Column> columns = JsonParser.getCourseData(result);
                // A null or empty column list leaves the old rows on screen.
                if(columns!=null&&columns.size()>0) {
                    homeAdapter.setColumns(columns);
                    homeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * 收到消息，哪里赞了  刷新哪里
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CourseZanEvent event){
        // Only events whose start value is 200 reload the page; any other value is ignored.
        if(event.getStart()==200){
            initData();
        }
    }

}
