/*
 * Lists the content related to one Content item in a vertical RecyclerView. The caller must call
 * setContent, and setVideoDetailActivity where needed, before the view is created. onViewCreated
 * then builds the adapter and requests related data by the content's id. One response supplies
 * both the list and an isvideoStory flag. That flag decides whether a tap reloads the host
 * VideoDetailActivity in place or opens a new detail screen. On a mobile network, a tap only shows
 * a toast unless ConfigKeep.isAllowDownload(true) returns true.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.video.adapter.VideoRetiveListAdapter;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class VideoRelativeFragment extends BaseFragment {

    @ViewInject(R.id.fragment_program_list)
    private RecyclerView video_listView;

    private Content content;
    private List<Content> relatedContents;
    private VideoRetiveListAdapter adapter;
    /**
     * Holds 0 until a response is parsed. Taps before then open a new detail screen instead of
     * reloading in place.
     */
    private int isvideoStory;
    /**
     * Only used when isvideoStory is 1. It must be set in that case, or the tap fails with a null
     * reference.
     */
    private VideoDetailActivity videoDetailActivity;

    public void setContent(Content content) {
        this.content = content;
    }

    public void setVideoDetailActivity(VideoDetailActivity videoDetailActivity) {
        this.videoDetailActivity = videoDetailActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ parameters are not applied.
        return inflater.inflate(R.layout.fragment_program_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getVideoListData();
    }

    private void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        video_listView.setLayoutManager(layoutManager);
        adapter = new VideoRetiveListAdapter(getActivity());
        adapter.setItemClickListener(new ItemOnClickListener());
        video_listView.setAdapter(adapter);
    }

    private void getVideoListData() {
        // With no content set, no request is made and the list stays empty.
        if (content != null) {
            Api.get_content_relatedAndcomment(content.getId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String jsonStr) {
                    try {
                        // The flag is read before the list. If reading it throws, the exception is
                        // printed and the list is not loaded.
                        isvideoStory = new JSONObject(jsonStr).getInt("isvideoStory");

                        relatedContents = JsonParser.get_related_list(jsonStr);
                        if (relatedContents != null) {
                            // setVideoList appends, so repeating this request would show duplicate
                            // rows.
                            adapter.setVideoList(relatedContents);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Failures and cancels are ignored, leaving the list empty with no message.
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    public class ItemOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Content the adapter set on the row in onBindViewHolder.
            Content content = (Content) v.getTag();
            content.setType(5);
            // Only a mobile connection is checked; any other network type goes straight to
            // opening.
            if (HttpUtils.getNetworkType( context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
                ToastUtils.showToast("请打开设置-使用移动网络");
            } else {
                if (isvideoStory == 1) {
                    // Reloads the current detail screen with the tapped item's id instead of
                    // starting a new screen.
                    videoDetailActivity.loadDataFromNet(content.getId());
                } else {
                    OpenHandler.openDetail(content, context);
                }
            }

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
