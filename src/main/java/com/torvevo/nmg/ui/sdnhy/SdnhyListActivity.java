/*
 * Builds a grid screen from one network request that runs on first load and again on each
 * pull-to-refresh. The screen has a header of recommended items above titled sections, each
 * followed by its type 3 (video) and type 7 (music) entries. The response is flattened into mData,
 * which the adapter shows and the span lookup reads, so the two must stay in step. Clicking a
 * section opens SdnhyMoreActivity with that section's id and title, and clicking an item opens a
 * video or music detail by its type. Analytics page start and end calls bracket each visible
 * period.
 */
package com.torvevo.nmg.ui.sdnhy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SdnhySection;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.sdnhy.adapter.SdnhyListAdapter;
import com.torvevo.nmg.ui.sdnhy.listener.SdnhyListClickListener;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 苏敦娜荷芽
 */

public class SdnhyListActivity extends BaseActivity implements SdnhyListClickListener{
    private SwipeRefreshLayout srlSdnhy;
    private RecyclerView rvSdnhyList;
    private ImageView iv_base_back;
    private TextView center_title;
    private SdnhyListAdapter sdnhyListAdapter;
    /**
     * Flat list of section rows, which excludes the header view and is rebuilt in place on every
     * successful load.
     */
    private List<MultiItemEntity> mData = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_sdnhy_list);
    }

    @Override
    protected void initView() {
        srlSdnhy = (SwipeRefreshLayout) findViewById(R.id.srl_sdnhy);
        rvSdnhyList = (RecyclerView) findViewById(R.id.rv_sdnhy_list);
        iv_base_back = (ImageView) findViewById(R.id.iv_base_back);
        center_title = (TextView) findViewById(R.id.center_title);
        center_title.setText("苏敦娜荷芽");
        // Six columns: a row reporting span 6 fills a whole line, span 3 puts two side by side and
        // span 2 puts three.
        rvSdnhyList.setLayoutManager(new GridLayoutManager(this, 6));
        sdnhyListAdapter = new SdnhyListAdapter(this, mData, this);
        sdnhyListAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Casts every entry, so mData may only ever hold SdnhySection objects.
                return ((SdnhySection) mData.get(position)).getSpanSize();
            }
        });
        rvSdnhyList.setAdapter(sdnhyListAdapter);
        // Shows the spinner before the first request; that request's onFinished turns it off.
        srlSdnhy.setRefreshing(true);
    }

    @Override
    protected void obtainData() {
        // Depends on the adapter created in initView, since the success callback writes through
        // it.
        loadNetData();
    }

    public void loadNetData() {
        Api.get_children_homepage_recommend(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Clearing the rows and the old header first keeps a pull-to-refresh from stacking
                // duplicate rows and headers.
                mData.clear();
                sdnhyListAdapter.removeAllHeaderView();
                Content sdnhyListData = JsonParser.getChildrenHomepageRecommend(s);
                if(sdnhyListData != null) {
                    //头部数据
                    List<Content> recommendList = sdnhyListData.getRecommendList();
                    //设置头部
                    View headerView = getHeaderView(recommendList);
                    // A fresh header view is inflated on each load to replace the one removed
                    // above.
                    sdnhyListAdapter.addHeaderView(headerView);
                    //栏目数据
                    List<Content> dynamicContenLists = sdnhyListData.getDynamicContenLists();
                    for (int i = 0; i < dynamicContenLists.size(); i++ ) {
                        Content content = dynamicContenLists.get(i);
                        // The title row is added before its items, and its children are read only
                        // when content is non-null.
                        mData.add(new SdnhySection(1, 6, content));
                        if (content != null) {
                            List<Content> contents = content.getContents();
                            for (int j = 0; j < contents.size(); j ++) {
                                Content childContent = contents.get(j);
                                // Only types 3 and 7 become rows; children of any other type are
                                // dropped.
                                if (childContent.getType() == 3) {
                                    mData.add(new SdnhySection(3, 3, childContent));
                                } else if (childContent.getType() == 7){
                                    mData.add(new SdnhySection(7, 2, childContent));
                                }
                            }
                        }
                    }
                    sdnhyListAdapter.setNewData(mData);
                } else {
                    // Rows and header were already cleared above, so a failed parse redraws an
                    // empty screen.
                    sdnhyListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Stops the spinner on the error path; onFinished also stops it.
                srlSdnhy.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends in any outcome, so the spinner stops after success as
                // well.
                srlSdnhy.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initEvent() {
        srlSdnhy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reissues the same request; the success handler clears the old rows itself.
                loadNetData();
            }
        });
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private View getHeaderView(List<Content> data) {
        // The RecyclerView's parent is passed only to size the layout params; attachToRoot false
        // leaves adding the header to the adapter.
        View header = getLayoutInflater().inflate(R.layout.base_top_recommend_layout,(ViewGroup)rvSdnhyList.getParent(), false);
        TopViewHolder topViewHolder = new TopViewHolder(header);
        // Configures the holder before setup binds the recommend list into the header.
        topViewHolder.setPointMiddle(false);
        topViewHolder.setup(data);
        return header;
    }

    /**
     * 更多点击事件
     * @param data
     */
    @Override
    public void onSectionClickListener(Content data) {
        // Null clicks are ignored; otherwise the More screen opens for this section's id, with its
        // title shown.
        if (data != null) {
            //跳转到更多界面，界面为复用的苏敦娜荷芽更多
            SdnhyMoreActivity.lounch(this, data.getSection_id(), data.getSection_title());
        }
    }

    /**
     * 视频和民间音乐点击事件
     * @param data
     */
    @Override
    public void onVideoFolkClickListenr(Content data) {
        if (data != null) {
            // Type 3 opens the video detail by id, and type 7 hands the whole item to the music
            // opener; other types do nothing.
            if (data.getType() == 3) {
                //跳转到视频详情
                VideoDetailActivity.lounch(this, data.getId());
            } else if (data.getType() == 7){
                //跳转到民间音乐详情
                OpenHandler.openDetailMusic(data, this);
            }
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
        // Page start here pairs with the page end in onPause under the same page name.
        MobclickAgent.onPageStart("苏敦娜荷芽");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("苏敦娜荷芽");
        MobclickAgent.onPause(this);
    }
}
