/*
 * Hosts the user's own page: it sets its layout directly, titles the screen, places a
 * UserMainFragment in the container and makes the back icon close the activity.
 */
package com.torvevo.nmg.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;

public class UserMainActivity extends BaseActivity {
    private ImageView ivBaseBack;
    private TextView centerTitle;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_user_main);
    }

    @Override
    protected void initView() {
        ivBaseBack = (ImageView) findViewById(R.id.iv_base_back);
        centerTitle = (TextView) findViewById(R.id.center_title);
        centerTitle.setText("我的");
        // Using replace leaves one fresh fragment in the container each time initView runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, UserMainFragment.newInstance()).commit();
    }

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
}
