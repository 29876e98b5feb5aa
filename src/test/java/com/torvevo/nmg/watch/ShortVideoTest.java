package com.torvevo.nmg.watch;

import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.shortVideo.activity.ShortVideoActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.videoview.SampleCoverVideo;

import org.junit.Test;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D2: the short-video feed: play inline, like, open a video's page. */
public class ShortVideoTest extends WatchBase {

    @Test
    public void playLikeAndOpenAShortVideo() throws Exception {
        logIn();
        ShortVideoActivity feed = open(ShortVideoActivity.class);
        await(feed, "马头琴即兴");  // both category pages loaded: a list laid out later releases the playing video
        later(1000);  // and laid out
        near(feed, "蒙古包里的早餐", R.id.iv_start_play).performClick();
        SampleCoverVideo player = (SampleCoverVideo) near(feed, "蒙古包里的早餐", R.id.video_player);
        waitFor("the video playing", () -> {
            if (player.getCurrentState() == CURRENT_STATE_NORMAL) {
                // the feed released it while laying out its other page: the user taps play again
                near(feed, "蒙古包里的早餐", R.id.iv_start_play).performClick();
            }
            return player.getCurrentState() == CURRENT_STATE_PLAYING;
        });

        near(feed, "蒙古包里的早餐", R.id.tv_zan).performClick();
        waitFor("the like", () -> "1".contentEquals(((TextView) near(feed, "蒙古包里的早餐", R.id.tv_zan)).getText()));
        ShortVideoActivity again = open(ShortVideoActivity.class);
        waitFor("the like kept by the server", () -> "1".contentEquals(((TextView) near(again, "蒙古包里的早餐", R.id.tv_zan)).getText()));

        tap(feed, "民族音乐");
        near(feed, "马头琴即兴", R.id.tv_title).performClick();
        VideoDetailActivity detail = next(feed, VideoDetailActivity.class);
        await(detail, "相关推荐");
        assertEquals("马头琴即兴", ((TextView) detail.findViewById(R.id.tv_expand_title)).getText().toString());
    }

    @Test
    public void likingNeedsLogin() throws Exception {
        ShortVideoActivity feed = open(ShortVideoActivity.class);
        // other tests may have liked it already: the count stays what it was
        String likes = ((TextView) near(feed, "赛马瞬间", R.id.tv_zan)).getText().toString();
        near(feed, "赛马瞬间", R.id.tv_zan).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, ((TextView) near(feed, "赛马瞬间", R.id.tv_zan)).getText().toString());
    }
}
