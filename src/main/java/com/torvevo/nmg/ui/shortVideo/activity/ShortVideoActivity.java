/*
 * Shows short videos as a tab strip over a pager with one page per category, with a back button
 * and a search button in the title bar. initView wires both buttons, links the tabs to the pager,
 * then starts loading the category list. A response with code "000" fills the pager with a new
 * ShortVideoVpAdapter. A failed request shows a snackbar whose action requests the list again.
 * Pausing the activity releases all players of the video library.
 */
package com.torvevo.nmg.ui.shortVideo.activity;

import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.shortVideo.adapter.ShortVideoVpAdapter;
import com.torvevo.nmg.ui.shortVideo.bean.ShortVideoCategoryBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoActivity extends BaseActivity {
    @BindView(R.id.short_video_tab)
    TabLayout short_video_tab;
    @BindView(R.id.short_video_vp)
    ViewPager short_video_vp;
    @BindView(R.id.iv_base_back)
    ImageView iv_base_back;
    @BindView(R.id.center_title)
    TextView center_title;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Starts empty and is replaced outright by the list from each accepted response, not appended
     * to.
     */
    private List<ShortVideoCategoryBean.CategoryListsBean> category_lists = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_short_video);
    }

    @Override
    protected void initView() {
        center_title.setText(getResourceString(R.string.str_channeshortvideo));
        iv_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openSearch(ShortVideoActivity.this, 3);
            }
        });

        // The tabs are linked before any adapter exists, so they get their titles from
        // getPageTitle once loadDate sets the adapter.
        short_video_tab.setupWithViewPager(short_video_vp);
        initData();
    }

    private void initData() {
        loadDate();
    }

    private void loadDate() {
        Api.get_category_list(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each accepted response builds a fresh adapter that replaces any earlier one, so
                // a retry rebuilds every page.
                ShortVideoCategoryBean shortVideoCategoryBean = new Gson().fromJson(result, ShortVideoCategoryBean.class);
                // Any other code leaves the pager as it was and shows no message.
                if(shortVideoCategoryBean.getCode().equals("000")){
                    category_lists = shortVideoCategoryBean.getCategory_lists();
                    ShortVideoVpAdapter shortVideoVpAdapter = new ShortVideoVpAdapter( getSupportFragmentManager(),category_lists);
                    short_video_vp.setAdapter(shortVideoVpAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The snackbar stays until its action is tapped, and the action calls loadDate
                // again, so each failure can lead to a new request and a new snackbar.
                Snackbar.make(short_video_vp, "加载失败", Snackbar.LENGTH_INDEFINITE)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDate();
                            }
                        }).show();
            }

            // A cancelled request does nothing, leaving the pager empty.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loading starts from initView through initData instead of from this hook.
     */
    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops playback on every page whenever the activity leaves the foreground, not only
        // on the current page.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly and skips the superclass's back handling.
        finish();
    }
}
