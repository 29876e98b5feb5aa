/*
 * Shows a live room's description text in a dialog-styled activity, read from the "info" extra of
 * the starting intent. Touching outside does not close it; only the close icon finishes the
 * activity.
 */
package com.torvevo.nmg.ui.liveroom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dialog_liveroom_info_show)
public class DialogLiveInfoActivity extends Activity {
    @ViewInject(R.id.tv_live_room_info_jianjie)
    private TextView tvLiveInfo;
    @ViewInject(R.id.iv_live_room_info_jianjie_close)
    private ImageView ivLiveInfoClose;

    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so the window is created with the dialog style.
        setTheme(R.style.CommonDialog);
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout, fills the views and wires the @Event click
        // handler below.
        x.view().inject(this);
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        info = intent.getStringExtra("info");
        // With a missing or empty extra, the text view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(info)){
            tvLiveInfo.setText(info);
        }

    }

    @Event(type = View.OnClickListener.class,value = R.id.iv_live_room_info_jianjie_close)
    private void onClick(View v) {
        finish();
    }
}
