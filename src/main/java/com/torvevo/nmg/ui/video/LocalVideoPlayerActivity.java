/*
 * Plays one video whose address and title arrive as intent extras, inside the library's
 * detail-activity base class. onCreate sets the layout, which also styles the status bar through
 * the setContentView override. initVideoPlay then wraps the address in a single stream, hands a
 * one-item playlist to the player and starts playback at once. The base class reaches the player
 * through getGSYVideoPlayer.
 */
package com.torvevo.nmg.ui.video;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoModel;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;
import com.torvevo.nmg.utils.StatusAndSystemBarUtils;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoPlayerActivity extends GSYBaseActivityDetail {
    public static final String URL = "url";
    public static final String TITLE = "title";

    private TorvevoVideoPlayer videoPlayer;
    private String playerUrl;
    private String title;

    /**
     * Overridden so that every layout set on this activity is followed by the black status bar
     * styling.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusAndSystemBarUtils.setColor(this, getResources().getColor(R.color.black), 0);//状态栏颜色
        StatusAndSystemBarUtils.setDarkMode(this);     //状态栏字体黑
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_player);

        videoPlayer = (TorvevoVideoPlayer) findViewById(R.id.video_player);

        initVideoPlay();
    }

    private void initVideoPlay() {
        playerUrl = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        List<TorvevoVideoModel> list = new ArrayList<>();
        List<Stream> streams = new ArrayList<>();
        // The single stream carries the intent address and one fixed display name, so there is no
        // other stream to switch to.
        Stream stream = new Stream();
        stream.setStreamUrl(playerUrl);
        stream.setDisplayName("标准");
        streams.add(stream);
        // Type is 2 here, against 1 in VideoDetailActivity, and the trailing false is the flag
        // that VideoDetailActivity fills from the content's pay status.
        list.add(new TorvevoVideoModel(title, 2, streams, false));
        videoPlayer.setUp(list,
                true, 0, 0);
        videoPlayer.startPlayLogic();
        // The player's back button closes the activity directly rather than going through
        // onBackPressed.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return null;
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }
}
