/*
 * Shows the filter labels for one content type and opens a result screen when a child label is
 * tapped. initView reads the type from the intent, sets the title and wires a
 * SelectSectionAdapter. obtainData calls loadData, which fetches grouped labels for that type and
 * hands the parsed list to the adapter, so it expects initView to have read the type first.
 * labelList is shared between the fetch callback and the click handler, so taps rely on the fetch
 * having completed. A tap clears every other selection, marks the tapped child and sends it as a
 * one-element list to the screen chosen by type.
 */
package com.torvevo.nmg.ui.musician;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.course.activity.CourseScreenResultActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalalbmScreenResultActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleListActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.screen.SelectSectionAdapter;
import com.torvevo.nmg.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部分类 界面
 */
@ContentView(R.layout.activity_all_classcify)
public class AllClasscifyActivity extends BaseActivity {


    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    // 销毁当前界面
    @ViewInject(R.id.iv_base_back)
    private ImageView back;

    private SelectSectionAdapter adapter;//分类标签 适配器

    /**
     * Key of the int extra holding the type; a missing extra reads as 0.
     */
    public static final String INTENT_KEY_TYPE = "type";//分类标签 类型

    /**
     * Set only in the fetch callback, so it stays null until the request succeeds; the click
     * handler iterates it directly.
     */
    private List<Column> labelList;//标签分类数据源
    //全部分类
    @ViewInject(R.id.tv_all_classcify)
    private TextView allClasscifyTV;

    //分类ids
    private String lableIds;

    //分类数据类型
    private int type;

    @ViewInject(R.id.recycleView)
    private RecyclerView recyclerView;

    @Override
    protected void initView() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        // A type of 0 falls to the else branches below, which give the song-list title and open
        // ScreenResultActivity.
        type = getIntent().getIntExtra(INTENT_KEY_TYPE, 0);

        // Types without their own branch here, such as 16, also get the song-list title.
        if (type == 7) {//有声
            tvTitle.setText("筛选有声");
        } else if (type == 9) {//歌单
            tvTitle.setText("筛选歌单");
        } else if (type == 3) {//视频
            tvTitle.setText("筛选视频");

        } else if (type == 18) {//精品课程
            tvTitle.setText(getResourceString(R.string.str_channecourse));
        } else {
            tvTitle.setText("筛选歌单");
        }
        back.setVisibility(View.VISIBLE);


        // The adapter starts empty and loadData fills it through addContents.
        adapter = new SelectSectionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        //点击事件
        adapter.setmOnItemChildsClickListener(new SelectSectionAdapter.OnItemChildsClickListener() {

            // Clearing all children before marking the tapped one keeps at most one label
            // selected, so data holds exactly that one label; for example, tapping group 1, child
            // 2 unselects every other child and sends only that Column.
            @Override
            public void onClick(View v, int groupPosition, int childPosition) {
                //先把之前的选中置否
                for (Column column : labelList) {
                    // Each group needs a non-null child list here, and labelList itself must
                    // already be loaded.
                    List<Column> childLabelList = column.getChildColumns();
                    for (Column childLabel : childLabelList) {
                        childLabel.setIsSelect(false);
                    }
                }
                List<Column> data = new ArrayList<>();
                Column label = labelList.get(groupPosition).getChildColumns().get(childPosition);
                label.setIsSelect(true);
                // One refresh after the flags change redraws both the old and the new selection.
                adapter.notifyDataSetChanged();
                data.add(label);
                if (data != null && data.size() > 0) {
                    if (type == 7) {
                        // Type 7 wraps the list in a Bundle, while the other branches use putExtra
                        // directly; either way the receiver finds it under the "list" extra.
                        Intent intent = new Intent(context, FolkTaleListActivity.class);//跳转 故事列表
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) data);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(context, ScreenResultActivity.class);
                        intent.putExtra("style", type);
                        intent.putExtra("list", (Serializable) data);
                        context.startActivity(intent);

                    } else if (type == 18) {
                        // The tapped label's item type goes along as the itemType extra, and the
                        // launch happens only when openUserLogin returns true.
                        int itemType = data.get(0).getItemType();
                        if (OpenHandler.openUserLogin(context)) {
                            Intent intent = new Intent(context, CourseScreenResultActivity.class);
                            intent.putExtra("itemType", itemType);
                            intent.putExtra("style", type);
                            intent.putExtra("list", (Serializable) data);
                            context.startActivity(intent);
                        }
                        ToastUtils.showToast("教程筛选结果页面");
                    } else if (type == 16) {
                        // Type 16 opens the digital album result screen.
                        Intent intent = new Intent(context, DigitalalbmScreenResultActivity.class);
                        intent.putExtra("style", type);
                        intent.putExtra("list", (Serializable) data);
                        context.startActivity(intent);

                    } else {
                        // Every remaining type, 9 and 0 included, shares the generic result screen
                        // with type 3.
                        Intent intent = new Intent(context, ScreenResultActivity.class);
                        intent.putExtra("style", type);
                        intent.putExtra("list", (Serializable) data);
                        context.startActivity(intent);//跳转 筛选 结果页面
                    }

                } else {
                    ToastUtils.showToast("暂无筛选项,遗憾离去~");
                }
            }
        });

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
        loadData();
    }


    //获取标签 数据  点击标签跳转进相应的分类列表中去了
    private void loadData() {
        // Requests the labels for the current type; the result is parsed into top-level columns
        // that each carry child columns.
        Api.get_model_lable(type, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                labelList = JsonParser.get_model_lable(result);
                // The list reaches the adapter before any preselection flags are set, so the later
                // notifyDataSetChanged is what shows them.
                adapter.addContents(labelList);
                // Preselection runs only with a non-empty list and non-empty lableIds; a child is
                // marked when its id's text appears within lableIds, so "5,8" marks the children
                // with ids 5 and 8.
                if (labelList != null && labelList.size() > 0
                        && !TextUtils.isEmpty(lableIds)) {
                    for (Column label : labelList) {
                        List<Column> childLabelList = label.getChildColumns();
                        for (Column childLabel : childLabelList) {
                            if (lableIds.contains(String.valueOf(childLabel.getId()))) {
                                childLabel.setIsSelect(true);
                            }
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            public void onFinished() {
                super.onFinished();
            }
        });

    }

    /**
     * Runs the parent's mini-fragment setup first and then setMiniFragment.
     */
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }
}
