/*
 * Hosts a full-screen VideoPlayer. onCreate reads the title extra, the URI from the intent data
 * and a video flag, then hands them to the player, which it also registers for lifecycle and
 * back-key callbacks. Resume and pause are reported to Umeng analytics.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.view.WindowManager;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.video.player.VideoPlayer;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_player)
public class VideoPlayerActivity extends BaseActivity {

    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_TITLE = "title";
    /**
     * The flag is read with a default of true, so an intent without this extra is played as video.
     */
    public static final String VIDEO_TYPE = "video_type";


    @ViewInject(R.id.video_player)
    private VideoPlayer player;


    @Override
    protected void onCreate(Bundle saveInstenceState) {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(saveInstenceState);

        // Any exception during setup is printed and swallowed, so the activity stays open with the
        // player possibly unconfigured.
        try {
            player.setActivity(this);
            setOnLifeCycleChangeListener(player);
            setOnClickBackKeyListener(player);


            String title = getIntent().getStringExtra(EXTRA_TITLE);
            // The URI comes from the intent's data, not from an extra.
            String uri = getIntent().getDataString();
            boolean isVideo = getIntent().getBooleanExtra(VIDEO_TYPE, true);

            player.setGeneralVideo(title, uri, isVideo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPause(this);
    }

    /**
     * Left empty; the layout comes from the ContentView annotation.
     */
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
}
