/*
 * Shows the user's subscriptions in a vertical list above a three-column grid of recommendations,
 * both filled from one subscribe-list request made when the screen loads its data. Tapping a
 * subscription opens its music detail. Its delete button opens a bottom sheet and then a confirm
 * dialog, then calls add_subscribe with 0 for that item; on success both lists are loaded again.
 */
package com.torvevo.nmg.ui.user;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.folktale.adapter.FolkSecListAdapter;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.adapter.MySubListAdapter;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mysubcribe_list)
public class MySubcribeActivity extends BaseActivity {

    @ViewInject(R.id.sub_recycleview)
    private RecyclerView sub_recycleview;
    @ViewInject(R.id.rem_recycleview)
    private RecyclerView rem_recycleview;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    private MySubListAdapter subAdapter;
    private FolkSecListAdapter recommendAdapter;
    /**
     * The last parsed response; a null parse result leaves it and the lists unchanged.
     */
    private Content content;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        center_title.setText("我的订阅");
        sub_recycleview.setLayoutManager(new LinearLayoutManager(this));
        subAdapter = new MySubListAdapter();
        subAdapter.setMySubClickLisener(new MySubClickLisener());
        subAdapter.setDelClickLisener(new MySubDelClickLisener());
        sub_recycleview.setAdapter(subAdapter);
        // Nested scrolling is turned off for both lists, so neither takes part in nested-scroll
        // handling with a parent view.
        sub_recycleview.setNestedScrollingEnabled(false);

        recommendAdapter = new FolkSecListAdapter();
        recommendAdapter.setType(1);
        rem_recycleview.setLayoutManager(new GridLayoutManager(this, 3));
        rem_recycleview.setAdapter(recommendAdapter);
        rem_recycleview.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void obtainData() {
        // Loaded once here rather than on each resume; later reloads come only after an
        // unsubscribe succeeds.
        get_subscribe_list();
    }

    /**
     * Parses the response with JsonParser.get_subscribe_list. The subscription rows come from
     * getSubscribe_lists and the grid from getCommend_lists of the same Content. A null result
     * leaves both lists as they were.
     */
    private void get_subscribe_list() {
        Api.get_subscribe_list(new CallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                content = JsonParser.get_subscribe_list(s);
                if (content != null) {
                    subAdapter.setContents(content.getSubscribe_lists());
                    subAdapter.notifyDataSetChanged();

                    // Both lists are replaced, so a refetch after an unsubscribe repeats nothing.
                    recommendAdapter.clear();
                    recommendAdapter.addContents(content.getCommend_lists());
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    @Event({R.id.iv_base_back})
    private void onBackIconClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:// 返回
                finish();
                break;

        }
    }

    /**
     * Shows a full-width dialog pinned to the bottom with the background behind it dimmed to half.
     * Only its delete text gets a listener. The parameter hides the field of the same name, so the
     * row's Content is the one used.
     */
    private void showCommentDailog(final Content content) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme).create();
        View view = View.inflate(this, R.layout.dialog_localmusic_delete, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        window.setAttributes(lp);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet closes first, then a confirm dialog asks again. add_subscribe gets the
                // item's id and 0, and a complete result reloads both lists.
                dialog.dismiss();
                OpenDialog.openNoticeDialog(context,new LocalDeleteNoticeDialog.OnClickPositiveListener() {
                    @Override
                    public void onClickPositive() {
                        CollectHandler.add_subscribe(context, content.getId(), 0, new CallbackInterface1() {
                            @Override
                            public void onComplete(boolean complete, int type) {
                                if(complete){
                                    get_subscribe_list();
                                }
                            }
                        });

                    }
                });

            }
        });
    }


    /**
     * Page name matches the one in onPause so the analytics start and end pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的订阅");
        MobclickAgent.onResume(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的订阅");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the tapped row's Content from the view tag; a row with no tag does nothing.
     */
    public class MySubClickLisener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if (content != null) {
                OpenHandler.openDetailMusic(content, context);
            }
        }
    }

    /**
     * Hands the row's tagged Content to the delete sheet, which uses its id once the user
     * confirms.
     */
    public class MySubDelClickLisener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            showCommentDailog(content);
        }
    }

}
