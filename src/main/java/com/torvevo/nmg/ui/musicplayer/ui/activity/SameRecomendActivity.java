/*
 * Shows recommendations related to one item, whose integer id comes from the intent extra ID.
 * onCreate connects the RecyclerView to SameRecomendAdapter over a shared list and then calls
 * Api.get_similarToRecommend. On success, JsonParser splits the response into three sections, and
 * a type-1 header item opens each one. initView, obtainData and initEvent are empty, so all setup
 * runs in onCreate after super.onCreate.
 */
package com.torvevo.nmg.ui.musicplayer.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.musicplayer.itemtype.SameRemMultipleItem;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.SameRecomendAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_music_same_recomend)
public class SameRecomendActivity extends BaseActivity {

    public static final String ID = "id";
    /**
     * The adapter's backing list, filled only in the success callback; items are appended and
     * never cleared, so a second success would add a second copy of the sections.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private SameRecomendAdapter adapter;
    private int id;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.center_title)
    private TextView tvTitle;
    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and that value is still sent to the API and the parsers.
        id = getIntent().getIntExtra(ID, 0);
        tvTitle.setText("相似推荐");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same list instance that the callback fills.
        adapter = new SameRecomendAdapter(this, list);
        recyclerView.setAdapter(adapter);
        get_similarToRecommend();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }

    @Event(R.id.iv_base_back)
    private void btnClick(View view) {
        if (R.id.iv_base_back == view.getId()) {
            finish();
        }
    }

    private void get_similarToRecommend() {

        Api.get_similarToRecommend(id, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Item types: 1 is a header string, 2 holds the whole related-song-list result, 3
                // is a listening row, and 4 is a video row.
                super.onSuccess(result);
                //包含这首歌的歌单  1
                list.add(new SameRemMultipleItem(1, "包含这首歌的歌单"));
                // The related song lists go into a single type-2 item, while the next two sections
                // add one item for each parsed Content.
                list.add(new SameRemMultipleItem(2, JsonParser.relatedSong_lists(result, id)));
                //喜欢这首歌的人也在听   3
                list.add(new SameRemMultipleItem(1, "喜欢这首歌的人也在听"));
                List<Content> contents = JsonParser.listening_lists(result, id);
                // An empty parse result leaves the header with no rows under it.
                for (int i = 0; i < contents.size(); i++) {
                    list.add(new SameRemMultipleItem(3, contents.get(i)));
                }
                //相似度较高的视频  4
                list.add(new SameRemMultipleItem(1, "相似度较高的视频"));
                List<Content> videos = JsonParser.video_lists(result, id);
                for (int i = 0; i < videos.size(); i++) {
                    list.add(new SameRemMultipleItem(4, videos.get(i)));
                }
                // The adapter is given the filled list to redraw.
                adapter.setNewData(list);
            }

        });

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end use the same name in onResume and onPause, so each visit is
        // timed as one page.
        MobclickAgent.onPageStart("相似推荐");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("相似推荐");
        MobclickAgent.onPause(this);
    }
}
