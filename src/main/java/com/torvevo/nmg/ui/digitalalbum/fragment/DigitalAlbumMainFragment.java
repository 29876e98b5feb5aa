/*
 * Shows the digital album home screen: a recommend banner header, a row of sort tiles and a grid
 * of album cards, loaded page by page from Api.get_digitalalbum_homepage with the current sort
 * order. refresh rebuilds the whole list from the first page, while loadMore appends the next
 * page. Both share the page object, and refreshCount lets a refresh invalidate load-more replies
 * still in flight. setData applies either result to the adapter and decides whether more pages
 * remain. Child clicks open album details through an event bus post, switch the sort order, or
 * open a reused buy dialog that leads to payment after login.
 */
package com.torvevo.nmg.ui.digitalalbum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.common.DataTransCenter;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.digitalalbum.DialogDigitalAlbumBuyUtil;
import com.torvevo.nmg.ui.digitalalbum.DigitalAlbumDetailActivity;
import com.torvevo.nmg.ui.digitalalbum.adapter.DigitalAlbumMainAdapter;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumMianEntity;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumOrderBy;
import com.torvevo.nmg.ui.digitalalbum.vo.GetDigitalAlbumHomePage;
import com.torvevo.nmg.ui.digitalalbum.vo.RecommendListsBean;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.TopViewHolder;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class DigitalAlbumMainFragment extends BaseFragment {
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvList;

    /**
     * Shared by refresh and loadMore: refresh resets it to the first page and loadMore advances
     * it, so both requests read the same page position.
     */
    private PageOne page = new PageOne();
    // set when the last load-more failed, so the retry asks for the same page
    private boolean loadMoreFailed;
    // bumped by every refresh, so load-more replies sent before it are dropped
    private int refreshCount;

    private DigitalAlbumMainAdapter mAdapter;
    /**
     * Still null when the adapter is built in onCreateView; every parsed reply then replaces it
     * with a new list.
     */
    private List<DigitalAlbumMianEntity> mData;

    /**
     * Sort order sent with every request; it starts at 1, the id of the first tile, so that tile
     * is shown selected on the first load.
     */
    private int mOrderBy = 1;

    /**
     * Created on the first buy click and reused after that.
     */
    private DialogDigitalAlbumBuyUtil dialogDigitalAlbumBuyUtil;
    // album the reused buy dialog currently refers to
    private String buyId;
    private String buyPrice;

    public static DigitalAlbumMainFragment newInstance() {
        return new DigitalAlbumMainFragment();
    }

    /**
     * Left empty; the views are found and wired in onCreateView.
     */
    @Override
    protected void initView() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_srl_rv, container, false);
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rvList = view.findViewById(R.id.rv_list);

        mAdapter = new DigitalAlbumMainAdapter(mData);
        // Four columns; each item reports its own span out of these four through the lookup below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        rvList.setLayoutManager(gridLayoutManager);
        // 设置子项的Span模式
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.getData().get(position).getSpanSize();
            }
        });
        rvList.setAdapter(mAdapter);

        // Runs each time the view is created, so a recreated view always starts again from the
        // first page.
        refresh();

        // Must come after mAdapter and srlRefresh are set above, since it registers listeners on
        // both.
        initListener();
        return view;
    }

    private void initListener() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rvList);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_digital_album_home:
                        // The bean id is a string, while the event carries an int, so the id must
                        // be numeric for parseInt to succeed.
                        String digitalAlbumId = mAdapter.getData().get(position).getmDigitalAlbumContentListsBean().getId();
                        DigitalAlbumEvent digitalAlbumEvent = new DigitalAlbumEvent(DigitalAlbumEvent.TYPE_DIGITAL_ALBUM_ID);
                        digitalAlbumEvent.setDigitalAlbumId(Integer.parseInt(digitalAlbumId));
                        // Posted before the activity starts; the Intent carries no extras, so the
                        // detail screen gets the album id only from this event.
                        EventBusUtil.postDigalAlbumEvent(digitalAlbumEvent);
                        startActivity(new Intent(mActivity, DigitalAlbumDetailActivity.class));
                        break;
                    case R.id.ll_img_text:
                        int orderById = mAdapter.getData().get(position).getmDigitalAlbumOrderBy().getId();
                        // Tile 4 opens another screen instead of re-sorting, so mOrderBy keeps its
                        // old value.
                        if (orderById == 4) {
                            OpenHandler.openAllClasscifyActivity(context, 16);
                        } else {
                            // Example: tapping the price tile sets mOrderBy to 3, and the refresh
                            // rebuilds the tiles with the third one marked selected.
                            mOrderBy = orderById;
                            refresh();
                        }
                        break;
                    case R.id.tv_now_buy:
                        DigitalAlbumContentListsBean bean = mAdapter.getData().get(position).getmDigitalAlbumContentListsBean();
                        showDialogBuy(bean.getId(), bean.getTitle(), bean.getPrice());
                        break;
                }
            }
        });
    }

    /**
     * The callback reads the buyId and buyPrice fields at click time rather than the parameters,
     * so the reused dialog always buys the album it was last shown for.
     */
    private void showDialogBuy(final String id, String title, final String price) {
        buyId = id;
        buyPrice = price;
        if (dialogDigitalAlbumBuyUtil == null) {
            dialogDigitalAlbumBuyUtil = new DialogDigitalAlbumBuyUtil(getActivity(), new DialogDigitalAlbumBuyUtil.DialogDigitalAlbumBuyCallback() {
                @Override
                public void buyCallback() {
                    buy(buyId, buyPrice);
                }
            });
        }
        dialogDigitalAlbumBuyUtil.showDialog(title, price);
    }

    private void buy(String id, String price) {
        Content content = new Content();
        content.setId(id);
        content.setPrice(price);
        // The pay dialog opens only when openUserLogin returns true.
        if (OpenHandler.openUserLogin(context)) {
            OpenDialog.openPayDialog(context, 0, content, 2, null);
        }
    }

    /**
     * Resets the page, bumps refreshCount so any pending load-more reply is ignored, and clears
     * loadMoreFailed so the next load-more advances past the first page.
     */
    private void refresh() {
        page.setFirstPage();
        refreshCount++;
        loadMoreFailed = false;
        Api.get_digitalalbum_homepage(mOrderBy, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                GetDigitalAlbumHomePage getDigitalAlbumHomePage = JsonParser.parseDigitalAlbumHomePage(result);
                // If parsing yields null, the adapter keeps its old content and only the spinner
                // is stopped below.
                if (getDigitalAlbumHomePage != null) {
                    // A fresh list per reply, so the list already handed to the adapter is not
                    // appended to, even when another request of this screen answers first.
                    mData = new ArrayList<>();
                    //add head
                    List<RecommendListsBean> recommendListsBeanList = getDigitalAlbumHomePage.getRecommend_lists();
                    // Removing the old banner first keeps repeated refreshes from stacking
                    // headers.
                    mAdapter.removeAllHeaderView();
                    List<Content> allcontent = DataTransCenter.getInstance().recommendLists2Content(recommendListsBeanList);
                    View headView = getHeadView(allcontent);
                    mAdapter.addHeaderView(headView);

                    // The tiles are rebuilt on every refresh so that the selected flag follows the
                    // current mOrderBy.
                    mData.add(new DigitalAlbumMianEntity(3, 1, new DigitalAlbumOrderBy(1, R.drawable.selector_album_ic_new, "新品上架", mOrderBy == 1)));
                    mData.add(new DigitalAlbumMianEntity(3, 1, new DigitalAlbumOrderBy(2, R.drawable.selector_album_ic_hot, "热销排行", mOrderBy == 2)));
                    mData.add(new DigitalAlbumMianEntity(3, 1, new DigitalAlbumOrderBy(3, R.drawable.selector_album_ic_price, "价格", mOrderBy == 3)));
                    mData.add(new DigitalAlbumMianEntity(3, 1, new DigitalAlbumOrderBy(4, R.drawable.selector_album_ic_type, "分类", mOrderBy == 4)));

                    List<DigitalAlbumContentListsBean> digitalAlbumContentListsBeanList = getDigitalAlbumHomePage.getContent_lists();
                    for (int i = 0; i < digitalAlbumContentListsBeanList.size(); i++) {
                        DigitalAlbumContentListsBean digitalAlbumContentListsBean = digitalAlbumContentListsBeanList.get(i);
                        mData.add(new DigitalAlbumMianEntity(4, 4, digitalAlbumContentListsBean));
                    }
                    // setData leaves the four tiles out of its page-size check.
                    setData(true, mData);

                }
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The list is left as it was; load-more is turned back on and the spinner stops.
                mAdapter.setEnableLoadMore(true);
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadMore() {
        // The page advances only after a load that did not fail, so a retry asks for the same page.
        if (!loadMoreFailed) {
            page.nextPage();
        }
        loadMoreFailed = false;
        // Example: a load-more sent while refreshCount is 2, answered after a pull-to-refresh has
        // made it 3, is dropped, so a page from the old list is not appended to the new one.
        final int requestRefresh = refreshCount;
        Api.get_digitalalbum_homepage(mOrderBy, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                LogUtils.e(result);
                GetDigitalAlbumHomePage getDigitalAlbumHomePage = JsonParser.parseDigitalAlbumHomePage(result);
                if (getDigitalAlbumHomePage != null) {
                    // Holds only the new page, which setData appends to the adapter's existing
                    // items.
                    mData = new ArrayList<>();
                    List<DigitalAlbumContentListsBean> digitalAlbumContentListsBeanList = getDigitalAlbumHomePage.getContent_lists();

                    for (int i = 0; i < digitalAlbumContentListsBeanList.size(); i++) {
                        DigitalAlbumContentListsBean digitalAlbumContentListsBean = digitalAlbumContentListsBeanList.get(i);
                        mData.add(new DigitalAlbumMianEntity(4, 4, digitalAlbumContentListsBean));
                    }
                    setData(false, mData);
                } else {
                    // An unparsable reply counts as a failure, so the next loadMore asks for the
                    // same page again.
                    loadMoreFailed = true;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                loadMoreFailed = true;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fewer albums than a page means the last page; the four sort tiles of a refresh are not
     * counted. On a refresh the end footer is hidden, and null
     * data counts as 0.
     */
    private void setData(boolean isResher, List data) {
        // Example with a page size of 10: a refresh with 4 tiles and 7 albums gives 11 - 4 = 7,
        // which is below 10, so loading ends with the footer hidden; a load-more returning 10
        // albums calls loadMoreComplete and allows another page.
        final int size = data == null ? 0 : data.size();
        if (isResher) {
            mAdapter.setNewData(data);
        } else {
            // An empty load-more page adds nothing, and its size of 0 falls below the page size,
            // so loading ends.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size - (isResher ? 4 : 0) < page.getPageSize()) {
            mAdapter.loadMoreEnd(isResher);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private View getHeadView(List<Content> bannerBeans) {
        // Inflated with the list's parent for layout parameters but not attached, because the
        // adapter adds it as a header.
        View mHeadView = mActivity.getLayoutInflater().inflate(R.layout.base_top_recommend_layout,
                (ViewGroup) rvList.getParent(), false);
        TopViewHolder mViewHolder = new TopViewHolder(mHeadView);
        mViewHolder.setPointMiddle(false);
        mViewHolder.setup(bannerBeans);
        return mHeadView;
    }

    /**
     * Left empty; listeners are set in initListener.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Left empty; the first load is started by refresh in onCreateView.
     */
    @Override
    protected void obtainData() {

    }
}
