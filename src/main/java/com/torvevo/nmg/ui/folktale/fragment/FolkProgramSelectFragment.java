/*
 * Shows the episode list handed over by FolkProgramFragment in a selection overlay, where items
 * are ticked and then downloaded. newInstance stores the list, and onViewCreated shows it through
 * a FolkProgramListAdapter set to type 1 with this fragment attached. Select-all sets or clears
 * the IsSelect flag on every item and redraws once. The download button gathers the ticked items
 * and passes them to DownPathLoadDataHandler once storage permissions are granted. Complete pops
 * the back stack, which closes the overlay.
 */
package com.torvevo.nmg.ui.folktale.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.folktale.adapter.FolkProgramListAdapter;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_folk_selections_program)
public class FolkProgramSelectFragment  extends BaseFragment{
    @ViewInject(R.id.base_recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.select_all)
    private CheckBox select_all;


    private FolkProgramListAdapter adapter;
    private DownPathLoadDataHandler downPathLoadDataHandler;
    private List<Content> folkProList;
    /**
     * This must be set before the view is created, because onViewCreated passes it to the adapter.
     */
    private FolkProgramFragment.VipPayOnClickListener onVipPayOnClickListener;

    public void setOnVipPayOnClickListener(FolkProgramFragment.VipPayOnClickListener onVipPayOnClickListener) {
        this.onVipPayOnClickListener = onVipPayOnClickListener;
    }

    /**
     * Build instances here so the list is stored; if the list is null, select-all and deselect-all
     * do nothing.
     */
    public static FolkProgramSelectFragment newInstance(List<Content> folkProList){
        FolkProgramSelectFragment fragment = new FolkProgramSelectFragment();
        fragment.setFolkProList(folkProList);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FolkProgramListAdapter();
        // The adapter is given this fragment and type 1, which sets it apart from the plain list
        // on the parent page.
        adapter.setFragment(this);
        adapter.setType(1);

        recyclerView.setAdapter(adapter);

        downPathLoadDataHandler = new DownPathLoadDataHandler(context);

        adapter.setOnVipPayOnClickListener(onVipPayOnClickListener);

        adapter.setContents(folkProList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false when no list was given and true only if every adapter item is flagged; an
     * empty adapter list also returns true.
     */
    private boolean isSelectedAll(){
        if(folkProList==null){
            return false;
        }else{
            boolean isAll = true;
            for(Content content : adapter.getContents()){
                if(!content.IsSelect()){
                    isAll = false;
                    break;
                }
            }
            return isAll;
        }
    }

    /**
     * Public so the checkbox's text and checked state can be brought back in line with the item
     * flags from outside this class.
     */
    public void setSelect_allState(){
        if(isSelectedAll()){
            select_all.setText(" 取消全选");
            select_all.setChecked(true);
        }else{
            select_all.setText(" 全选");
            select_all.setChecked(false);
        }
    }


    @Event({R.id.select_all,R.id.complete,R.id.tv_down})
    private void btnClick(View view){

        if (view.getId() == R.id.select_all){
            // By the time the click arrives, the CheckBox has already toggled, so isChecked gives
            // the new state.
            if(select_all.isChecked()){
                select_all.setText(" 取消全选");
                selectAll();
            }else{
                select_all.setText(" 全选");
                deselectAll();
            }
            // A single full refresh after all flags change shows every checkbox update at once.
            adapter.notifyDataSetChanged();

        }else if(view.getId() == R.id.complete){
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack();

        }else if(view.getId()==R.id.tv_down){
            // The list is final so the permission callback below can read it; it holds only the
            // items flagged at the moment of the tap.
            final List<Content> downList = new ArrayList<>();
            if(adapter.getContents()!=null && adapter.getContents().size()>0){
                for(Content content : adapter.getContents()){
                    if(content.IsSelect()){
                        downList.add(content);
                    }
                }
            }
            if(downList.size()==0){
                showToast("未勾选下载项");
            }else{
                if (adapter != null) {
                    final PermissionCallBack permissionCallBack = new PermissionCallBack() {
                        @Override
                        public void onGranted(String permission) {
                            if (downPathLoadDataHandler != null) {
                                downPathLoadDataHandler.getDownloadDataDetail(downList);
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(context, "请授权该应用 " + permission + " 权限!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDeniedWithNeverAsk(String permission) {
                            Toast.makeText(context, "请去手机设置授权该应用" + permission + " 权限!", Toast.LENGTH_SHORT).show();
                        }
                    };

                    // Downloading starts only from onGranted. A denial shows a toast naming the
                    // permission, and a denial with "never ask again" shows a message pointing to
                    // system settings.
                    PermissionManager.getInstance().requestEachCombined(getActivity(), permissionCallBack,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

        }
    }

    /**
     * Flags are set on the adapter's items; folkProList is used only as the null check.
     */
    private void selectAll(){
        if(folkProList==null){
            return;
        }else{
            for(Content content : adapter.getContents()){
                content.setIsSelect(true);
            }
            select_all.setChecked(true);
        }
    }

    private void deselectAll(){
        if(folkProList==null){
            return;
        }else{
            for(Content content : adapter.getContents()){
                content.setIsSelect(false);
            }
            select_all.setChecked(false);
        }
    }

    public void setFolkProList(List<Content> folkProList) {
        this.folkProList = folkProList;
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
