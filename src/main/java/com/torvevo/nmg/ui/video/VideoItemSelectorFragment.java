/*
 * Shows the play URLs of one Content as a five-column grid and keeps the highlighted entry in step
 * with VideoSelector events. newInstance stores the Content in the arguments, and obtainData reads
 * it back and wraps each play URL in a VideoSelectionItem. The first highlight comes from SpUtils.
 * A tap only posts a VideoSelector event with the tapped position; the highlight moves when
 * onMessageEvent receives such an event on the main thread.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.video.adapter.VideoSelectionAdapter;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.ui.video.itemtype.VideoSelectionItem;
import com.torvevo.nmg.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoItemSelectorFragment extends BaseFragment {

    private RecyclerView rvVideoItemSelector;
    private VideoSelectionAdapter videoSelectionAdapter;

    /**
     * Grid span; 12 play URLs fill rows of 5, 5 and 2.
     */
    private int COLUMN_COUNT = 5;

    public static VideoItemSelectorFragment newInstance(Content mContent) {
        VideoItemSelectorFragment mVideoItemSelectorFragment = new VideoItemSelectorFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in obtainData.
        bundle.putSerializable("video_content_detail", mContent);
        mVideoItemSelectorFragment.setArguments(bundle);
        return mVideoItemSelectorFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the root element of the XML
        // are not applied.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_item_selector, null);
        rvVideoItemSelector = (RecyclerView) view.findViewById(R.id.rv_video_item_selector);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBusUtil.register(this);
        return view;
    }

    @Override
    protected void obtainData() {
        // Assumes the fragment was built through newInstance; without arguments, or with a null
        // play URL list, this throws.
        Content mContent = (Content) getArguments().getSerializable("video_content_detail");

        List<MultiItemEntity> list = new ArrayList<>();

        for (int i = 0; i < mContent.getPlayUrl().size(); i++) {
            ContentPlayerUrl playUrl = mContent.getPlayUrl().get(i);
            VideoSelectionItem mVideoSelectionItem = new VideoSelectionItem(playUrl);
            list.add(mVideoSelectionItem);
        }


        videoSelectionAdapter = new VideoSelectionAdapter(mActivity, list);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, COLUMN_COUNT);
        rvVideoItemSelector.setLayoutManager(mGridLayoutManager);
        rvVideoItemSelector.setAdapter(videoSelectionAdapter);

        // Set after the adapter is attached, so the stored index is highlighted on the first draw.
        videoSelectionAdapter.setSelectItem(SpUtils.getVideoSelectorItem());


        videoSelectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list built above, which follows the order of
                // getPlayUrl().
                EventBusUtil.postVideoSelectorEvent(new VideoSelector(2, position));
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * 接收视频选集的eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSelector mVideoSelector) {
        int position = mVideoSelector.getPosition();
        // The event can arrive after onCreateView registers the fragment but before obtainData
        // creates the adapter.
        if (null != videoSelectionAdapter) {
            videoSelectionAdapter.setSelectItem(position);
        }
    }
}
