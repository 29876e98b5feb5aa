/*
 * Shows one ranking's detail screen. initView reads the ranking id and a show-play flag from the
 * launching Intent, and obtainData fetches the ranking, then fills the header counters and the
 * song list from the same response. Share, comment, collect, download and item clicks act on that
 * fetched state. The fields content and mList stay null until the request succeeds, so most
 * handlers check them before acting. Collect toggling goes through CollectHandler, and GetSuccess
 * then updates the icon and the local counter.
 */
package com.torvevo.nmg.ui.ranking;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.ranking.adaper.MItemOnClickListener;
import com.torvevo.nmg.ui.ranking.adaper.RanKingSingerAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.AppBarStateChangeListener;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ran_king_deatil)
public class RanKingDeatilActivity extends BaseActivity {
    /**
     * Intent extra keys. EXTRA_TYPE carries a boolean, not a type id, and is read into isSHowPlay.
     */
    public static final String EXTRA_ID = "itemid";
    public static final String EXTRA_TYPE = "itemtype";
    @ViewInject(R.id.tr_top)
    private View trTop;
    @ViewInject(R.id.rl_play)
    private View rlPlay;
    /**
     * When true (also the default if the extra is missing), the top row and play row are shown and
     * the comment bar is hidden; false swaps them.
     */
    private boolean isSHowPlay = true;

    @ViewInject(R.id.rv_center_image)
    private RatioImageView imageDetail;// 中间图片
    @ViewInject(R.id.rv_bg_library)
    private RatioImageView imageDetailBg;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitleDetail;// 中间标题
    @ViewInject(R.id.num_all)
    private TextView TvTotalNum;// 列表头总首数

    @ViewInject(R.id.tv_choose)
    private TextView tvAllshowChoice;// 列表全选

    @ViewInject(R.id.loadmore_recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_tilte)
    private TextView tvtitle;
    @ViewInject(R.id.tv_info)
    private TextView tvInfo;
    @ViewInject(R.id.iv_collect)
    private ImageView ivCollectDatail;
    @ViewInject(R.id.tv_collect_num)
    private TextView tvCollectNum;
    /**
     * Numeric collect count, seeded from the response and moved by one on each successful toggle,
     * so the label updates without refetching.
     */
    private int numCollect = 0;
    @ViewInject(R.id.ll_comment)
    private LinearLayout llComment;
    @ViewInject(R.id.iv_commit)
    private ImageView ivCommitDatail;
    @ViewInject(R.id.tv_commit_num)
    private TextView tvCommitNum;
    @ViewInject(R.id.iv_share)
    private ImageView ivShareDatail;
    @ViewInject(R.id.tv_share_num)
    private TextView tvShareNum;
    @ViewInject(R.id.iv_down)
    private ImageView ivDownDatail;
    // 下载
    @ViewInject(R.id.tv_down_num)
    private TextView tvDownNum;
    @ViewInject(R.id.tv_top_comment_num)
    private TextView tvTopCommentNum;

    @ViewInject(R.id.profile_app_bar_layout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.tableRow)
    private RelativeLayout relTopTilte;

    /**
     * Song list parsed from the detail response; it stays null until obtainData succeeds, and item
     * clicks pass it to music playback.
     */
    private List<Content> mList;

    /**
     * Defaults to 0 when the Intent has no EXTRA_ID; collecting is refused while it is 0.
     */
    private int itemId; // id
    private Content content;
    private DownPathLoadDataHandler downPathLoadDataHandler;

    private RanKingSingerAdapter singerAdapter;

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        itemId = getIntent().getIntExtra(EXTRA_ID, 0);
        isSHowPlay = getIntent().getBooleanExtra(EXTRA_TYPE, true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        singerAdapter = new RanKingSingerAdapter(context);

        // Row clicks are delivered through the adapter's own MItemOnClickListener rather than a
        // RecyclerView listener.
        singerAdapter.setItemOnClickListener(new OnItemClick());
        recyclerView.setAdapter(singerAdapter);

        tvTitleDetail.setText("排行榜");
        tvAllshowChoice.setOnClickListener(new OnClickChoise());

        setStatusBarForView(relTopTilte);
    }


