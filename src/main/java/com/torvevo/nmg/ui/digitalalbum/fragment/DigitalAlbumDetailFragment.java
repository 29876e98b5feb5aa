/*
 * Shows a digital album's intro text and its tracks in one pull-to-refresh list, and starts
 * playback or a purchase when a track is tapped. The album id comes from a sticky
 * DigitalAlbumEvent. refresh builds type-0 intro rows from each section's intext, followed by
 * type-2 track rows. It keeps the sections and tracks in fields, then posts the sections as a
 * DigitalAlbumEvent of type TYPE_DIGITAL_ALBUM_DETAIL_SECTIONS. loadMore fetches further pages of
 * 8 and appends only tracks, both to the adapter and to contentLists, which the click handler
 * converts into the Content list it plays from. setData uses each response's row count to decide
 * whether more pages may follow.
 */
package com.torvevo.nmg.ui.digitalalbum.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.common.DataTransCenter;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.digitalalbum.DialogDigitalAlbumBuyUtil;
import com.torvevo.nmg.ui.digitalalbum.adapter.RVDigitalAlbumDetailAdapter;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailEntity;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailSections;
import com.torvevo.nmg.ui.digitalalbum.vo.GetDigitalAlbumDetail;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 数字专辑：专辑简介页面
 */
public class DigitalAlbumDetailFragment extends BaseFragment {

    private   RecyclerView       rvList;

    private SwipeRefreshLayout srlRefresh;

    private RVDigitalAlbumDetailAdapter mAdapter;

    private List<MultiItemEntity>             mData;
    /**
     * Sections from the last successful refresh. The first section alone decides whether the album
     * is paid and supplies the id, title and price used for buying; the whole list is what refresh
     * broadcasts.
     */
    private List<DigitalAlbumDetailSections>  digitalAlbumDetailSections;
    /**
     * Every track loaded so far: refresh's page first, then each load-more page appended in order.
     * This keeps its indices in step with the track rows in the adapter.
     */
    private List<DigitalAlbumDetailContentListsBean> contentLists;
    private int                               digitalAlbumId;

    /**
     * Page cursor with a size of 8; setData compares each response's row count against this size.
     */
    private PageOne page = new PageOne ( 8 );

    /**
     * Set when a load-more request fails, so the next loadMore asks for the same page again
     * instead of advancing. refresh clears it.
     */
    private boolean loadMoreFailed;


    @Override
    protected void initView() {


    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.fragment_base_srl_rv, container, false );
        // Registered before refresh so a pending sticky album-id event can set digitalAlbumId
        // before refresh checks it.
        EventBusUtil.register ( this );

        srlRefresh = ( SwipeRefreshLayout ) view.findViewById ( R.id.srl_refresh );
        rvList = ( RecyclerView ) view.findViewById ( R.id.rv_list );

        mAdapter = new RVDigitalAlbumDetailAdapter ( mData );
        mAdapter.bindToRecyclerView ( rvList );
        LinearLayoutManager layoutManager = new LinearLayoutManager ( mActivity );
        rvList.setLayoutManager ( layoutManager );
        rvList.setAdapter ( mAdapter );
        mAdapter.disableLoadMoreIfNotFullPage ();

