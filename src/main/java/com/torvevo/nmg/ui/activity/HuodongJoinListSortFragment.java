/*
 * Shows an activity's entries in a paged, pull-to-refresh list and, when multiselect is on, lets
 * the user tick up to a set number of entries and submit them as one vote. Arguments read in
 * initView pick the activity, sort order, layout and selection limit. initData requests the
 * current page, parses it into a HuodongJoinListObj and hands the entries to the adapter through
 * setContentData. Refresh resets the page, load-more advances it, and a failed load rolls it back.
 * One HashSet of selected ids is shared by the checkbox touch filter, the checked-change listener,
 * the submit button and the adapter.
 */
package com.torvevo.nmg.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.torvevo.lib.lmrv.LoadMoreRecyclerView;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.api.AmJsonParser;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.activity.adapter.HuodongJoinlistAdapter;
import com.torvevo.nmg.ui.activity.bean.ApplyFormListItem;
import com.torvevo.nmg.ui.activity.bean.Result;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.OnActivityResultListener;
import com.torvevo.nmg.utils.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HuodongJoinListSortFragment extends BaseFragment implements OnActivityResultListener {

    @ViewInject(R.id.huodong_joinlist)
    private LoadMoreRecyclerView huodong_joinlist;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_submit)
    private TextView tvSubmitVote;

    public HuodongJoinlistAdapter getAdapter() {
        return adapter;
    }

    /**
     * Created in initView only for applyFormType 1 (two-column grid) or 2 (single column).
     */
    public HuodongJoinlistAdapter adapter;
    /**
     * Moved forward by load-more, reset by refresh and after a successful vote, and rolled back
     * when a load fails.
     */
    private Page page;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private User user;

    private int activityId;//赛事Id
    private int applyFormType;//赛事作品展示样式
    private int sortByWhat;//排序方式

    private boolean isMultiselect;//多选是否可用？
    private int multiselectNumber;//多选数量

    /**
     * Matched in onActivityResult to recognise results coming back from the detail screen.
     */
    private static int REQUESTCODE_CONTENTDETAIL = 3;
    /**
     * Last successfully parsed response, null until the first one arrives; the touch filter reads
     * its voted ids.
     */
    private HuodongJoinListObj huodongJoinListObj;
    private List<ApplyFormListItem> applyFormList;
    /**
     * Ids of the ticked entries, held at no more than multiselectNumber by ClickSelectListener;
     * cleared after a successful vote and by setIfNoCleanEdite.
     */
    private HashSet<Integer> selectedItemIdsSet;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = View.inflate(context, R.layout.fragment_huodong_joinlist, null);
        // Binds the @ViewInject fields and the @Event click handler to views in this layout;
        // without it those fields stay null.
        x.view().inject(this, inflate);
        return inflate;
    }

    @Override
    protected void initView() {
        // With no activityId argument this stays 0, and initData then sends no request.
        activityId = getArguments().getInt("activityId", 0);
        applyFormType = getArguments().getInt("applyFormType", 0);
        sortByWhat = getArguments().getInt("sortByWhat");
        isMultiselect = getArguments().getBoolean("isMultiselect",false);
        multiselectNumber = getArguments().getInt("multiselectNumber",0);
        page = new Page();
        user = User.getInstance();
        selectedItemIdsSet = new HashSet<Integer>();

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        huodong_joinlist.setOnLoadMoreListener(onLoadMoreListener);
        huodong_joinlist.setOnItemClickListener(onItemClickListener);
        huodong_joinlist.setHasFixedSize(false);
        huodong_joinlist.setAutoLoadMore(true);


        //申请表类型单列
        if (2 == applyFormType) {
            linearLayoutManager = new ScrollSmoothLineaerLayoutManager(context, LinearLayoutManager.VERTICAL, false, 300);
            huodong_joinlist.setLayoutManager(linearLayoutManager);
            adapter = new HuodongJoinlistAdapter(context, applyFormType);
            huodong_joinlist.setAdapter(adapter);

            //申请表类型分列
        } else if (1 == applyFormType) {
            gridLayoutManager = new GridLayoutManager(context, 2);
            huodong_joinlist.setLayoutManager(gridLayoutManager);
            adapter = new HuodongJoinlistAdapter(context, applyFormType);
            huodong_joinlist.setAdapter(adapter);
        }

        // Only in multiselect mode is the submit button shown and the adapter given the checkbox
        // change and touch listeners.
        if(isMultiselect){//多选活动显示
            tvSubmitVote.setVisibility(View.VISIBLE);
            adapter.setIsMultiselect(isMultiselect);
            adapter.setOnClickSelect(new ClickSelectListener());
            adapter.setOnTouchCheckbox(new OnCheckBoxTouch());

        }else{
            tvSubmitVote.setVisibility(View.GONE);
        }
    }

    //多选限制
    class OnCheckBoxTouch implements View.OnTouchListener{

        /**
         * Runs at ACTION_DOWN: returning true consumes the touch so the checkbox does not toggle,
         * and returning false lets the normal toggle go ahead. The view's tag must be the row's
         * ApplyFormListItem.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if(action==MotionEvent.ACTION_DOWN){

                int applyFormId = ((ApplyFormListItem) view.getTag()).getApplyFormId();
                // Needs a page to have loaded already, since huodongJoinListObj is null before
                // that.
                String voteApplyFormIds = huodongJoinListObj.getVoteApplyFormIds();
                //已经被投票状态::还没投票就不需要判断
                if(!TextUtils.isEmpty(voteApplyFormIds)&&!HuodongJoinListSortFragment.iFSelect(huodongJoinListObj.getVoteApplyFormIds(),applyFormId)){
                    showToast("作品已经投过票，请选择其他作品呦");
                    return true;

                    //最多选区
                }else if(selectedItemIdsSet.size() == multiselectNumber){
                    if(!selectedItemIdsSet.contains(applyFormId)){
                        showToast("已选中"+multiselectNumber+"个,快来投票吧~");
                        tvSubmitVote.setText("（" + selectedItemIdsSet.size() + "）投票");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        // Loads whatever page the page object currently points to.
        initData();
    }

    private void setContentData() {

        // Only this field changes; the layout manager chosen in initView stays in place.
        applyFormType = huodongJoinListObj.getApplyFormType();//申请表类型重新赋值

        // The statement after this one requires the host activity to be a HuodongJoinlistActivity,
        // and passes it the total count as a string.
        applyFormList = huodongJoinListObj.getApplyFormList();

        ((HuodongJoinlistActivity)getContext()).initJionCount(huodongJoinListObj.getCount() + "",isMultiselect);

        // On the first page (refresh or reload after voting) the old entries are removed before
        // the new ones are set; later pages go straight to setApplyFormList.
        if (page.isFirstPage()) {
            adapter.removeApplyFormList();
        }
        adapter.setApplyFormList(applyFormList);
        adapter.notifyDataSetChanged();
    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page moves forward before the request, so onError or a failed parse rolls it
            // back and the next attempt asks for the same page.
            page.nextPage();
            initData();
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            initData();
        }
    };


    private void initData() {
        if (0!=activityId)
            AmApi.getHuodongJoinListData(activityId,sortByWhat, page.getPageNo(), page.getPageSize(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String json) {

                    Gson gson = new Gson();
                    // Kept local so that a failed parse on this response can be detected even when
                    // an earlier response is still stored in the field.
                    HuodongJoinListObj parsed = null;
                    try {
                        JSONObject object = AmJsonParser.filterData(json);
                        // If parsing throws, the field keeps its previous value, but the checks
                        // below look only at this response.
                        parsed = gson.fromJson(object.toString(), HuodongJoinListObj.class);
                        if (null != parsed) {
                            huodongJoinListObj = parsed;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A response that cannot be parsed is handled like a network error: the page
                    // is rolled back and the list is told the load failed.
                    if (null == parsed) {
                        if (null != page) {
                            page.rollBackPage();
                        }
                        if (null != huodong_joinlist)
                            huodong_joinlist.notifyLoadFaild();
                        return;
                    }
                    if (null != huodongJoinListObj) {
                        setContentData();
                    }
                    if (null != huodong_joinlist && null != huodongJoinListObj) {
                        huodong_joinlist.notifyMoreFinish(huodongJoinListObj.getApplyFormList());

                    }


                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (null != page) {
                        page.rollBackPage();
                    }
                    if (null != huodong_joinlist)
                        huodong_joinlist.notifyLoadFaild();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls this after onSuccess, onError or onCancelled, so the refresh
                    // spinner stops in every case; the null check covers a view that no longer
                    // exists.
                    if (null == swipeRefreshLayout) return;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * RecyclerView的点击事件
     */
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The item is null-checked before building the intent, and no detail screen opens
            // without one.
            ApplyFormListItem item = adapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(getActivity(), HuodongJoinItemDetailActivity.class);
                intent.putExtra("applyFormId", item.getApplyFormId());
                intent.putExtra("applyFormStatus", 1);
                intent.putExtra("applyFormTitle", item.getApplyFormTitle());
                // The position comes back in the result so onActivityResult can update the same
                // row.
                intent.putExtra("position", position);
                intent.putExtra("comeFromSearch", false);
                intent.putExtra("isMultiselect", isMultiselect);
                startActivityForResult(intent, REQUESTCODE_CONTENTDETAIL);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the data intent must be non-null. If "position" is missing the first item
        // is updated, and a missing "zanCount" sets the count to 0.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CONTENTDETAIL) {
            int position = data.getIntExtra("position", 0);
            int zanCount = data.getIntExtra("zanCount", 0);
            if (null != adapter.getItem(position)) {
                adapter.getItem(position).setSupportCount(zanCount);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Event(value = R.id.tv_submit, type = View.OnClickListener.class)
    private void onClick(View view) {
        if(view==tvSubmitVote){
            if(selectedItemIdsSet==null||selectedItemIdsSet.size()<=0)
                return;
            // With one to multiselectNumber ids selected, the ids are sent as one comma-joined
            // string.
            if(selectedItemIdsSet.size()<=multiselectNumber){
                loadGoVote(getSelectedVoteItemIds());
            }else{
                showToast("至少选择"+multiselectNumber+"个呦");
            }

        }
    }

    /**
     * 去投票
     * @param applyFormIds
     */
    private void loadGoVote(String applyFormIds){
            // On success the selection is cleared and the list reloads from page one; when the
            // server rejects the vote its message is shown and the selection stays.
            AmApi.multiselectTopApplyForm(applyFormIds, activityId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Result result = AmJsonParser.getResult(json);
                    if (result.isSuccess()) {
                        showToast("投票成功呦！");
                        if(selectedItemIdsSet!=null)
                            selectedItemIdsSet.clear();
                        // The reload starts again from the first page, so the list is cleared.
                        page.setFirstPage();
                        initData();
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    showToast("投票失败，请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });

    }

    /**
     * 组装已经选中的applyFormId
     * @return
     */
    public String getSelectedVoteItemIds(){
        // Joins the ids with commas and then drops the trailing comma: {4,9} becomes "4,9," and
        // then "4,9", and an empty set gives "". HashSet iteration order is unspecified, so the id
        // order may vary.
        if(selectedItemIdsSet==null)return null;
        StringBuilder sb = new StringBuilder();
        if(selectedItemIdsSet!=null){
            Iterator<Integer> iterator = selectedItemIdsSet.iterator();
            while(iterator.hasNext()){
                Integer next = iterator.next();
                sb.append(String.valueOf(next));
                sb.append(",");
            }
            if(sb.length()>1){
                sb.deleteCharAt(sb.length()-1);
            }
            return sb.toString();
        }

        return sb.toString();
    }

    /**
     * Keeps the selected-id set in step with checkbox changes and updates the count on the submit
     * button.
     */
    class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            int applyFormId = ((ApplyFormListItem) compoundButton.getTag()).getApplyFormId();
            if (isChecked) {
                if (!selectedItemIdsSet.contains(applyFormId)) {//不存在加入

                    // Adds an id only while below the limit. With a limit of 2 and {8} selected,
                    // ticking 9 makes the size 2, sets the label to "(2)" and returns without
                    // passing the set to the adapter.
                    if (selectedItemIdsSet.size() < multiselectNumber)
                        selectedItemIdsSet.add(applyFormId);
                    if (selectedItemIdsSet.size() == multiselectNumber) {
                        tvSubmitVote.setText("（" + selectedItemIdsSet.size() + "）投票");
                        return;

                    }
                }

                // Below the limit the adapter receives the shared set; no redraw is requested on
                // this path.
                if (selectedItemIdsSet.size() < multiselectNumber) {
                    adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                }

            } else {
                if (selectedItemIdsSet.contains(applyFormId)) {//存在删除
                    // Unticking removes the id, and the adapter is redrawn so that boxes blocked
                    // at the limit reflect the smaller selection.
                    selectedItemIdsSet.remove(applyFormId);
                    if(selectedItemIdsSet!=null){
                        if (selectedItemIdsSet.size() < multiselectNumber) {
                            adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                        adapter.notifyDataSetChanged();

                    }

                }

            }
            // Reached on every path except the early return at the limit, so the label always
            // shows the current size.
            tvSubmitVote.setText("（" + selectedItemIdsSet.size() + "）投票");

        }
    }



    /**
     * 判断作品是否被选
     * @param voteApplyFormIds
     * @param applyFormId
     * @return  true 未被选中
     *          false 已被选中
     */
    public static boolean iFSelect(String voteApplyFormIds,int applyFormId ){

        // Returns true when the id is not among the voted ids, including when the string is null
        // or empty. The match is exact text, so "07" does not match 7.
        String[] strings = convertStrToArray(voteApplyFormIds);
        if(strings!=null){
            for (int i = 0; i < strings.length; i++) {
                if(strings[i].equals(String.valueOf(applyFormId))){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 按逗号分割字符串为数组，空串返回null
     * @param str
     * @return
     */
    public static String[] convertStrToArray(String str){
        String[] strArray=null;
        // A null or empty string gives null rather than an empty array. String.split drops
        // trailing empty parts, so "3,7," gives two elements, but "3,,7" keeps an empty middle
        // element.
        if(!TextUtils.isEmpty(str)){
            strArray=str.split(",");
        }
        return strArray;
    }

    /**
     * 多选不清选中状态
     */
    public void setIfNoCleanEdite() {
        // Clears the selection and resets the submit label to "(0)"; the adapter is not redrawn
        // here.
        if(this.selectedItemIdsSet!=null)
            selectedItemIdsSet.clear();
        if(this.selectedItemIdsSet!=null )
            tvSubmitVote.setText("（" + this.selectedItemIdsSet.size() + "）投票");
    }

}
