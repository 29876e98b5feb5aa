/*
 * Fragment with no data, views or events of its own, which leaves the screen to whatever
 * BaseFragment does.
 */
package com.torvevo.nmg.ui.main;

import android.os.Bundle;
import android.view.View;

import com.torvevo.nmg.ui.base.BaseFragment;

/**
 * 空fragment
 */
public class EmptyFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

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
}