        refresh ();
        initListener ();
        return view;
    }

    @Override
    protected void obtainData() {


    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
        // Clearing the sticky event keeps a fragment registered later from receiving this album's
        // id.
        DigitalAlbumEvent stickyEvent = EventBusUtil.getStickyEvent ( DigitalAlbumEvent.class );
        if ( null != stickyEvent ) {
            EventBusUtil.removeStickyEvent ( stickyEvent );
        }
        EventBusUtil.unregister ( this );
    }

    @Override
    protected void initEvent() {
    }


    private void initListener() {
        srlRefresh.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DigitalAlbumDetailFragment.this.refresh ();
            }
        } );
        mAdapter.setOnLoadMoreListener ( new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载下一页
                DigitalAlbumDetailFragment.this.loadMore ();
            }
        }, rvList );

        mAdapter.setOnItemChildClickListener ( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick ( BaseQuickAdapter adapter, View view, int position ) {
                if (view.getId ()== R.id.ll_digital_album){
                    // Turns the adapter position into an index into contents by counting the intro
                    // items ahead of the tracks.
                    for ( int i = 0; i < mAdapter.getData ().size (); i++ ) {
                        // Every type-0 row in the adapter is counted, not only those above the
                        // tapped one. This works because refresh puts all intro rows before the
                        // tracks. Example: intro rows at positions 0 and 1 and a tapped track at 3
                        // give index 3 − 2 = 1, the second track.
                        if ( mAdapter.getData ().get ( i ).getItemType () == 0 ) {
                            position-=1;
                        }
                    }
                    // Nothing happens on a tap until both tracks and sections have loaded.
                    if (contentLists!=null&&contentLists.size ()>0&&digitalAlbumDetailSections!=null&&digitalAlbumDetailSections.size ()>0){
                        DigitalAlbumDetailSections digitalAlbumDetailSections = DigitalAlbumDetailFragment.this.digitalAlbumDetailSections.get ( 0 );
                        // "1" marks a paid album; any other value, null included, takes the free
                        // branch.
                        final String ifPay = digitalAlbumDetailSections.getIfPay ();
                        List<Content> contents = DataTransCenter.getInstance ().contentDetailLists2Content ( contentLists,DigitalAlbumDetailFragment.this.digitalAlbumDetailSections, digitalAlbumId );
                        Content content= contents.get ( position );
                        if ("1".equals ( ifPay )){
                            // A track whose isIfPay is true is played on its own. Otherwise the
                            // buy dialog offers the album using the first section's id, title and
                            // price.
                            if (content.isIfPay ()){
                                OpenHandler.playAccompany ( mActivity,content );
                                OpenHandler.jumpSongPlayActivity ( mActivity,2 );
                            }else {
                                new DialogDigitalAlbumBuyUtil ( mActivity, new DialogDigitalAlbumBuyUtil.DialogDigitalAlbumBuyCallback() {
                                    @Override
                                    public void buyCallback() {
                                        buy (digitalAlbumDetailSections.getId (), digitalAlbumDetailSections.getPrice ());
                                    }
                                } ).showDialog ( digitalAlbumDetailSections.getTitle (), digitalAlbumDetailSections.getPrice () );

                            }
                        }else {
                            // The free branch hands the whole converted list and the tapped index
                            // to the player, then opens the play screen with mode 2, as the paid
                            // branch does.
                            OpenHandler.playMulityMusic ( mActivity,contents,position );
                            OpenHandler.jumpSongPlayActivity ( mActivity,2 );
                        }
                    }
                   }
            }
        } );
    }
    /**
     * Wraps the section id and price in a Content and opens the pay dialog only when
     * OpenHandler.openUserLogin(context) returns true.
     */
    private void buy ( String id, String docCharge ) {
        Content content = new Content ();
        content.setId ( id );
        content.setPrice ( docCharge );
        if (OpenHandler.openUserLogin(context)) {
            OpenDialog.openPayDialog(context, 0, content, 2, null);
        }
    }

    private void refresh() {
        if ( digitalAlbumId == 0 ) {
            return;
        }
        page.setFirstPage ();
        loadMoreFailed = false;
        mData = new ArrayList<> ();
        // Load-more stays off while the first page is fetched; onError turns it back on, and on
        // success setData decides.
        mAdapter.setEnableLoadMore ( false );
        Api.get_digitalalbum_detail ( digitalAlbumId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess ( String result ) {
                LogUtils.e ( result );
                GetDigitalAlbumDetail getDigitalAlbumDetail = JsonParser.parseDigitalAlbumDetail ( result );
                digitalAlbumDetailSections = getDigitalAlbumDetail.getSections ();
                for ( int i = 0; i < digitalAlbumDetailSections.size (); i++ ) {
                    DigitalAlbumDetailSections digitalAlbumDetailSections = DigitalAlbumDetailFragment.this.digitalAlbumDetailSections.get ( i );
                    String intext = digitalAlbumDetailSections.getIntext ();
                    // A section with empty intext adds no row, so the number of intro rows can be
                    // anywhere from zero to the number of sections.
                    if (!TextUtils.isEmpty ( intext )){
                        DigitalAlbumDetailEntity       digitalAlbumDetailEntity      = new DigitalAlbumDetailEntity ( 0, intext );
                        mData.add ( digitalAlbumDetailEntity );
                    }
                }
                // contentLists is replaced rather than appended, so a refresh drops tracks from
                // earlier load-more pages.
                contentLists = getDigitalAlbumDetail.getContent_lists ();
                for ( int i = 0; i < contentLists.size (); i++ ) {
                    DigitalAlbumDetailContentListsBean contentListsBean = contentLists.get ( i );
                    DigitalAlbumDetailEntity           entity3          = new DigitalAlbumDetailEntity ( 2, contentListsBean );
                    mData.add ( entity3 );
                }


                // The row count passed to setData includes intro rows, which affects its page-size
                // check.
                setData ( true, mData );
            }

            @Override
            public void onError ( Throwable ex, boolean isOnCallback ) {
                // After a failed refresh the adapter keeps its old rows and load-more is enabled
                // again.
                mAdapter.setEnableLoadMore ( true );
                srlRefresh.setRefreshing ( false );
            }

            @Override
            public void onCancelled ( CancelledException cex ) {
            }

            @Override
            public void onFinished() {
                // The sections event is posted after success and after failure alike. After a
                // failure it carries whatever sections an earlier refresh stored, or null if none
                // did.
                srlRefresh.setRefreshing ( false );
                DigitalAlbumEvent digitalAlbumEvent = new DigitalAlbumEvent ( DigitalAlbumEvent.TYPE_DIGITAL_ALBUM_DETAIL_SECTIONS );
                digitalAlbumEvent.setDigitalAlbumDetailSections ( digitalAlbumDetailSections );
                EventBusUtil.postDigalAlbumEvent ( digitalAlbumEvent );
            }
        } );
    }

    private void loadMore() {
        if ( digitalAlbumId == 0 ) {
            return;
        }
        // The page is advanced before the request is sent, unless a failed page is retried, and
        // mData is replaced by a list holding only the tracks of this page.
        if ( !loadMoreFailed ) {
            page.nextPage ();
        }
        loadMoreFailed = false;
        mData = new ArrayList<> ();
        Api.get_digitalalbum_detail ( digitalAlbumId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess ( String result ) {
                LogUtils.e ( result );
                GetDigitalAlbumDetail getDigitalAlbumDetail = JsonParser.parseDigitalAlbumDetail ( result );
                List<DigitalAlbumDetailContentListsBean> contentListsBeans = getDigitalAlbumDetail.getContent_lists ();
                for ( int i = 0; i < contentListsBeans.size (); i++ ) {
                    DigitalAlbumDetailContentListsBean contentListsBean = contentListsBeans.get ( i );
                    DigitalAlbumDetailEntity           entity3          = new DigitalAlbumDetailEntity ( 2, contentListsBean );
                    mData.add ( entity3 );
                }


                // contentLists must already hold refresh's tracks; appending keeps it aligned with
                // the adapter rows that the click handler indexes.
                contentLists.addAll ( contentListsBeans );
                setData ( false, mData );
            }

            @Override
            public void onError ( Throwable ex, boolean isOnCallback ) {
                // loadMoreFail shows the adapter's retry footer; a retry calls loadMore again, and
                // it reuses the page because this flag is set.
                loadMoreFailed = true;
                mAdapter.loadMoreFail ();
            }

            @Override
            public void onCancelled ( CancelledException cex ) {

            }

            @Override
            public void onFinished() {

            }
        } );
    }

    private void setData ( boolean isRefresh, List list ) {
        int size = list == null ? 0 : list.size ();
        // A refresh replaces all rows, while a load-more page is appended only when it is
        // non-empty.
        if ( isRefresh ) {
            mAdapter.setNewData ( list );
        } else if ( size > 0 ) {
            mAdapter.addData ( list );
        }
        // Example: a refresh with 2 intro rows and 6 tracks gives 8 rows, equal to the page size,
        // so loadMoreComplete keeps paging on although only 6 tracks came back. 1 intro row and 5
        // tracks give 6, fewer than 8, so loadMoreEnd stops paging. An empty load-more page also
        // ends paging.
        if ( size < page.getPageSize () ) {
            //不足一页时结束加载更多
            mAdapter.loadMoreEnd ( false );
        } else {
            mAdapter.loadMoreComplete ();
        }
    }

    //获取上个fragment传递过来的专辑id
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( DigitalAlbumEvent event ) {
        if ( event == null ) {
            return;
        }
        // Only the album-id type is handled; other types, including the sections event refresh
        // posts, are ignored here.
        if ( event.getType () == DigitalAlbumEvent.TYPE_DIGITAL_ALBUM_ID ) {
            digitalAlbumId = event.getDigitalAlbumId ();
            LogUtils.e ( digitalAlbumId );
        }
    }

}
