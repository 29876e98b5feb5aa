/*
 * Shows one song list (歌单), chosen by the int extra EXTRA_ID. The top is a collapsing header with
 * the cover, a background image, counters and the collect state; below it is a paged list of songs
 * in a LoadMoreRecyclerView. obtainData fetches a page through Api.get_content_list. On the first
 * page it also fills the header from the same response, and it gives each page's songs to
 * DetailSingerAdapter. Pull-to-refresh resets pageOne and refetches. The share, collect, comment
 * and download handlers act on the header content and return early until it has loaded.
 */
package com.torvevo.nmg.ui.musiclibrary;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.DetailSingerAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.AppBarStateChangeListener;
import com.torvevo.nmg.view.RatioImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_library_detail)
public class LibraryDetailActivity extends BaseActivity implements ImageLoaderInterface {
    /**
     * If the extra is absent, itemId is left at 0, which onCollectClick treats as no list to
     * collect.
     */
    public static final String EXTRA_ID = "itemid";

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.rv_bg_library)
    private RatioImageView imageDetailBg;
    @ViewInject(R.id.rv_center_image)
    private RatioImageView imageDetail;//头像
    @ViewInject(R.id.tv_tilte)
    private TextView tvtitle;//歌单名称
    @ViewInject(R.id.tv_info)
    private TextView tvInfo;//简介
    @ViewInject(R.id.iv_collect)
    private ImageView ivCollectDatail;//收藏
    @ViewInject(R.id.tv_collect_num)
    private TextView tvCollectNum;//数量
    @ViewInject(R.id.iv_down)
    private ImageView ivDownDatail;//下载
    @ViewInject(R.id.tv_commit_num)
    private TextView tvCommitNum;//评论数量
    @ViewInject(R.id.tv_share_num)
    private TextView tvShareNum;//分享数量
    @ViewInject(R.id.iv_share)
    private ImageView ivShareDatail;//分享
    @ViewInject(R.id.tv_down_num)
    private TextView tvDownNum;//下载数量

    @ViewInject(R.id.tv_choose)
    private TextView TvChoose;//选择

    @ViewInject(R.id.detail_center_title)
    private TextView  tvTitleDetail;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.profile_app_bar_layout)
    private AppBarLayout appBarLayout;//导航

    @ViewInject(R.id.textView9)
    private TextView textView9;

    @ViewInject(R.id.num_all)
    private TextView  TvTotalNum;
    /**
     * relTopTilte and tableRow below are both injected from R.id.tableRow, so they refer to the
     * same view.
     */
    @ViewInject(R.id.tableRow)
    private RelativeLayout relTopTilte;

    private int itemId;

    private DetailSingerAdapter detailSingerAdapter;

    @ViewInject(R.id.tableRow)
    RelativeLayout tableRow;

    private DownPathLoadDataHandler downPathLoadDataHandler;

    /**
     * Sent as the sort argument of every request; nothing in this class changes it from 0.
     */
    private int orderby = 0;//排序方式

    /**
     * Replaced by each response's parsed list, so it holds the songs of the latest request. Item
     * clicks and play-all pass it to OpenHandler.
     */
    private List<Content> mList;
    private PageOne pageOne = new PageOne();
    /**
     * Stays true until the first request reaches onFinished; onLoadMore ignores calls while it is
     * set, so no second page is asked for before the first one completes.
     */
    private boolean flagFirst = true;
    /**
     * The header item parsed from the first page. The share and collect handlers write into it.
     */
    private Content content; // single content detail

    /**
     * A local counter seeded from the server's total. Collect toggles adjust it, so the shown
     * number changes without a refetch.
     */
    private int numCollect = 0; // 收藏数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        detailSingerAdapter = new DetailSingerAdapter(context);
        detailSingerAdapter.setTypeShowContent(1);
        recyclerView.setAdapter(detailSingerAdapter);
        // obtainData sends itemId with the request, so the id has to be read before the first
        // fetch.
        itemId = getIntent().getIntExtra(EXTRA_ID, 0);
        tvTitleDetail.setText("歌单");
        TvChoose.setOnClickListener(new OnClickChoose());
        setStatusBarForView(tableRow);

    }

    @Override
    protected void obtainData() {
        pageOne.setPageSize(0);
        Api.get_content_list(itemId, orderby, pageOne, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The header is filled only from the first page's response, so loading later pages
                // does not redraw it.
                if (pageOne.isFirstPage()) {
                    content = JsonParser.get_content_listTop(s);
                    String total = JsonParser.get_content_total(s);
                    if (content != null) {
                        tvtitle.setText( content.getTitle());
                        tvInfo.setText(content.getIntroduce());
                        GlideUtils.loaderImage(context,content.getImgUrl(),imageDetail);

                        tvCollectNum.setText(content.getCollectTotal());
                        // This is the numeric form of the total, kept so GetSuccess can add or
                        // subtract one from it.
                        numCollect = content.getCollectTotalNum();
                        tvDownNum.setText(content.getDownloadTotal());
                        tvCommitNum.setText(content.getCommentCount() + "");
                        tvShareNum.setText(content.getShareTotal());
                        GlideUtils.loaderImage(context,content.getImgUrl(),imageDetail);
                        // When getImage_gsurl is empty, the cover URL is loaded into the
                        // background through loaderImageBur. Otherwise that separate URL is shown
                        // with the shared imageLoader.
                        if (TextUtils.isEmpty(content.getImage_gsurl())){
                            GlideUtils.loaderImageBur(context,content.getImgUrl(),imageDetailBg,25);
                        }else{
                            imageLoader.displayImage(content.getImage_gsurl(), imageDetailBg, optionsNo_RGB8888);
                        }
                        // For a total of "12", this shows "(共12首)".
                        TvTotalNum.setText("(共"+total+"首)");

                    }
                }
                mList = JsonParser.getParserListC(s);
                // The adapter is updated only when songs came back. notifyMoreFinish below still
                // receives the list when it is null or empty.
                if (mList != null && mList.size() > 0) {
                    detailSingerAdapter.setContentList(mList);
                    detailSingerAdapter.notifyDataSetChanged();
                }
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(mList);
                }

            }

            @Override
            public void onFinished() {
                // The spinner is stopped here, after the response has been handled, whichever way
                // the request ended.
                swipeRefreshLayout.setRefreshing(false);
                // On the first page the collect icon follows the loaded content; it shows as not
                // collected when no header item was parsed.
                if (pageOne.isFirstPage()) {
                    if (content != null) {
                        isCollectState(content.isCollect());
                    } else {
                        isCollectState(false);
                    }
                }
                // flagFirst is cleared only after the first request completes, which is what lets
                // onLoadMoreListener start paging.
                flagFirst = false;
            }

        });

    }

    @Override
    protected void initEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The top title row stays visible while the header is expanded or part-way
                // through, and is hidden only when fully collapsed.
                if (state == State.EXPANDED) {
                    relTopTilte.setVisibility(View.VISIBLE);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    relTopTilte.setVisibility(View.GONE);
                    //折叠状态

                } else {
                    //中间状态
                    relTopTilte.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    /**
     * 刷新
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset first, so isFirstPage is true again and obtainData refills the
            // header. The adapter is cleared, so old rows do not stay on screen while the new data
            // loads.
            pageOne.setFirstPage();
            if (detailSingerAdapter != null) {
                detailSingerAdapter.clear();
                detailSingerAdapter.notifyDataSetChanged();
            }
            obtainData();

        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The row position is used as the start index into mList for the play queue.
            OpenHandler.playMulityMusic(context, mList, position);
        }
    };

    /**
     * 加载更多
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!flagFirst) {
                // The page index is advanced before obtainData, which reads pageOne for the
                // request.
                pageOne.nextPage();
                obtainData();
            }
        }
    };

    /**
     * Swaps the collect icon between its selected and normal images; called after loading and
     * after each toggle.
     */
    public void isCollectState(boolean isSelect) {
        if (isSelect) {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_select);
        } else {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_normal);
        }
    }

    private class OnClickChoose implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (detailSingerAdapter != null) {
                // The dialog receives the adapter's list rather than mList.
                OpenDialog.openSongListDialog(context, detailSingerAdapter.getContentList());
            }
        }
    }

    @Event(R.id.tv_play_all)
    private void playAll(View view) {
        // Queues mList from its first song.
        OpenHandler.playMulityMusic(context,mList,0);
    }

    @Event(R.id.iv_share)
    private void onShareClick(View view) {
        if(content == null) {
            return;
        }
        // The activity's id and type 10 are written onto content before it is shared; 10 is the
        // same type value onCollectClick sends.
        content.setId(itemId);//id
        content.setType(10);
        OpenHandler.openShareDialog(context, content);
    }

    @Event(R.id.iv_collect)
    private void onCollectClick(View view) { // 收藏
        if( content == null || itemId == 0) {
            return;
        }
        // The request asks for the opposite of the current state: 0 when the list is already
        // collected, 1 when it is not.
        int collectState = content.isCollect() ? 0:1;

        CollectHandler.setCollect(context, itemId, 10, collectState, new GetSuccess());
    }

    @Event(R.id.iv_pinlun)
    private void onCommitClick(View view) {
        if( content == null ) {
            return;
        }
        showToast("你猜有评论吗");
    }

    @Event(R.id.iv_down)
    private void onDownClick(View view) {
        if( content == null ) {
            return;
        }
        if (detailSingerAdapter != null) {
            // Download opens the same song list dialog as the choose button.
            OpenDialog.openSongListDialog(context, detailSingerAdapter.getContentList());
        }
    }

    @Event(R.id.tvBack)
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Applies the result of a collect request. operate_select is compared with 1, the value
     * onCollectClick sends for adding. On success the state is written back into content, so the
     * next click toggles the other way, and the counter moves by one; for example 41 becomes 42
     * after an add. On failure only a toast appears, and the icon and count stay as they were.
     */
    private class GetSuccess implements CallbackInterface1 {
        @Override
        public void onComplete(boolean success, int operate_select) {
            if(success) { // 收藏成功
                // The state is stored back as the string "1" or "0".
                content.setCollect(operate_select + "");
                if( operate_select == 1) {
                    isCollectState(true);
                    numCollect ++;
                    tvCollectNum.setText(numCollect + "");
                } else {
                    isCollectState(false);
                    numCollect --;
                    tvCollectNum.setText(numCollect + "");
                }

            } else {
                // The failure message depends on the attempted action: 1 means an add failed,
                // anything else means a removal failed.
                if(operate_select == 1)
                    showToast( "添加收藏失败");
                else showToast( "取消收藏失败");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so the analytics page-time
        // records pair up.
        MobclickAgent.onPageStart("歌单"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("歌单");
        MobclickAgent.onPause(this);
    }
}
