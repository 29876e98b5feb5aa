/*
 * Shows the paged comment list for one digital album and lets the user post a top-level comment or
 * a reply. The album id arrives through a sticky DigitalAlbumEvent handled by onMessageEvent, and
 * loadData sends nothing while that id is still zero. Pull-to-refresh and each successful post
 * reload from the first page, while the adapter's load-more hook fetches the next page of 10. The
 * adapter is given this fragment as its listener: onChildeCommentListener stores the comment to
 * reply to, and replyOrPublish turns it into the reply id that setAlbumComment sends.
 */
package com.torvevo.nmg.ui.digitalalbum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.digitalalbum.adapter.RVDigitalAlbumCommentAdapter;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumCommentListener;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumCommentEntity;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumCommentLists;
import com.torvevo.nmg.ui.handle.BRVAHCallBackHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.LogUtils;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通评论fragment
 */
public class DigitalAlbumCommentFragment extends BaseFragment implements DigitalAlbumCommentListener {

    private RecyclerView       rvList;

    private SwipeRefreshLayout srlRefresh;

    private RVDigitalAlbumCommentAdapter mAdapter;

    private List<MultiItemEntity> mData;

    /**
     * Zero means no album id has arrived yet, and loadData returns early while it stays zero.
     */
    private int digitalAlbumId;

    private EditText etComment;

    private TextView commentPub;

    /**
     * Page cursor with a page size of 10; loadData moves it to the first or the next page, and a
     * failed load-more rolls it back.
     */
    private PageOne page = new PageOne(10);

    /**
     * The comment chosen as reply target. While it is non-null, replyOrPublish sends a reply
     * instead of a top-level comment, and setAlbumComment clears it once the request is sent.
     */
    private DigitalAlbumCommentLists childeComment;
    private int                      childePostion;

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.fragment_album_comment_srl_rv, container, false );
        // Registering before loadData lets a sticky DigitalAlbumEvent that was already posted set
        // digitalAlbumId in time, because EventBus delivers sticky events on registration.
        // Otherwise the first loadData would see id 0 and send nothing.
        EventBusUtil.register ( this );
        rvList = ( RecyclerView ) view.findViewById ( R.id.rv_list );
        srlRefresh = ( SwipeRefreshLayout ) view.findViewById ( R.id.srl_refresh );
        etComment = ( EditText ) view.findViewById ( R.id.comment_edit );
        commentPub = ( TextView ) view.findViewById ( R.id.comment_pub );

        // mData is still null at this point; loadData replaces it with a fresh list for each
        // request.
        mAdapter = new RVDigitalAlbumCommentAdapter ( mData, this );
        LinearLayoutManager layoutManager = new LinearLayoutManager ( mActivity );
        rvList.setLayoutManager ( layoutManager );
        rvList.setAdapter ( mAdapter );
        loadData ( true );
        initListener ();
        return view;
    }

    @Override
    protected void obtainData() {

    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
        // Removing the sticky event keeps a fragment registered later from picking up this album's
        // id when it registers.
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
                DigitalAlbumCommentFragment.this.loadData ( true );
            }
        } );
        mAdapter.setOnLoadMoreListener ( new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载下一页
                DigitalAlbumCommentFragment.this.loadData ( false );
            }
        }, rvList );
        //发表评论
        commentPub.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                DigitalAlbumCommentFragment.this.replyOrPublish ();
            }
        } );

    }

    private void loadData ( final boolean isRefresh ) {
        if ( digitalAlbumId == 0 ) {
            return;
        }
        // A new list for each request, so each response fills only its own page's rows; setData
        // hands this list to the handler.
        mData = new ArrayList<> ();
        if ( isRefresh ) {
            page.setFirstPage ();
        } else {
            page.nextPage ();
        }
        BRVAHCallBackHandler handler = new BRVAHCallBackHandler ( srlRefresh, mAdapter, isRefresh ) {
            @Override
            public void onSuccess ( String result ) {
                // Each parsed comment is wrapped as a Digital_ALBUM_COMMENT item, in the order the
                // response lists them.
                List<DigitalAlbumCommentLists> comment_list = JsonParser.parseDigitalAlbumComment ( result ).getComment_list ();

                for ( int i = 0; i < comment_list.size (); i++ ) {
                    DigitalAlbumCommentLists bean = comment_list.get ( i );
                    mData.add ( new DigitalAlbumCommentEntity ( DigitalAlbumCommentEntity.Digital_ALBUM_COMMENT,bean ) );
                }
            }

            @Override
            public void onError ( Throwable ex, boolean isOnCallback ) {
                super.onError ( ex, isOnCallback );
                // The retry footer asks for the same page again.
                if ( !isRefresh ) {
                    page.rollBackPage ();
                }
            }

            @Override
            public List<MultiItemEntity> setData() {
                return mData;
            }
        };
        // The handler is given the same page size, 10, that the request asks for.
        handler.setPageSize ( page.getPageSize () );
        Api.get_digitalalbumcomment_lists ( digitalAlbumId, page, handler );
    }

    //获取上个fragment传递过来的专辑id
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent ( DigitalAlbumEvent event ) {
        if ( event == null ) {
            return;
        }
        // Events of any other type are ignored, so only the album-id event changes digitalAlbumId.
        if ( event.getType () == DigitalAlbumEvent.TYPE_DIGITAL_ALBUM_ID ) {
            digitalAlbumId = event.getDigitalAlbumId ();
            LogUtils.e ( digitalAlbumId );
        }
    }

    //获取评论回复对象
    @Override
    public void onChildeCommentListener ( DigitalAlbumCommentLists comment, int position ) {
        childeComment = comment;
        childePostion = position;
        etComment.requestFocus ();

        InputMethodManager inputMethodManager = ( InputMethodManager ) etComment.getContext ().getSystemService ( Context.INPUT_METHOD_SERVICE );
        // toggleSoftInput flips the keyboard, so it hides the keyboard if it is already open.
        inputMethodManager.toggleSoftInput ( 0, InputMethodManager.HIDE_NOT_ALWAYS );
    }

    //回复、发表评论
    public void replyOrPublish() {
        // With a reply target, its id is sent as the reply id; the target is cleared once the
        // reply is sent, so the next publish is a plain comment. Without one, reply id 0 posts a
        // top-level comment.
        if ( null != childeComment ) {
            // If the target's id is empty, nothing is sent and the target stays set. A non-numeric
            // id makes Integer.parseInt throw NumberFormatException.
            String reply_id = childeComment.getId ();
            if ( !TextUtils.isEmpty ( reply_id ) ) {
                setAlbumComment(Integer.parseInt(reply_id));
            }
        } else {
            setAlbumComment(0);
        }
    }

    private void setAlbumComment(int reply_id) {
        // When the user is not logged in, only the login screen opens, and childeComment is not
        // cleared on this branch.
        if (!User.getInstance().isLogined()) {
            //跳转登陆页面
            OpenHandler.openUserLogin(context);
        } else {
            //防空处理
            String content = etComment.getEditableText().toString().replace(" ","");
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论内容不能为空~");
                return;
            }
            CommentHandler
                    .add_album_comment(digitalAlbumId, reply_id, etComment, getActivity(), new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean isSuccess, int position) {
                            if (isSuccess) {
                                // A successful post reloads the list from the first page.
                                loadData(true);
                            }
                        }
                    });
            // The target is cleared as soon as the request starts, before its outcome is known, so
            // a failed reply is not sent again as a reply on the next publish.
            childeComment = null;
        }
    }



}
