/*
 * Lists the episodes of one program, whose id, content type and price come from the arguments, one
 * page at a time in the order set by orderby. get_content_list is the one request path, and first
 * load, pull refresh, the sort toggle and next page all call it. Its callback clears the adapter
 * only on the first page. Item clicks check isPay and the item's audition type before playing.
 * Locked items, the adapter's VIP callback and the selection overlay all lead to the same pay
 * dialogs, and a successful payment posts PaySuccessBean on EventBus.
 */
package com.torvevo.nmg.ui.folktale.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.folktale.PaySuccessBean;
import com.torvevo.nmg.ui.folktale.adapter.FolkProgramListAdapter;
import com.torvevo.nmg.ui.handle.CallbackHandle;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.pay.PayHandler;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_folk_program)
public class FolkProgramFragment extends BaseFragment {
    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    @ViewInject(R.id.tv_order)
    private TextView tv_order;

    private FolkProgramListAdapter adapter;
    private List<Content> contents;
    private PageOne pageOne;
    private int item_id;
    /**
     * Only OrderClick changes this value, toggling it between 0 and 1, and every request sends the
     * current value.
     */
    private int orderby = 1; //排序默认为1
    public static String INTENT_KEY_STORYCONTENT_TYPE = "StoryContentType";
    private int storyContentType;
    public static String INTENT_KEY_PRICE = "Price";
    private String price;
    /**
     * Set through setIsPay and read at click time; while it is false, every item plays without any
     * pay check.
     */
    private boolean isPay;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData configures the injected views, so it can only run once the view exists.
        loadData();
    }

    private void loadData() {
        pageOne = new PageOne();
        pageOne.setPageSize(0);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setAutoLoadMore(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FolkProgramListAdapter();
        recyclerView.setAdapter(adapter);
        Bundle bundle = getArguments();
        item_id = bundle.getInt("id");
        storyContentType = bundle.getInt(INTENT_KEY_STORYCONTENT_TYPE);
        price = bundle.getString(INTENT_KEY_PRICE);
        adapter.setOnVipPayOnClickListener(new onVipPayOnClickListener());
        // The arguments are read before the first request because the request needs item_id.
        get_content_list();
    }

    // 获取内容列表
    private void get_content_list() {
        CallbackHandle callbackHandle = new CallbackHandle(swipeRefreshLayout,recyclerView,pageOne){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    // Parsing errors anywhere in this block are caught and printed, leaving the
                    // list and total as they were.
                    contents = JsonParser.get_content_list(result,item_id);

                    JSONObject resonse = new JSONObject(result);
                    JSONObject jsonObject = resonse.getJSONObject("page");
                    int total = jsonObject.getInt("total_contents");
                    // The total comes from the response's page object, so a total_contents of 24
                    // shows 共24期.
                    tv_total.setText("共"+total+"期");

                    // After a refresh or a sort change, the page is reset, so the old items are
                    // removed here instead of being kept alongside the new ones.
                    if(pageOne.isFirstPage()){
                        adapter.clear();
                    }

                    adapter.setContents(contents);
                    adapter.notifyDataSetChanged();
                    if (recyclerView!=null){
                        // Only the batch just fetched is passed on, not the adapter's whole list.
                        recyclerView.notifyMoreFinish(contents);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // orderby and pageOne are read when the request is built, so callers must update them
        // before calling.
        Api.get_content_list(item_id,orderby,pageOne,callbackHandle);
    }

    @Event({R.id.tv_order,R.id.tv_menu})
    private void OrderClick(View view){

        if (view.getId() == R.id.tv_order){
            Drawable imgDrawable ;
            // This toggles the sort: when orderby is 0 it becomes 1 with the plain order icon,
            // otherwise it becomes 0 with the up icon.
            if (orderby == 0){
                imgDrawable = getResources().getDrawable(R.mipmap.folk_program_list_order_icon);
                orderby = 1;
            }else {
                orderby = 0;
                imgDrawable = getResources().getDrawable(R.mipmap.folk_program_list_order_up_icon);
            }
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            imgDrawable.setBounds(0,0,imgDrawable.getMinimumWidth(),imgDrawable.getMinimumHeight());
            tv_order.setCompoundDrawables(imgDrawable,null,null,null);

            // A new sort order restarts at page one, so the callback replaces the list.
            pageOne.setFirstPage();
            get_content_list();


        }else if (view.getId() == R.id.tv_menu){
            openSelectionsFrag();
        }

    }


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            // The page is advanced before fetching, so the result is not treated as the first page
            // and the list is kept.
            pageOne.nextPage();
            get_content_list();
        }
    };


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            p("onRefresh");
            // A refresh resets to page one, so the callback clears the old items.
            pageOne.setFirstPage();
            get_content_list();
        }
    };


    LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View View, int position) {

            // Clicks are ignored when the list or the item at that position is null.
            if (adapter.getContents() != null && adapter.getContents().get(position) != null) {
                if(isPay){
                    // An audition type of 1 plays with no dialog; any other value opens a pay
                    // dialog.
                    if(adapter.getContents().get(position).getAuditionType()==1){
                        //免费
                        OpenHandler.playMulityMusic(context, adapter.getContents(), position);
                    }else{
                        // The pay dialogs sell the whole program: its id and price, not the item's.
                        Content content = new Content();
                        content.setStoryContentType(storyContentType);
                        content.setPrice(price);
                        content.setId(item_id);

                        if(storyContentType==1){
                            //用户挑选需要开通的内容
                            OpenDialog.openUserCouserVipDialog(context, false, content, null,
                                    new OnPayResult(),null,0);
                        }else{
                            //应版权方要求付费才能收听
                            OpenDialog.openUerVipDialog(getActivity(),"应版权方要求付费才能收听",true,content);
                        }
                    }
                }else{
                    // 不验证会员全部都是免费的
                    OpenHandler.playMulityMusic(context, adapter.getContents(), position);
                }
            }
        }
    };

    /**
     * This listener is shared by this page's adapter and the selection overlay. Unlike the item
     * click, it hands the clicked Content itself to the dialog.
     */
    private class onVipPayOnClickListener implements VipPayOnClickListener {
        @Override
        public void onClickListener(Content content) {
            if(content!=null){
                if(storyContentType==1){
                    //用户挑选需要开通的内容
                    OpenDialog.openUserCouserVipDialog(context, false, content, null,
                            new OnPayResult(),null,0);
                }else{
                    //应版权方要求付费才能收听
                    OpenDialog.openUerVipDialog(getActivity(),"应版权方要求付费才能收听",true,content);
                }
            }
        }
    }


    class OnPayResult implements PayHandler.OnPayResultListener {
        @Override
        public void onPayResultResh() {
            ToastUtils.showToast("开通成功");
            // Posting PaySuccessBean lets EventBus subscribers react to the purchase.
            EventBus.getDefault().post(new PaySuccessBean());
        }
    }

    // 打开选择的Frag
    private void openSelectionsFrag(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        // The overlay receives the adapter's current list and the same VIP listener, so its pay
        // clicks behave like this page's.
        FolkProgramSelectFragment folkProgramSelectFragment = FolkProgramSelectFragment.newInstance(adapter.getContents());
        folkProgramSelectFragment.setOnVipPayOnClickListener(new onVipPayOnClickListener());
        // The overlay is added over select_container and pushed on the back stack, so its complete
        // button's popBackStack removes it.
        mTransaction.add(R.id.select_container,folkProgramSelectFragment);
        mTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the change may then be missing after a restore.
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * Because isPay is read only when an item is clicked, calling this at any time affects later
     * clicks.
     */
    public void setIsPay(boolean isPay){
        this.isPay = isPay;
    }


    // --------- 友盟 统计页面 ---------
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("有声故事节目");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("有声故事节目");
    }
    // --------- 友盟 统计页面 ---------

    public interface VipPayOnClickListener{
        /**
         * vip未开通时的点击事件
         */
        void onClickListener(Content content);
    }
}
