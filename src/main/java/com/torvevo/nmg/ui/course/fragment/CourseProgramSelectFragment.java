/*
 * Shows an overlay where episodes can be ticked and then downloaded. The parent builds it through
 * newInstance, which passes the list, the Content and the pay listener through setters rather than
 * arguments. Each ContentPlayerUrl keeps its own isSelect flag, and the select-all checkbox is
 * kept in step with whether every item is ticked. Download gathers the ticked items. Paid content
 * is sent to the purchase dialog, while free content first asks for the external storage
 * permissions and then hands the items to DownPathLoadDataHandler.
 */
package com.torvevo.nmg.ui.course.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.course.adapter.CourseProgramListAdapter;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.pay.PayHandler;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_folk_selections_program)
public class CourseProgramSelectFragment extends BaseFragment {
    @ViewInject(R.id.select_all)
    private CheckBox select_all;
    @ViewInject(R.id.base_recycler_view)
    private RecyclerView recyclerView;
    /**
     * Set by newInstance. When it is null, the select-all helpers return early, although they loop
     * over the adapter's contents rather than this field.
     */
    private List<ContentPlayerUrl> folkProList;
    private CourseProgramListAdapter adapter;
    private DownPathLoadDataHandler downPathLoadDataHandler;
    @ViewInject(R.id.iv_vip)
    private ImageView iv_vip;
    private Content content;
    /**
     * Copied from the Content in onViewCreated. It stays false when no Content was given, so the
     * download button then goes straight to the permission request.
     */
    private boolean ifPay = false;
    private PayHandler.OnPayResultListener mOnPayResultListener;
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setmOnPayResultListener(PayHandler.OnPayResultListener mOnPayResultListener) {
        this.mOnPayResultListener = mOnPayResultListener;
    }

    /**
     * This form leaves the Content and the pay listener null, so the VIP badge keeps its layout
     * state and ifPay stays false.
     */
    public static CourseProgramSelectFragment newInstance(List<ContentPlayerUrl> folkProList) {
        CourseProgramSelectFragment fragment = new CourseProgramSelectFragment();
        fragment.setFolkProList(folkProList);
        return fragment;
    }

    public static CourseProgramSelectFragment newInstance(List<ContentPlayerUrl> folkProList,Content content,PayHandler.OnPayResultListener listener) {
        CourseProgramSelectFragment fragment = new CourseProgramSelectFragment();
        fragment.setFolkProList(folkProList);
        fragment.setContent(content);
        fragment.setmOnPayResultListener(listener);
        return fragment;
    }

    /**
     * The recycler view is set up here because it is injected by the time onViewCreated runs. Type
     * 1 and the fragment reference tell the shared list adapter it serves this overlay, and the
     * contents are set after the adapter is attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(content!=null){
            if(content.isIfPay()){
                iv_vip.setVisibility(View.VISIBLE);
            }else {
                iv_vip.setVisibility(View.GONE);
            }
            ifPay = content.isIfPay();
        }
        adapter = new CourseProgramListAdapter();
        adapter.setFragment(this);
        adapter.setType(1);
        recyclerView.setAdapter(adapter);
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);

        adapter.setContents(folkProList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false when no list was given. It stops at the first unticked item, so with 3 items
     * and the second unticked it returns false there. An empty adapter list gives true, because
     * the loop never runs.
     */
    private boolean isSelectedAll() {
        if (folkProList == null) {
            return false;
        }
        boolean result = true;
        for (ContentPlayerUrl info : adapter.getContents()) {
            if (!info.isSelect()) {
                result = false;
                break;
            }
        }
        return result;
    }

    //列表item选择框变化后再点击刷新全选按钮
    public void refreshSelectAllState(){
        if (isSelectedAll()) {
            select_all.setText(" 取消全选");
            select_all.setChecked(true);
        } else {
            select_all.setText(" 全选");
            select_all.setChecked(false);
        }
    }
    /**
     * A CheckBox has already toggled by the time its click handler runs, so isChecked() here reads
     * the new state. notifyDataSetChanged then redraws every row's box.
     */
    @Event({R.id.select_all,R.id.complete,R.id.tv_down})
    private void btnClick(View view){
        if(view.getId() == R.id.select_all){
            if (select_all.isChecked()) {
                select_all.setText(" 取消全选");
                selectAll();
            } else {
                select_all.setText(" 全选");
                deselectAll();
            }
            adapter.notifyDataSetChanged();
        }else  if(view.getId() == R.id.complete){
            // Pops this overlay off the back stack that the parent's child transaction pushed it
            // onto.
            getFragmentManager().popBackStack();
        }else if(view.getId() ==  R.id.tv_down){
            // Kept final so the permission callback below can use it.
            final List<ContentPlayerUrl> downList = new ArrayList<>();
            if(adapter.getContents() != null && adapter.getContents().size()>0){
                for(ContentPlayerUrl contentInfo: adapter.getContents()){
                    if(contentInfo.isSelect()){
                        downList.add(contentInfo);
                    }
                }
            }
            if(downList.size() == 0){
                showToast("未勾选下载项");
            }else{
                if(ifPay){//是否为付费内容
                    // Paid content opens the purchase dialog with no detail listener or item and
                    // position 0, and nothing is downloaded on this path.
                    OpenDialog.openUserCouserVipDialog(context,false,content,null,mOnPayResultListener,null,0);
                }else{
                    if (adapter == null) {
                        return;
                    }
                    // Both storage permissions are requested together. Only onGranted starts the
                    // download; the denied callbacks show a toast naming the permission.
                    PermissionManager.getInstance().requestEachCombined(getActivity(), new PermissionCallBack() {
                        @Override
                        public void onGranted(String permission) {
                            if (downPathLoadDataHandler != null) {
                                downPathLoadDataHandler.getDownloadDataDetailCourse(downList,content);
                            }

                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(context, "请授权该应用 " + permission + " 权限!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDeniedWithNeverAsk(String permission) {
                            Toast.makeText(context, "请去手机设置授权该应用 " + permission + " 权限!", Toast.LENGTH_SHORT).show();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }
    //选择所有
    private void selectAll() {
        if (folkProList == null) {
            return;
        }
        for (ContentPlayerUrl info : adapter.getContents()) {
            info.setIsSelect(true);
        }
        select_all.setChecked(true);
    }

    //取消所有
    private void deselectAll() {
        if (folkProList == null) {
            return;
        }
        for (ContentPlayerUrl info : adapter.getContents()) {
            info.setIsSelect(false);
        }
        select_all.setChecked(false);
    }

    public void setFolkProList(List<ContentPlayerUrl> folkProList) {
        this.folkProList = folkProList;
    }

    /**
     * Sets the checkbox text and state from isSelectedAll, so it needs the view to be created
     * first.
     */
    public void setSelect_allState(){
        if (isSelectedAll()) {
            select_all.setText(" 取消全选");
            select_all.setChecked(true);
        } else {
            select_all.setText(" 全选");
            select_all.setChecked(false);
        }
    }
}
