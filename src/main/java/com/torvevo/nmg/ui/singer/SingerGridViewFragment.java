/*
 * Shows one section's content items in a pull-to-refresh grid, loaded page by page. onViewCreated
 * reads the section id and style from the arguments, wires the adapter and refresh listeners, then
 * requests the first page through loadData. Pull-down clears the adapter and resets the shared
 * PageOne, and pull-up advances it; both then call the same loadData. Each successful response is
 * appended to the adapter, and onFinished closes both refresh indicators and hides the loading
 * layout. Tapping an item stamps the style onto that Content before opening its detail.
 */
package com.torvevo.nmg.ui.singer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.singer.adapter.HomeSingerGalleryAdapter;
import com.torvevo.nmg.view.PullToRefreshView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_singer_gridview_gallery)
public class SingerGridViewFragment extends BaseFragment {

    public HomeSingerGalleryAdapter adapter;
    @ViewInject(R.id.main_pull_refresh_view)//下拉刷新及上拉更多控件
    private PullToRefreshView mPullToRefreshView;
    @ViewInject(R.id.home_gallery_gridview)
    private GridView myGridView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress;
    /**
     * Style taken from the "stype" argument; it is passed to the adapter as its column type and
     * written onto tapped items.
     */
    private int mStyle = 0;
    private int cid = 0;
    /**
     * Page cursor shared by loadData and both refresh listeners; the listeners change it before
     * calling loadData, so the request uses the new page.
     */
    private PageOne pageOne = new PageOne();

    private List<Content> mList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first because the callbacks in loadData use the adapter and views that
        // init sets up.
        init();
        loadData();

    }

    private void init() {
        // getArguments() must be non-null here; a missing key makes getInt return 0.
        cid = getArguments().getInt("id");
        mStyle = getArguments().getInt("stype");
        adapter = new HomeSingerGalleryAdapter(context);
        adapter.setOnClickSelect(new ClickSelectListener());
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new OnItemClick());
        //设置下拉刷新及上拉更多监听器
        mPullToRefreshView.setOnHeaderRefreshListener(new OnReshHeaderRefresh());
        mPullToRefreshView.setOnFooterRefreshListener(new OnReshFooTRefresh());

    }

    private void loadData() {
        Api.get_section_list(cid, pageOne, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mList = JsonParser.get_section_list(result);
                // A null or empty page leaves the adapter untouched, so rows already shown stay in
                // place.
                if (mList != null && mList.size() > 0) {
                    // setColumn appends to the adapter's existing list, so pages accumulate: a
                    // first page of 10 items and a second of 10 give 20 rows, until a pull-down
                    // clears them.
                    adapter.setColumn(mList, mStyle);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed footer load steps the page back so the next pull-up asks for it again.
                pageOne.rollBackPage();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // loadData cannot tell which gesture started it, so both the header and footer
            // indicators are closed here.
            @Override
            public void onFinished() {
                // 刷新完成
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                progress.setVisibility(View.GONE);
            }
        });
    }

    private class OnReshHeaderRefresh implements PullToRefreshView.OnHeaderRefreshListener {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            if (adapter != null) {
                adapter.clear();
            }
            // The page is reset before the request so the reload starts from the first page.
            pageOne.setFirstPage();
            loadData();


        }
    }

    private class OnReshFooTRefresh implements PullToRefreshView.OnFooterRefreshListener {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            progress.setVisibility(View.GONE);
            // The page is advanced before loadData reads it.
            pageOne.nextPage();
            loadData();

        }
    }

    /***
     * GridView页面选中事件
     */
    class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The adapter tags each checkbox with the Content of its row.
            Content tag = (Content) buttonView.getTag();
            showToast("选中");

        }
    }

    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Content content = (Content) adapterView.getItemAtPosition(position);
            // Style 9 is recorded through setNewType; every other style goes through setType.
            if (mStyle == 9) {
                content.setNewType(9);
            } else {
                content.setType(mStyle);
            }
            OpenHandler.openDetail(content, context);
        }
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
}
