/*
 * A filter panel that fetches label groups with get_model_lable(7) and shows each group's child
 * labels in a list capped at a maximum height. Children whose ids appear in the lableIds string
 * given to newInstance start out selected. The bottom area and the complete button both pop this
 * panel off the back stack. Only complete then gathers the selected children and opens
 * FolkTaleListActivity with them. labelList is filled by the request callback, so completing
 * before data arrives only closes the panel.
 */
package com.torvevo.nmg.ui.folktale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.folktale.FolkTaleListActivity;
import com.torvevo.nmg.ui.folktale.adapter.FolkSelectSectionAdapter;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.MaxHeightRecycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  -------------- 筛选的弹出栏 --------
 *
 */

@ContentView(R.layout.fragment_folk_screening)
public class FolkScreeningFragment extends BaseFragment{

    @ViewInject(R.id.base_recycler_view)
    private MaxHeightRecycleView recycleview;

    private FolkSelectSectionAdapter adapter;


    public static FolkScreeningFragment newInstance(String lable_ids){
        FolkScreeningFragment fragment = new FolkScreeningFragment();
        fragment.setLableIds(lable_ids);
        return fragment ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void loadData() {
        adapter = new FolkSelectSectionAdapter();
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置列表最大高度为210dp
        int maxHeight = Utils.dip2px(getActivity(),210);
        recycleview.setmMaxHeight(maxHeight);
        recycleview.setAdapter(adapter);

        get_model_lable();
    }

    private void get_model_lable() {
        Api.get_model_lable(7, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                labelList = JsonParser.get_model_lable(result);
                // The adapter gets the list before the flags are set; the single notify after the
                // loop then shows the preselection.
                adapter.addContents(labelList);
                // Preselection is skipped when nothing was parsed or no ids were passed.
                if(labelList!=null && labelList.size()>0 && !TextUtils.isEmpty(lableIds)){
                    for (Column column : labelList) {
                        // Each group's child list is iterated directly, so it must not be null.
                        for (Column childColumn : column.getChildColumns()) {
                            // A child is preselected when its id, as text, equals one of the
                            // ids in the lableIds string.
                            if (Arrays.asList(lableIds.split("\\D+")).contains(String.valueOf(childColumn.getId()))) {
                                childColumn.setIsSelect(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Event(R.id.bottom)
    private void bottomClick(View view){
        FragmentManager fragmentManager = getFragmentManager();
        // Tapping the bottom area closes the panel without reading any selection.
        fragmentManager.popBackStack();
    }

    @Event(R.id.complete)
    private void  viewClick(View view){
        FragmentManager fragmentManager = getFragmentManager();
        // The panel is popped first, but the collection and activity launch below still run in
        // this same call.
        fragmentManager.popBackStack();

        List<Column> selectedColumns = new ArrayList<>();
        if (labelList == null) {
            return;
        }
        for (Column column : labelList) {
            for (Column childColumn : column.getChildColumns()) {
                if (childColumn.getIsSelect()) {
                    selectedColumns.add(childColumn);
                }
            }
        }

        // No activity opens when no child is selected.
        if (selectedColumns != null && selectedColumns.size() > 0) {
            Intent intent = new Intent(getActivity(), FolkTaleListActivity.class);
            Bundle bundle = new Bundle();
            // The ArrayList is Serializable, so the cast holds; FolkTaleListActivity reads it
            // under the "list" key.
            bundle.putSerializable("list", (Serializable) selectedColumns);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }


    /**
     * Null until get_model_lable's callback runs; viewClick returns early while it is null.
     */
    private List<Column> labelList;

    /**
     * Set through newInstance before the view exists, and read only when the labels arrive.
     */
    private String lableIds;

    public void setLableIds(String lableIds){
        this.lableIds =lableIds;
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
}
