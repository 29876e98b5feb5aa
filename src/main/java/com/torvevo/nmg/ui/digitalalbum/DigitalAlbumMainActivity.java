/*
 * Hosts the digital album main fragment inside a shared base layout that has a back button, a
 * search icon, a centred title and a mini-player area. The search icon opens search with the fixed
 * code 7, and back finishes the activity.
 */
package com.torvevo.nmg.ui.digitalalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.digitalalbum.fragment.DigitalAlbumMainFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;

/**
 * 数字专辑 二级界面 入口
 */

public class DigitalAlbumMainActivity extends BaseActivity {

    private ImageView ivBaseBack;
    private ImageView ivsearch;
    private TextView centerTitle;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_base_fl_mini_player);
    }

    @Override
    protected void initView() {
        ivBaseBack = (ImageView) findViewById(R.id.iv_base_back);
        ivsearch = (ImageView) findViewById(R.id.search);
        ivsearch.setVisibility(View.VISIBLE);
        ivsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openSearch(context, 7);
            }
        });
        centerTitle  = (TextView) findViewById(R.id.center_title);
        centerTitle.setText("数字专辑");
        // The fragment is added with replace, so fl_container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, DigitalAlbumMainFragment.newInstance()).commit();
    }

    /**
     * Nothing is loaded here; the hosted fragment gets its own data.
     */
    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {
        ivBaseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initMiniFragment() {
        // The base class's setup runs first, and then setMiniFragment shows the mini player for
        // this screen.
        super.initMiniFragment();
        setMiniFragment();
    }



}
