/*
 * Shows the episode list of one Content, read from the fragment arguments under "content", in a
 * recycler list. The same list can be flipped in order, opened in a multi-select overlay, or
 * tapped to play. Taps go straight to the video-detail listener, except for rows past the first of
 * paid content, which open the purchase dialog instead. Both listeners are plain fields. Only the
 * detail listener's value at the time loadData runs is handed to the adapter, so
 * setVideoDetailListener must be called before the view is created.
 */
package com.torvevo.nmg.ui.course.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.course.adapter.CourseProgramListAdapter;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.pay.PayHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_course_program)
public class CourseProgramFragment extends BaseFragment {
    /**
     * Bundle key that loadData reads the serialized Content from.
     */
    public final static String EXTAR_CONTENT = "content";
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.base_loadrecycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    private CourseProgramListAdapter adapter;
    private Content content;
    private CourseVideoDetailOnClickListener mvideoDetailListener;
    private PayHandler.OnPayResultListener mOnPayResultListener;
    /**
     * Sort toggle state: 1 pairs with the default order icon and 0 with the up icon. Starting at 1
     * means the first press shows the up icon and sets 0.
     */
    private int orderby = 1;

    public void setVideoDetailListener(CourseVideoDetailOnClickListener videoDetailListener) {
        this.mvideoDetailListener = videoDetailListener;
    }

    public void setmOnPayResultListener(PayHandler.OnPayResultListener mOnPayResultListener) {
        this.mOnPayResultListener = mOnPayResultListener;
    }

    private int item_id;
    /**
     * Stays false when no Content argument is present; it is passed to the adapter once, in
     * loadData.
     */
    private boolean isAuditionType = false;//是否是试读型图文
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
     * The list is built here rather than in initView because loadData needs the injected views and
     * the arguments bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Pull-to-refresh and load-more are switched off because the whole list comes from the Content
     * argument, not from paging. getArguments() must be non-null, or the read below throws.
     */
    private void loadData(){
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setAutoLoadMore(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseProgramListAdapter();
        recyclerView.setAdapter(adapter);
        // A missing Content leaves the adapter empty and the total label unset, since
        // get_content_list does nothing then.
        content = (Content) getArguments().getSerializable(EXTAR_CONTENT);
        if(content != null){
            isAuditionType = content.IsAuditionType();
        }
        adapter.setAudition(isAuditionType);
        adapter.setVideoDetailListener(mvideoDetailListener);
        adapter.setRightMoreClickListener(new RightMoreClickListener());
        get_content_list();

    }

    /**
     *获取期数
     */
    private void get_content_list(){
        // getPlayUrl() must not return null, because its size() builds the total label. For
        // example, 12 entries show "共12期".
        if(content != null) {
            if(adapter!=null){
                adapter.clear();
            }
            List<ContentPlayerUrl> playUrl = content.getPlayUrl();
            tv_total.setText("共"+playUrl.size()+"期");
            // The list goes to the adapter in the order getPlayUrl returns it; clearing first
            // keeps a repeated call from stacking rows.
            adapter.setContents(playUrl);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 翻转期数列表顺序
     */
    private void get_content_listreverse(){
        if(content != null) {
            if(adapter!=null){
                adapter.clear();
            }
            List<ContentPlayerUrl> playUrl = content.getPlayUrl();
            tv_total.setText("共"+playUrl.size()+"期");
            // Collections.reverse works in place on whatever list getPlayUrl returns, so the next
            // press reverses that list again.
            Collections.reverse(playUrl);
            adapter.setContents(playUrl);
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * 排序按钮切换图标并翻转列表；期数选择按钮打开选择页
     */
    @Event({R.id.tv_order,R.id.tv_menu})
    private void OrderClick(View view){
        // Example: with orderby 1, a press loads the up icon, sets orderby to 0 and reverses the
        // list; a second press restores the default icon and reverses the list back.
        if(view.getId() == R.id.tv_order){
            Drawable drawable;
            if(orderby == 0){
                drawable = getResources().getDrawable(R.mipmap.folk_program_list_order_icon);
                orderby = 1;
            }else{
                drawable = getResources().getDrawable(R.mipmap.folk_program_list_order_up_icon);
                orderby = 0;
            }
            // setCompoundDrawables draws using the drawable's own bounds, so without this call the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_order.setCompoundDrawables(drawable,null,null,null);
            get_content_listreverse();
        }else if(view.getId() == R.id.tv_menu){
            openSelectionsFrag();
        }
    }

    /**
     * 期数选择
     */
    private void openSelectionsFrag() {
        // The overlay is a child fragment placed in this fragment's select_container. It is added
        // to the back stack so that Back, or the overlay's own popBackStack, removes it.
        // commitAllowingStateLoss lets the commit run even after state was saved.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The adapter's current contents are passed rather than the Content's list, together with
        // the Content and the pay listener.
        CourseProgramSelectFragment selectionsFragment = CourseProgramSelectFragment.newInstance(adapter.getContents(),content,mOnPayResultListener);
        transaction.add(R.id.select_container, selectionsFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 条目点击事件
     */
    LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (adapter.getContents() != null) {
                ContentPlayerUrl info = adapter.getContents().get(position);
                final int url_code = info.getNumber() - 1;
                if(content.isIfPay()){//是否为付费内容
                    if(position == 0 ){//开放点播试听
                        if(mvideoDetailListener!=null){
                            mvideoDetailListener.onClickCourseItemListener(info,position);
                        }
                    }else{
                        if(content!=null){
                            // Paid rows other than the top one go to the purchase dialog, which
                            // gets the detail and pay listeners plus the tapped item and position.
                            OpenDialog.openUserCouserVipDialog(getActivity(),false,content,mvideoDetailListener,mOnPayResultListener,info,position);
                        }
                    }
                }else{
                    if(mvideoDetailListener!=null){
                        mvideoDetailListener.onClickCourseItemListener(info,url_code);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 右侧更多按钮
     */
    public class RightMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(content!=null){
                String title = content.getTitle();
                List<HideMoreBean> showitems = new ArrayList<HideMoreBean>();
                HideMoreBean titlebean = new HideMoreBean(title,HideMoreBean.moreTypeTitle,content);
                HideMoreBean xiazai = new HideMoreBean("下载",HideMoreBean.moreTypeDown,content);
                HideMoreBean pinglun = new HideMoreBean("评论",HideMoreBean.moreTypeComment,content);
                HideMoreBean share = new HideMoreBean("分享",HideMoreBean.moreTypeShare,content);
                showitems.add(titlebean);
                showitems.add(xiazai);
                showitems.add(pinglun);
                showitems.add(share);
                if(showitems!=null&&showitems.size()>0){
                    com.torvevo.nmg.ui.handle.OpenDialog.openShowItemMoreDialog(context,showitems);
                }
            }

        }
    }
}
