/*
 * Shows one ranking's detail screen: it reads a ranking id from the launching intent, fetches that
 * ranking over the network, and shows the header item's image and comment count in a collapsing
 * app bar. The ranked items are listed through RanKingMonthAdapter. Views and click handlers are
 * bound by xUtils annotations. initView must run before obtainData, because the request uses the
 * itemId that initView reads. The header content stays null until the request succeeds, and the
 * comment and share buttons do nothing before then.
 */
package com.torvevo.nmg.ui.ranking;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.ranking.adaper.MItemOnClickListener;
import com.torvevo.nmg.ui.ranking.adaper.RanKingMonthAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.AppBarStateChangeListener;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ran_king_month_dtail)
public class RanKingMonthDtailActivity extends BaseActivity
{

    /**
     * Intent extra key carrying the ranking id; a missing extra yields 0 in initView.
     */
    public static final String EXTRA_ID="itemid";
    @Override
    protected void setContentLayout()
    {

    }

    //返回
    @Event(R.id.back_imge)
    private void onBackClick(View view)
    {
        finish();
    }
    @Event(R.id.tv_commit_btn)
    private void onCommitClick(View view)
    {
        // content is filled only by a successful request in obtainData, so clicks before the
        // response arrives are ignored.
        if(content==null)
        {
            return;
        }
        OpenHandler.OpenCommentListActiity(this, 1, itemId);
    }
    @Event(R.id.imgbutton)
    private void onShareClick(View view)
    {
        if(content==null)
        {
            return;
        }
        // The shared object is the header item, stamped with the ranking id and type 15 before the
        // share dialog reads it.
        content.setId(itemId);
        content.setType(15);
        OpenHandler.openShareDialog(context,content);
    }

    @ViewInject(R.id.detail_center_title)
    private TextView tvTitleDetail;
    @ViewInject(R.id.tv_commit_num)
    private  TextView tvCommitNum;
    @ViewInject(R.id.tableRow)
    private RelativeLayout relTopTilte;

    @Override
    protected void initView() {
        tvTitleDetail.setText("排行榜");
        // Read here rather than in obtainData, which sends it as the request id.
        itemId=getIntent().getIntExtra(EXTRA_ID,0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new RanKingMonthAdapter(context);
        adapter.setItemOnClickListener(new OnItemClick());
        recyclerView.setAdapter(adapter);
        setStatusBarForView(relTopTilte);
    }

    private class OnItemClick implements MItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int position) {
            // position comes from the item view's tag, which RanKingMonthAdapter sets to the bound
            // position on every bind.
            Content content=(Content) adapter.getItem(position);
            if(content!=null)
            {
               OpenHandler.openDetailMusic(content,context);
            }
        }
    }

    private int itemId;
     private RanKingMonthAdapter adapter;
    @ViewInject(R.id.loadmore_recycler_view)
    private RecyclerView recyclerView;
    /**
     * Header item parsed from the same response as the list; null until the request succeeds.
     */
    private Content content;
    private List<Content> mList;
    @ViewInject(R.id.rv_bg_library)
    private RatioImageView imageDetailBg;
    @Override
    protected void obtainData() {
        Api.get_hitstopcontent_list(itemId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                  // Header and list are parsed from the same response string, and each is applied
                  // only if it parsed to something non-null or non-empty.
                  content=JsonParser.get_hitstopcontent_listTop(result);
                  if(content!=null)
                  {
                      GlideUtils.loaderImage(context,content.getImgUrl(),imageDetailBg);
                       tvCommitNum.setText(content.getCommentCount()+"");
                  }
                    mList=JsonParser.getParserListC(result);
                if(mList!=null&&mList.size()>0)
                {
                    // setContentList appends to the adapter's list, so a second successful load
                    // adds the items again rather than replacing them.
                    adapter.setContentList(mList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @ViewInject(R.id.rel_commit)
    private RelativeLayout rel_commit;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.profile_app_bar_layout)
    private AppBarLayout appBarLayout;
    @Override
    protected void initEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(){

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The comment bar is hidden only when fully collapsed; the expanded state and any
                // in-between state both show it.
                if(state==State.EXPANDED)
                {
                    rel_commit.setVisibility(View.VISIBLE);
                }else if(state==State.COLLAPSED)
                {
                    rel_commit.setVisibility(View.GONE);
                }else
                {
                    rel_commit.setVisibility(View.VISIBLE);
                }
            }
        });

    }

}
