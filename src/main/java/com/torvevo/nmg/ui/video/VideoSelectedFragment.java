/*
 * Shows the selected-videos screen: it fetches the recommend feed for video type 3, turns the
 * recommend list into a header view, and flattens the columns into a four-span grid. obtainData
 * and a swipe-to-refresh both run loadDataFromNet, whose success handler empties mData and removes
 * the header before rebuilding them, so a reload replaces the content instead of adding to it.
 * rankingId and type come from the same response and are read later by the header's ranking click.
 * Tapping an item opens the video detail screen, and onResume and onPause report the page start
 * and end to analytics.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.VideoSection;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.adapter.VideoMainAdapter;
import com.torvevo.nmg.ui.video.listener.VideoSelectorOnClickListener;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.torvevo.nmg.utils.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * @Description: 精选
 */

public class VideoSelectedFragment extends BaseFragment implements VideoSelectorOnClickListener{
    /**
     * Set from the last response that parsed; both are 0 until then, and they keep their old
     * values if parsing throws. The ranking click in the header passes them on.
     */
    private int rankingId;
    private int type;

    @Override
    protected void initEvent() {
    }

    private SwipeRefreshLayout srlVideoSelected;
    private RecyclerView rvVideoMain;
    private VideoMainAdapter videoMainAdapter;
    /**
     * Sent with the recommend request and also passed when opening the all-classify screen.
     */
    private int VIDEO_TYPE = 3;//视频类型参数
    /**
     * List shared with the adapter and rebuilt in place on every successful load. The span lookup
     * casts each entry to VideoSection, so only VideoSection objects may go in.
     */
    private List<MultiItemEntity> mData = new ArrayList<>();

    public static VideoSelectedFragment newInstance() {
        return new VideoSelectedFragment();
    }

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_selected, null);
        srlVideoSelected = (SwipeRefreshLayout) view.findViewById(R.id.srl_video_selected);
        rvVideoMain = (RecyclerView) view.findViewById(R.id.rv_video_main);
        // With four spans per row, a section's span size decides how many sections share a row.
        rvVideoMain.setLayoutManager(new GridLayoutManager(mActivity, 4));
        videoMainAdapter = new VideoMainAdapter(mActivity, this, mData);
        videoMainAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Title sections span 4 and take a whole row; content sections span 2, so two
                // contents sit side by side.
                return ((VideoSection) mData.get(position)).getSpanSize();
            }
        });
        rvVideoMain.setAdapter(videoMainAdapter);
        // The spinner shows before the first load and is turned off only in onSuccess or onError.
        srlVideoSelected.setRefreshing(true);
        initRefreshLayout();
        return view;
    }

    @Override
    protected void obtainData() {
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        Api.videoreading_homepage_recommend(VIDEO_TYPE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any JSONException skips the rest of this block, but the list below is still
                    // rebuilt from the same result.
                    rankingId = json.getInt("id", 0);
                    type = json.getInt("type", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without this clear and the header removal, every refresh would stack another
                // copy of the sections and another header.
                mData.clear();
                videoMainAdapter.removeAllHeaderView();
                List<Content> recommend_lists = JsonParser.getRecommend_lists(result);
                View headerView = getHeaderView(recommend_lists);
                videoMainAdapter.addHeaderView(headerView);
                List<Column> columns = JsonParser.videoreading_homepage_recommend(result);
                for (int i = 0; i < columns.size(); i++) {
                    Column column = columns.get(i);
                    // For example, a column with three contents adds a full-width title row, then
                    // two contents on one row and the third alone on the next.
                    mData.add(new VideoSection(1, 4, column));
                    List<Content> contents = column.getContents();
                    for (int j = 0; j < contents.size(); j++) {
                        mData.add(new VideoSection(2, 2, contents.get(j)));
                    }
                }
                srlVideoSelected.setRefreshing(false);
                videoMainAdapter.setNewData(mData);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the spinner stops; the list from the previous load stays on screen.
                srlVideoSelected.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initRefreshLayout() {
        srlVideoSelected.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromNet();
            }
        });
    }

    private View getHeaderView(List<Content> list) {
        // Inflated against the RecyclerView's parent for its layout params but not attached,
        // because the adapter adds it as a header.
        View top = mActivity.getLayoutInflater().inflate(R.layout.folktale_top_recommend_layout, (ViewGroup) rvVideoMain.getParent(), false);
        TopViewHolder topViewHolder = new TopViewHolder(top);
        topViewHolder.setPointMiddle(false);
        topViewHolder.setup(list);
        top.findViewById(R.id.ll_ranking_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking using the values from the last response, then closes the host
                // activity.
                OpenHandler.openDetailRanking(getContext(), rankingId, type);
                getActivity().finish();
            }
        });
        top.findViewById(R.id.ll_all_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openAllClasscifyActivity(getContext(), VIDEO_TYPE);
            }
        });
        return top;
    }

    //item点击监听
    @Override
    public void onSelectorClick(Content content) {
        // Called back by VideoMainAdapter with the tapped content; only its id is passed on.
        VideoDetailActivity.lounch(mActivity, content.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so start and end pair up.
        MobclickAgent.onPageStart("草原音画精选");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("草原音画精选");
    }
}
