/*
 * Shows the episode-selection panel for one video: it reads the Content passed in the arguments,
 * builds a pager with a single VideoItemSelectorFragment page, and links the TabLayout to that
 * pager. initView and obtainData use the views found in onCreateView, so they must run after it.
 * The close button asks the host VideoDetailActivity to switch its fragments back.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.video.adapter.SelectorDetailAdapter;
import com.torvevo.nmg.utils.ViewUtils;

/**
 * @Description: 视频选集
 */

public class VideoSelectorDetailFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tlVideoSelector;
    private ImageView ivVideoDetailClose;
    private VideoDetailFragment mVideoDetailFragment;
    private ViewPager vpVideoAllSelection;
    /**
     * Episode count used in the tab label when there is a single play URL.
     */
    private int VIDEO_NUM = 50;

    /**
     * The Content is stored as a Serializable under "video_content_detail" and read back with the
     * same key in obtainData.
     */
    public static VideoSelectorDetailFragment newInstance(Content content) {
        VideoSelectorDetailFragment fragment = new VideoSelectorDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_content_detail", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_selector, null);
        ivVideoDetailClose = (ImageView) view.findViewById(R.id.iv_video_detail_close);
        tlVideoSelector = (TabLayout) view.findViewById(R.id.tl_video_selector);
        vpVideoAllSelection = (ViewPager) view.findViewById(R.id.vp_video_all_selection);
        return view;
    }

    @Override
    protected void initView() {
        // Scrollable mode lets tab labels keep their width instead of being squeezed to fit.
        tlVideoSelector.setTabMode(tlVideoSelector.MODE_SCROLLABLE);
        tlVideoSelector.setTabTextColors(getResourceColor(R.color.video_detail_selector_tab_normal), getResourceColor(R.color.video_detail_selector_tab_select));
        tlVideoSelector.setSelectedTabIndicatorColor(getResourceColor(R.color.video_detail_selector_tab_select));
    }

    @Override
    protected void obtainData() {
        Content content = (Content) getArguments().getSerializable("video_content_detail");
        int size = content.getPlayUrl().size();
        // Pages are managed by the activity's fragment manager, not this fragment's child manager.
        SelectorDetailAdapter pagerAdapter = new SelectorDetailAdapter(mActivity.getSupportFragmentManager());
        // One play URL gives the tab label "1-50"; for example, 12 URLs give "1-12". A size above
        // 50 also adds one tab, labelled with the full count, for example "1-80".
        if (size == 1) {
            // Exactly one page is added in either branch; only the tab label differs.
            pagerAdapter.addFragment(VideoItemSelectorFragment.newInstance(content), "1-" + VIDEO_NUM);
        } else {
            pagerAdapter.addFragment(VideoItemSelectorFragment.newInstance(content), "1-" + size);
        }
        vpVideoAllSelection.setAdapter(pagerAdapter);
        tlVideoSelector.setupWithViewPager(vpVideoAllSelection);

        ViewUtils.reflex(tlVideoSelector);
    }

    @Override
    protected void initEvent() {
        ivVideoDetailClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_detail_close:
                ((VideoDetailActivity) getActivity()).setDefaultFragmentShowOrHide();
                break;
        }
    }
}
