/*
 * Displays the about screen from the activity_about_nm layout. onCreate calls init, which shows
 * the back icon and sets the title, and a click on that icon closes the activity. The base class
 * hooks are left empty.
 */
package com.torvevo.nmg.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_nm)
public class AboutActivity extends BaseActivity {

    /**
     * Set to this activity in init and not read anywhere else in this class.
     */
    private Context context;

    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;
    @ViewInject(R.id.detail_center_title)
    private TextView titleView;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.mipmap.base_back_icon);
        backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("关于我们");
    }

    /**
     * xUtils binds this method to clicks on the back icon. finish closes this screen and returns
     * to the one that opened it.
     */
    @Event(value = R.id.iv_base_back, type = View.OnClickListener.class)
    private void OnClick(View v) {
        finish();
    }

}
