/*
 * Shows one library category as a single-column list under a header image, fetched through
 * Api.get_content_list with the "id" and "title" extras from the opening intent. Tapping a row
 * records it in history, highlights it, passes the category's id list to MusicPlayerService and
 * opens the item through OpenHandler. Pull-to-refresh resets the page, clears the adapter and
 * reloads, and a download-state callback reloads without clearing. While the activity is resumed,
 * MusicReciver moves the row highlight to follow playback broadcasts.
 */
package com.torvevo.nmg.ui.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.singer.adapter.LibraryAdapter;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.ItemDivider;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @class LibraryListActivity  文库类列表界面
 */

@ContentView(R.layout.activity_library_list)
public class LibraryListActivity extends BaseActivity {

    /**
     * Id of the last tapped item, -1 until the first tap; read from outside through
     * getSelectIdList.
     */
    private int selectIdList;
    /**
     * 控件列举
     */
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title_scoller)
    private TextView tvTitle;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.rel_scoller_title)
    private RelativeLayout relScollerTitle;
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 上一页传递的参数
     */
    private PageOne page;
    private int cid;
    private String title;
    private String itemimage;

    /**
     * 内部使用的参数
     */
    private User user;
    private LayoutInflater inflater;

    /**
     * list列表头部参数
     */
    private View topView;
    private RatioImageView ivImageTop;
    private ImageView ivImageShare;
    private Content content;

    private int status;
    private int selectId;
    public LibraryAdapter adapter;

    private int type;

    private DownPathLoadDataHandler downPathLoadDataHandler;

    private HistoryDao historyDao;
    MusicReciver myReciver;
    private List<Integer> mcIdList;

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectIdList() {
        return selectIdList;
    }

    /**
     * Defaults only: init overwrites cid and title from the intent, and topView stays null until
     * init inflates it.
     */
    public LibraryListActivity() {
        page = new PageOne();
        cid = 0;
        title = "";
        itemimage = "";
        user = null;
        topView = null;
        selectIdList = -1;
    }


    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View childView, int position) {
            Content c = (Content) adapter.getItem(position);
            if (c != null) {
                // History is written before the highlight and playback steps, so it is recorded
                // even if opening the item fails later.
                historyDao.saveHistory(c, 4);
                selectIdList = c.getId();
                // Highlights the tapped row at once instead of waiting for the next playback
                // broadcast.
                adapter.notifaSelectNotifa(c.getId());
                // mcIdList is null until a successful load gives a parsed content, so the service
                // is started only once a non-empty id list exists.
                if (mcIdList != null && mcIdList.size() > 0) {
                    Intent serviceIntent = new Intent(LibraryListActivity.this.context, MusicPlayerService.class);
                    serviceIntent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
                    LibraryListActivity.this.context.startService(serviceIntent);
                }
                LibraryListActivity.this.context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_noclick"));
                OpenHandler.openMusic(c, LibraryListActivity.this.context);
            }

        }
    };

    /**
     * Load-more is switched off in init, so this listener only logs.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // The page is reset before the adapter is cleared and the reload starts, so the
            // request asks for the first page again.
            page.setFirstPage();
            if (adapter != null) adapter.removeAllList();
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first, because the loadData callback uses the adapter and recyclerView
        // that init sets up.
        init();
        loadData();
    }

    /**
     * 列表初始化信息
     */
    private void init() {
        // A missing "id" extra falls back to 0; a missing title stays null and is skipped by the
        // isEmpty check below.
        cid = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        user = User.getInstance();
        historyDao = new HistoryDao();
        myReciver = new MusicReciver();
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        downPathLoadDataHandler.setDownStateListener(new ReshLibraryDownState());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tvTitle.setVisibility(View.VISIBLE);
        relScollerTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        // Inflated once with no parent; it is attached as the list header only after data arrives,
        // in initTopRecommend.
        topView = inflater.inflate(R.layout.base_top_library_image_layout, null);
        ivImageTop = (RatioImageView) topView.findViewById(R.id.item_View);
        ivImageShare = (ImageView) topView.findViewById(R.id.icon_detail_singer_share);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        recyclerView.setHasFixedSize(false);
        // The whole list comes from a single request, so paging by scroll is disabled.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.SETDEFAULECOLOR(getResources().getColor(R.color.grey));
        adapter = new LibraryAdapter(context);
        // The adapter gets type only here, so a setType call after onCreate does not reach it.
        adapter.setType(type);
        adapter.setDownPathLoadDataHandler(downPathLoadDataHandler);
        recyclerView.setAdapter(adapter);
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
        // Sharing uses the content from the last successful load; when it has a top image, that
        // URL replaces imgUrl so the share shows the header picture.
        ivImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null) {
                    String image = content.getImgUrlTop();
                    if (!TextUtils.isEmpty(image)) {
                        content.setImgUrl(image);
                    }
                    OpenHandler.openShareDialog(context, content);
                } else {
                    showToast("暂无分享数据");
                }
            }
        });
    }


    /**
     * 网络加载
     */
    private void loadData() {
        // CallbackHandle is given the refresh layout, list and page; this subclass adds parsing on
        // top of its own onSuccess and onFinished handling.
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // content is replaced on each success; if parsing gives null, the adapter keeps
                // its old rows and sharing falls back to the toast.
                content = JsonParser.get_content_list(result);
                if (content != null) {
                    mcIdList = content.getcIdList();
                    initTopRecommend();
                    adapter.setContentList(content.getContents());
                }
                adapter.notifyDataSetChanged();
                if (recyclerView != null)
                    recyclerView.notifyMoreFinish(new ArrayList());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh spinner after every request, whether it succeeded or not.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        // The second argument is always 1 here.
        Api.get_content_list(cid, 1, page, handle);
    }

    @Event(R.id.iv_base_back)
    private void onClickBack(View v) {
        finish();
    }

    /**
     * 初始化顶部推荐布局，包含图片和控件
     */
    private void initTopRecommend() {
        // Runs on every successful load, so the header is set again and its image is loaded again
        // each time.
        recyclerView.setHeaderView(topView);
        imageLoader.displayImage(content.getImgUrlTop(), ivImageTop, optionsRecommend);
        // Keeps the header image at a 3:1 width-to-height ratio.
        ViewUtils.setViewRate(ivImageTop, 3, 1);
    }


    @Override
    public void onStart() {
        super.onStart();
        sendBroadcast(new Intent("com.torvevo.nmg.action.UPDATE_ALL"));

    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播，相反，需要解绑广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvevo.nmg.action.UPDATE");
        // Registered in onResume and unregistered in onPause.
        registerReceiver(myReciver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(myReciver);
    }

    /**
     * Reloads on top of the current rows, without resetting the page or clearing the adapter as a
     * refresh does.
     */
    public void reshDatahit() {
        loadData();
    }

    private class ReshLibraryDownState implements
            DownPathLoadDataHandler.GetDownStateListener {

        @Override
        public void getDownState(boolean state) {
            // Only a true state from the download handler causes a reload.
            if (state) {
                reshDatahit();
            }
        }

    }

    /**
     * 播放状态接收自定义广播
     */
    private class MusicReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.torvevo.nmg.action.UPDATE")) {
                // Both extras default to -1 when absent.
                status = intent.getIntExtra("status", -1);
                selectId = intent.getIntExtra("selectId", -1);
                try {
                    // Only status 3 highlights selectId: status 3 with selectId 42 highlights item
                    // 42, while any other status passes -1 and clears the highlight.
                    if (status == 3) {
                        adapter.notifaSelectNotifa(selectId);
                    } else {
                        adapter.notifaSelectNotifa(-1);
                    }
                } catch (Exception e) {
                    // Adapter failures are printed and swallowed so the receiver never throws.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These BaseActivity hooks are left empty; all setup runs in init, called from onCreate.
     */
    @Override
    protected void setContentLayout() {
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
