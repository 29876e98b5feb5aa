/*
 * Shows a two-column grid of recommended items, musicians when the "type" extra is 9 or the
 * channel library when it is 10, under a header with a rotating banner and links to a ranking and
 * to all categories. initView reads viewRecommed, so setContentLayout must already have inflated
 * the header and built its holder. obtainData sends one recommendation request, and its reply
 * fills rankingId/rankType, the banner list and the grid list. Pull-to-refresh reruns the same
 * request. The title is also the page name reported to the analytics agent in onResume and
 * onPause.
 */
package com.torvevo.nmg.ui.musician;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.SimplePageChangeListener;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musician.adapter.MusicianAdapter;
import com.torvevo.nmg.ui.screen.ScreenPopWindow;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.view.RatioImageView;
import com.torvevo.nmg.view.ReshSwipeRefreshLayout;
import com.torvevo.nmg.view.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_musician_list)
public class MusicianListActivity extends BaseActivity {

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private ReshSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress;
    @ViewInject(R.id.iv_base_back)
    private ImageView ivBack;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.iv_main_search)
    private ImageView ivSearch;
    /**
     * Header inflated once in setContentLayout. setContentView attaches it again to the list each
     * time a reply carries items.
     */
    private View viewRecommed;
    private TopRecommedViewHolder topRecommedViewHolde;
    /**
     * Grid items and banner items; a successful reply replaces both, even when it leaves them null
     * or empty.
     */
    private List<Content> mList;
    private List<Content> mListRecommed;
    private MusicianAdapter musicianAdapter;//音乐人
    private String mTabTitle;//标题文字
    /**
     * Read from the "type" intent extra. The values 9 and 10 pick the title, the grid spacing and
     * the header label; any other value leaves the title unset and mTabTitle null.
     */
    private int type;
    /**
     * Set from the reply's "id" and "type" fields and handed to the ranking screen. Until a reply
     * parses, both stay 0.
     */
    private int rankingId = 0;
    private int rankType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        p("=====initEvent=====");
    }

    @Override
    protected void initView() {
        progress.setVisibility(View.VISIBLE);
        // A missing extra gives 0, which matches neither branch below.
        type = getIntent().getIntExtra("type", 0);
        ivSearch.setVisibility(View.VISIBLE);
        if (type == 9) {
            mTabTitle = "音乐人";
            tvTitle.setText(mTabTitle);
        } else if (type == 10) {
            mTabTitle = getResources().getString(R.string.str_channelLibrary);
            tvTitle.setText(mTabTitle);
        }
        ivBack.setVisibility(View.VISIBLE);

        musicianAdapter = new MusicianAdapter(context);
        musicianAdapter.setType(type);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (type == 10) {
            // Only the channel library grid gets the spacing decoration.
            recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        }
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // All items come from the single recommendation request, so paging stays off.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setAutoLoadMore(false);
        recyclerView.setAdapter(musicianAdapter);
        musicianAdapter.setOnScreenTab(new OnClickScreenTab());
        viewRecommed.findViewById(R.id.ll_ranking_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ranking values from the latest reply, or 0 and 0 if none has parsed.
                // This screen then closes, so going back from the ranking skips it.
                OpenHandler.openDetailRanking(getContext(), rankingId, rankType);
                finish();
            }
        });
        viewRecommed.findViewById(R.id.ll_all_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type so the category screen opens for the same kind of content.
                OpenHandler.openAllClasscifyActivity(getContext(), type);
            }
        });
    }

    @Override
    protected void setContentLayout() {
        // Inflated without a parent because the list adds it later as its header.
        viewRecommed = LayoutInflater.from(getContext()).inflate(R.layout.musician_section_rcd_layout, null);
        topRecommedViewHolde = new TopRecommedViewHolder(viewRecommed);
    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Override
    protected void obtainData() {
        // Each call, including one from pull-to-refresh, starts a fresh request. Nothing is paged
        // or cached between calls.
        Api.music_homepage_recommend(type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //获取rankingId和rankType
                try {
                    // If parsing throws, the exception is only printed and the lists below are
                    // still parsed from the same string. A throw at the first getInt keeps both
                    // previous values; a throw at the second updates only rankingId.
                    JSONObject jsObj = new JSONObject(result);
                    rankingId = jsObj.getInt("id", 0);
                    rankType = jsObj.getInt("type", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //顶部轮播内容
                mListRecommed = JsonParser.homepage_recommendTop(result);
                mList = JsonParser.music_homepage_recommend(result);
                // The header and the grid are updated when either section has items; a reply with
                // neither (empty or unparsable) leaves the previous content on screen.
                if (mListRecommed != null && mListRecommed.size() > 0 || mList != null && mList.size() > 0) {
                    setContentView();//获取成功调用
                    if (mList != null && mList.size() > 0) {
                        musicianAdapter.setContentList(mList);
                        musicianAdapter.notifyItemRangeChanged(0, mList.size());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel. It always clears the refresh
                // spinner and the loading overlay, even though errors show nothing else.
                swipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebinds the header with the current banner list: a null or empty list hides the banner row.
     * The grid is updated only when mList is non-null.
     */
    private void setContentView() {
        topRecommedViewHolde.setTopup(mListRecommed);
        recyclerView.setHeaderView(viewRecommed);
        if (mList != null) {
            musicianAdapter.setContentList(mList);
            musicianAdapter.notifyItemRangeChanged(0, mList.size());
        }
    }

    @Event(R.id.iv_base_back)
    private void onBackClick(View view) {
        finish();
    }

    @Event(R.id.iv_main_search)
    private void onSearchClick(View view) {
        OpenHandler.openSearch(context, 2);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only reloads; there is no page position to reset.
            obtainData();
        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // A null item at the tapped position opens nothing.
            Content content = (Content) musicianAdapter.getItem(position);
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    };

    public class TopPageChangeListener extends SimplePageChangeListener {
        private TextView title;
        private List<Content> contents;
        private ImageView icon;

        public TopPageChangeListener() {
        }

        public TopPageChangeListener(TextView title, List<Content> contents, ImageView icon) {
            this.icon = icon;
            this.title = title;
            this.contents = contents;
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * 推荐歌单  全部分类ViewHolde
     */
    private class TopRecommedViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.convenientBanner)
        private ConvenientBanner convenientBanner;
        @ViewInject(R.id.tv_screen)
        private TextView tvScreen;
        @ViewInject(R.id.item_View)
        private RelativeLayout item_View;
        @ViewInject(R.id.line)
        private RelativeLayout relline;
        @ViewInject(R.id.iv_screen)
        private ImageView ivScreenPic;
        @ViewInject(R.id.home_section_column_name)
        private TextView tvNameSelect;
        @ViewInject(R.id.iv_image_library_ic)
        private ImageView ivImageLibrary;
        @ViewInject(R.id.view)
        private View viewIcon;

        public TopRecommedViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

        }

        /**
         * The header label depends on type. The banner row is visible only for a non-empty list.
         * With two or more items the banner loops, shows dot indicators and turns pages every 2000
         * ms. With one item it neither loops nor turns, and its indicator uses transparent images.
         */
        public void setTopup(List<Content> contents) {
            if (type == 9) {
                tvNameSelect.setText("音乐人推荐");
                viewIcon.setVisibility(View.GONE);
                ivImageLibrary.setVisibility(View.VISIBLE);
            } else {
                tvNameSelect.setText("推荐歌单");
                viewIcon.setVisibility(View.GONE);
                ivImageLibrary.setVisibility(View.VISIBLE);
            }
            ivScreenPic.setOnClickListener(new OnClickScreen());
            if (contents != null && contents.size() > 0) {
                item_View.setVisibility(View.VISIBLE);
                if (contents.size() > 1) {
                    convenientBanner.setPageIndicator(
                            new int[]{R.mipmap.ic_page_indicator,
                                    R.mipmap.ic_page_indicator_focused});
                    convenientBanner.setCanLoop(true);
                    convenientBanner.startTurning(2000);
                } else {
                    convenientBanner.setPageIndicator(
                            new int[]{R.color.transparent,
                                    R.color.transparent});
                    convenientBanner.setCanLoop(false);
                }
                convenientBanner.setPages(cbViewHolderCreator, contents);
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                convenientBanner.setVerticalGravity(Gravity.CENTER);
                convenientBanner.setOnPageChangeListener(new TopPageChangeListener());
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            } else {
                item_View.setVisibility(View.GONE);
            }
        }

        /**
         * Each banner page gets its own TopItemHolder, so each page keeps its own image view.
         */
        private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
            @Override
            public TopItemHolder createHolder() {
                return new TopItemHolder();
            }
        };

        /**
         * 设置内容页面屏幕   选中结果
         */
        private class OnClickScreen implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The popup opens anchored at the banner row, with an empty label string and the
                // current type.
                new ScreenPopWindow().showScreenWindow(context, topRecommedViewHolde.item_View, "", type);
            }
        }

        /**
         * 轮播图片  holde
         */
        class TopItemHolder implements Holder<Content> {
            /**
             * Created in createView and reused by UpdateUI on every bind of this page.
             */
            private RatioImageView image;

            @Override
            public View createView(Context context) {
                image = new RatioImageView(context);
                // 16:9 weights for the banner image.
                image.setHorizontalWeight(16);
                image.setVerticalWeight(9);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item comes from the tag that UpdateUI sets on each bind, so a tap
                        // opens the item the page currently shows.
                        Content content = (Content) v.getTag(R.id.indexTag);
                        if (content != null) {
                            OpenHandler.openDetailMusic(content, context);
                        }
                    }
                });
                return image;
            }

            @Override
            public void UpdateUI(Context context, int position, Content data) {
                image.setTag(R.id.indexTag, data);
                GlideUtils.loaderImage(context, data.getImgUrl(), image);
            }
        }
    }

    /**
     * 内容模块   内容可是歌手，可以是歌单
     */
    private class OnClickScreenTab implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end events pair on mTabTitle, which stays null when type is neither 9 nor 10.
        MobclickAgent.onPageStart(mTabTitle); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mTabTitle);
        MobclickAgent.onPause(this);
    }

}
