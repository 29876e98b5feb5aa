/*
 * Shows the paged item list of one section, whose id and title arrive as intent extras set by
 * lounch. refresh resets the page and replaces the list, and loadMore advances the page and
 * appends to it. Both pass the parsed contents to setData, which keeps only type 3 and 7 items,
 * rebuilds the span lookup and tells the adapter whether more pages may follow. The shared page
 * object carries the position between these calls, and loadMore steps it back when a request
 * fails. Item clicks open the video detail screen.
 */
package com.torvevo.nmg.ui.sdnhy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.SdnhyMoreSection;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.sdnhy.adapter.SdnhyMoreAdapter;
import com.torvevo.nmg.ui.sdnhy.listener.SdnhyMoreClickListener;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 苏敦娜荷芽-更多
 */

public class SdnhyMoreActivity extends BaseActivity implements SdnhyMoreClickListener{
    private SwipeRefreshLayout srlMore;
    private RecyclerView rvMore;
    private ImageView iv_base_back;
    private TextView center_title;
    private SdnhyMoreAdapter sdnhyMoreAdapter;
    private List<MultiItemEntity> mData = new ArrayList<>();
    /**
     * Current page position and size; refresh and loadMore both move it before passing it to the
     * request.
     */
    private PageOne page;
    /**
     * Stays 0 when the extra is missing, and is sent unchanged with every page request.
     */
    private int sectionId;
    private String titleStr;

    public static void lounch(Activity activity, int sectionId, String title) {
        Intent intent = new Intent(activity, SdnhyMoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the ones read back in initView.
        intent.putExtra("sdnhy_section_id", sectionId);
        intent.putExtra("sdnhy_section_title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sdnhy_more);
    }
    @Override
    protected void initView() {
        // Created before any request because refresh reads it; its getPageSize later decides when
        // paging ends.
        page = new PageOne(10);
        Intent intent = getIntent();
        if (intent != null) {
            titleStr = intent.getStringExtra("sdnhy_section_title");
            sectionId = intent.getIntExtra("sdnhy_section_id", 0);
        }
        srlMore = (SwipeRefreshLayout) findViewById(R.id.srl_more);
        rvMore = (RecyclerView) findViewById(R.id.rv_more);
        iv_base_back = (ImageView) findViewById(R.id.iv_base_back);
        center_title = (TextView) findViewById(R.id.center_title);
        center_title.setText(titleStr);
        sdnhyMoreAdapter = new SdnhyMoreAdapter(this, mData, this);
        // Two columns, so an item with span 2 fills a line and span 1 would put two side by side.
        rvMore.setLayoutManager(new GridLayoutManager(this, 2));
        rvMore.setHasFixedSize(true);
        rvMore.setAdapter(sdnhyMoreAdapter);
        srlMore.setRefreshing(true);
    }

    @Override
    protected void obtainData() {
        refresh();
    }

    @Override
    protected void initEvent() {
        // Passing rvMore ties the load-more trigger to this list.
        sdnhyMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rvMore);
        srlMore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //视频点击事件
    @Override
    public void onVideoClickListener(Content data) {
        // Every item clicked here is routed to the video detail by its id, whatever its type.
        VideoDetailActivity.lounch(this, data.getId());

    }
    //刷新
    public void refresh() {
        // Goes back to the first page so a pull-to-refresh starts over instead of continuing from
        // the last page loaded.
        page.setFirstPage();
        Api.get_childrenforcontent_lists(sectionId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Content sdnhyMoreData = JsonParser.getChildrenforcontentLists(s);
                if (sdnhyMoreData != null) {
                    // Replaces all rows, then re-enables load-more so paging can resume after an
                    // earlier end of list.
                    setData(true, sdnhyMoreData.getContents());
                    sdnhyMoreAdapter.setEnableLoadMore(true);
                    // A null parse leaves the old rows in place, and onFinished still stops the
                    // spinner.
                    srlMore.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                srlMore.setRefreshing(false);
            }
        });
    }
    //加载更多
    public void loadMore() {
        // Advances before the request so the call asks for the next page; the failure paths below
        // undo this.
        page.nextPage();
        Api.get_childrenforcontent_lists(sectionId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Content sdnhyMoreData = JsonParser.getChildrenforcontentLists(s);
                if (sdnhyMoreData != null) {
                    setData(false, sdnhyMoreData.getContents());
                } else {
                    // The retry asks for the same page again.
                    page.rollBackPage();
                    sdnhyMoreAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Undoes the advance just as a null parse does, so a network error also retries
                // the same page; loadMoreFail marks the footer as failed.
                page.rollBackPage();
                sdnhyMoreAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置列表数据
     * @param isRefresh 是否为刷新
     * @param data 内容列表
     */
    private void setData(boolean isRefresh, List<Content> data) {
        // Null data counts as zero items, which ends paging below.
        final int size = data == null ? 0 : data.size();
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Content content = data.get(i);
            int type = content.getType();
            // Types other than 3 and 7 are skipped, but size still counts them, so a full page
            // with skipped items still counts as full.
            if(type == 3){
                //视频类型
                list.add(new SdnhyMoreSection(3, 2, content));
            }else if(type == 7){
                //音乐类型
                list.add(new SdnhyMoreSection(7, 2, content));
            }
        }
        // A refresh replaces all rows even when the result is empty, while loading more appends
        // only when the response had items.
        if (isRefresh) {
            //刷新
            sdnhyMoreAdapter.setNewData(list);
        } else {
            //加载更多
            if (size > 0) {
                sdnhyMoreAdapter.addData(list);
            }
        }
        // Read after the update because setNewData may swap the adapter's list, so the lookup is
        // rebuilt on each call to read the current one.
        final List<MultiItemEntity> adapterData = sdnhyMoreAdapter.getData();
        sdnhyMoreAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Casts every row, so the adapter's data may only hold SdnhyMoreSection objects.
                return ((SdnhyMoreSection)adapterData.get(position)).getSpanSize();
            }
        });
        // Fewer items than a page means this is the last page: with a page size of 10, 7 items end
        // paging and 10 keep it open. After a load-more isRefresh is false, so the end-of-list
        // view is shown.
        if (size < page.getPageSize()) {
            //第一页如果不够一页就不显示没有更多数据布局
            sdnhyMoreAdapter.loadMoreEnd(isRefresh);
        } else {
            sdnhyMoreAdapter.loadMoreComplete();
        }
    }


    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one ended in onPause.
        MobclickAgent.onPageStart("苏敦娜荷芽更多");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("苏敦娜荷芽更多");
        MobclickAgent.onPause(this);
    }
}