    @Override
    protected void obtainData() {
        // One request returns both the ranking header and its song list; both parsers read the
        // same result string.
        Api.get_hitstopcontent_list(itemId, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                content = JsonParser.get_hitstopcontent_listTop(result);
                // If header parsing returns null, the header widgets keep their layout defaults,
                // but the song list below is still parsed.
                if (content != null) {
                    if (isSHowPlay) {
                        trTop.setVisibility(View.VISIBLE);
                        rlPlay.setVisibility(View.VISIBLE);
                        llComment.setVisibility(View.GONE);
                    } else {
                        trTop.setVisibility(View.GONE);
                        rlPlay.setVisibility(View.GONE);
                        llComment.setVisibility(View.VISIBLE);
                    }

                    tvtitle.setText(content.getTitle());
                    tvInfo.setText(content.getIntroduce());
                    // An empty total leaves the label's existing text instead of setting an empty
                    // string; the share and download totals below follow the same rule.
                    if (!TextUtils.isEmpty(content.getCollectTotal())) {
                        tvCollectNum.setText(content.getCollectTotal());
                    }

                    // The label shows the server's string form, while numCollect keeps the numeric
                    // form for the plus or minus one updates in GetSuccess.
                    numCollect = content.getCollectTotalNum();
                    isCollectState(content.isCollect());

                    // Appending "" turns the int into text; passing the int straight to setText
                    // would be read as a string resource id.
                    tvCommitNum.setText(content.getCommentCount() + "");
                    tvTopCommentNum.setText(content.getCommentCount() + "");

                    if (!TextUtils.isEmpty(content.getShareTotal())) {
                        tvShareNum.setText(content.getShareTotal());
                    }

                    if (!TextUtils.isEmpty(content.getDownloadTotal())) {
                        tvDownNum.setText(content.getDownloadTotal());
                    }

                    GlideUtils.loaderImage(context, content.getImgUrl(), imageDetailBg);
                }

                mList = JsonParser.getParserListC(result);

                // For example, 12 parsed songs give "(共12首)". A null or empty list keeps "0" and
                // leaves the adapter's contents as they were.
                String singerNum = "0";
                if (mList != null && mList.size() > 0) {
                    singerNum = mList.size() + "";
                    singerAdapter.setContentList(mList);
                    singerAdapter.notifyDataSetChanged();

                }

                TvTotalNum.setText("(共" + singerNum + "首)");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors give feedback; cancel and finish do nothing.
                showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void initEvent() {
        // The title row is hidden only in the COLLAPSED state; EXPANDED and every in-between state
        // show it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout layout, State state) {
                if (state == State.EXPANDED) {
                    relTopTilte.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    relTopTilte.setVisibility(View.GONE);
                } else {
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

    // 分享
    @Event(R.id.iv_share)
    private void onShareClick(View v) {

        if (content != null) {
            // The share payload reuses the fetched content object but overwrites its id with the
            // ranking id and its type with 15, the same type passed to CollectHandler.setCollect.
            // This changes the object the rest of the screen reads.
            content.setId(itemId);
            content.setType(15);
            OpenHandler.openShareDialog(context, content);
        }
    }

    // 跳转到评论
    @Event({R.id.iv_commit, R.id.ll_comment})
    private void onCommitClick(View v) {
        if (content == null) {
            return;
        } else {
            // Nothing opens until the detail request has filled content, even though the comment
            // list is opened with only the constant 1 and itemId.
            OpenHandler.OpenCommentListActiity(RanKingDeatilActivity.this, 1, itemId);
        }
    }

    // 收藏或取消收藏
    @Event(R.id.iv_collect)
    private void onCollectClick(View v) {
        if (content != null && itemId != 0) {// 1是收藏
            // The requested flag is the opposite of the current state: a collected ranking sends
            // 0, an uncollected one sends 1. GetSuccess receives that flag back as isColect.
            int iscollectFlag = content.isCollect() ? 0 : 1;
            CollectHandler.setCollect(context, itemId, 15, iscollectFlag, new GetSuccess());
        } else {
            return;
        }
    }

    /**
     * On success it stores the new state in content as a string, sets the icon, and moves
     * numCollect by one; for example, 7 with isColect 1 shows "8". On failure, content and the
     * counter are untouched, and the toast names the action that failed.
     */
    private class GetSuccess implements CallbackInterface1 {

        @Override
        public void onComplete(boolean isSuccses, int isColect) {
            if (isSuccses) {
                content.setCollect(isColect + "");
                if (isColect == 1) {// 收藏成功
                    isCollectState(true);
                    numCollect = numCollect + 1;
                    tvCollectNum.setText(numCollect + "");
                } else {
                    isCollectState(false);
                    numCollect = numCollect - 1;
                    tvCollectNum.setText(numCollect + "");
                }
            } else {
                if (isColect == 1) {
                    showToast("添加收藏" + "失败");
                } else {
                    showToast("取消收藏" + "失败");
                }
            }

        }

    }

    // 是否是收藏的状态
    public void isCollectState(boolean isCollect) {
        // Only swaps the icon; the callers keep content's flag and numCollect in step.
        if (isCollect) {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_select);

        } else {
            ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_normal);
        }

    }

    // 跳转到下载
    @Event(R.id.iv_down)
    private void onDownClick(View v) {
        // With mList null nothing happens, and an empty list only shows a toast. Otherwise the
        // song-list dialog opens with the adapter's current contents.
        if (mList == null) {
            return;
        } else {
            int size = 0;
            if (mList != null) {
                size = mList.size();
            } else {
                size = 0;
            }
            if (size == 0) {
                showToast("暂无歌曲下载！");
                return;
            }
            if (singerAdapter != null) {
                OpenDialog.openSongListDialog(context, singerAdapter.getContentList());
            }
        }
    }

    @Event(R.id.tv_back)
    private void onBackClick(View v) {
        finish();
    }

    // 唱段的点击事件
    private class OnItemClick implements MItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int position) {
            // This local is the clicked row, not the activity's content field. Type 3 opens
            // through openDetailVideo, and type 7 starts FolkTaleDetailActivity with the row's id
            // under "id".
            Content content = (Content) singerAdapter.getItem(position);
            if (content != null) {
                if (content.getType() == 3) {
                    OpenHandler.openDetailVideo(content, context);
                } else if (content.getType() == 7) {
                    Intent intent = new Intent(context,
                            FolkTaleDetailActivity.class);
                    intent.putExtra("id", content.getId());
                    context.startActivity(intent);
                } else {
                    // Any other type plays mList from this position, so adapter positions must
                    // line up one-to-one with mList.
                    OpenHandler.playMulityMusic(context, mList, position);
                }
            }

        }
    }

    // 点击全选
    private class OnClickChoise implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (singerAdapter != null) {
                // The select-all label opens the same dialog as the download button, but without
                // its null or empty-list check.
                OpenDialog.openSongListDialog(context, singerAdapter.getContentList());
            }

        }
    }

}
