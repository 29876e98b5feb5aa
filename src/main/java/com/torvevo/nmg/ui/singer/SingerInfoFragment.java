/*
 * Displays a singer's introduction text in a TextView, or a fixed placeholder when the text is
 * null or empty. setContent_info has to be called before the view is created, because init reads
 * the field only once, in onViewCreated; later calls do not change what is shown.
 */
package com.torvevo.nmg.ui.singer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_singer_info)
public class SingerInfoFragment extends BaseFragment {

    private String content_info;

    @ViewInject(R.id.singer_detail_info)
    private TextView detail_info;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        if (TextUtils.isEmpty(content_info)) {
            detail_info.setText("暂无歌手简介");

        } else {
            detail_info.setText(content_info);
        }


    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }
}
