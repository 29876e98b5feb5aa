/*
 * Shows a full-screen filter popup anchored below a view. The popup lists label groups fetched
 * from the server for a given type, with child labels whose ids appear in lableIds marked as
 * already selected. showScreenWindow stores the context, ids and type, builds the list and its
 * SelectSectionAdapter, starts loadDatamodelLable and then shows the window. The async callback
 * fills labelList and hands the same Column objects to the adapter. ScreenSelectItemAdapter
 * toggles their isSelect flags, and the complete button's viewClick reads those flags to pick the
 * screen it opens.
 */
package com.torvevo.nmg.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.folktale.FolkTaleListActivity;
import com.torvevo.nmg.ui.musician.ScreenResultActivity;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.nmg.view.MaxHeightRecycleView;
import com.torvevo.nmg.view.SupportPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ScreenPopWindow {

    private Context context;
    private SupportPopupWindow popupWindow;

    /**
     * Holds numeric ids separated by any non-digit characters, in the form containsId splits them.
     */
    private String lableIds;
    private SelectSectionAdapter adapter;
    private MaxHeightRecycleView recycleview;
    /**
     * Chooses which label set loadDatamodelLable fetches and what the complete button opens. 7
     * opens FolkTaleListActivity, 3 opens nothing, and any other value opens ScreenResultActivity.
     */
    private int type;
    /**
     * Null until the load callback parses a result. If complete is tapped before that, the
     * selection is empty and only the toast is shown.
     */
    private List<Column> labelList;
    private RelativeLayout progressScreen;


    public ScreenPopWindow() {

    }


    /**
     * Must be called before anything else. Each call overwrites the stored context, ids and type
     * and builds a new popup.
     */
    public void showScreenWindow(Context mContext, View view, String lableIds, int type) {

        this.context = mContext;
        this.lableIds = lableIds;
        this.type = type;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.pop_show_screen, null);

        progressScreen = (RelativeLayout) layout.findViewById(R.id.loading_layout);
        TextView complete = (TextView) layout.findViewById(R.id.complete);
        complete.setOnClickListener(new viewClick());

        recycleview = (MaxHeightRecycleView) layout.findViewById(R.id.base_recycler_view);
        adapter = new SelectSectionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(layoutManager);
        // The inner list is capped at 210dp converted to pixels and scrolls past that height.
        int height = Utils.dip2px(context, 210.0F);
        recycleview.setmMaxHeight(height);
        recycleview.setAdapter(adapter);

        // The load starts before the popup exists. This is fine because its callback only touches
        // adapter, labelList and progressScreen, which are already assigned.
        loadDatamodelLable();

        popupWindow = new SupportPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The semi-transparent black background dims the screen behind the filter. A non-null
        // background is also what lets outside touches dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xaa000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // From Android 7.0 on, limit the height so the window opens below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // Example: with a screen 1920 px tall and the anchor's visible bottom at 300 px, the
            // window height becomes 1620 px.
            int heightBelowAnchor = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(heightBelowAnchor);
            popupWindow.showAsDropDown(view, 0, 0);
        } else {
            popupWindow.showAsDropDown(view, 0, 0);
        }


    }







    /**
     * Splits ids on runs of non-digits and compares each part exactly, so with ids "12,34" the id
     * "34" matches but "3" does not.
     */
    private boolean containsId(String ids, String id) {
        for (String part : ids.split("[^0-9]+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the label groups for type asynchronously. onSuccess parses them and passes the same
     * list object to the adapter, so marking a child as selected here is seen by the adapter after
     * the notify. onFinished hides the loading overlay.
     */
    private void loadDatamodelLable() {
        Api.get_model_lable(type, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                labelList = JsonParser.get_model_lable(s);
                adapter.addContents(labelList);

                // Preselects each child column whose id, as a string, matches an id in lableIds.
                // This is skipped when nothing was parsed or no ids were passed.
                if (labelList != null && labelList.size() > 0 && !TextUtils.isEmpty(lableIds)) {
                    for (Column column : labelList) {
                        List<Column> columns = column.getChildColumns();
                        for (Column child : columns) {
                            if (containsId(lableIds, String.valueOf(child.getId()))) {
                                child.setIsSelect(true);
                            }
                        }
                    }
                }

                // The notify comes after the preselection so the preselected children are drawn in
                // their selected color.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (progressScreen != null) {
                    progressScreen.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Collects every selected child across all groups, in group order, and then always dismisses
     * the popup.
     */
    private class viewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            ArrayList<Column> colums = new ArrayList<>();
            if (labelList != null) {
                for (Column column : labelList) {
                    List<Column> columns = column.getChildColumns();
                    for (Column child : columns) {
                        if (child.getIsSelect()) {
                            colums.add(child);
                        }
                    }
                }
            }

            // Type 7 passes the list as a Serializable in a Bundle under "list". Other types
            // except 3 pass it as an extra "list" together with "style" = type. Type 3 starts
            // nothing, but the popup is still dismissed.
            if (colums != null && colums.size() > 0) {
                if (type == 7) {
                    Intent intent = new Intent(context, FolkTaleListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", colums);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if(type != 3) {

                    Intent intent = new Intent(context, ScreenResultActivity.class);
                    intent.putExtra("style", type);
                    intent.putExtra("list", colums);
                    context.startActivity(intent);
                }

            } else {
                // An empty selection only shows the toast, and the popup is still closed below.
                ToastUtils.showToast("暂无筛选项,遗憾离去~");
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
