/*
 * Drives the live-room screen through Robolectric with the WatchBase helpers: it builds the room's
 * intent, opens the activity, waits for texts to appear, clicks and polls the players' states. The
 * first test logs in for room 1 and plays its stream. It then opens a guest video in its own
 * player screen, posts a comment and reads it back in a second copy of the room, then votes. The
 * second test stays logged out on room 2, plays its replay and checks the vote tab is absent and
 * that commenting sends the user to log in.
 */
package com.torvevo.nmg.watch;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.video.LocalVideoPlayerActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** D5: a live room: the stream, the guests' feed and its video, comments, the vote tab. */
public class LiveRoomTest extends WatchBase {

    /** The intent the events page builds (OpenHandler.openContent for a live room). */
    private static Intent room(int id, String title) {
        // Room 1 is the live room in the first test and room 2 the ended one in the second; the
        // cover URL is built on the test server's base URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("roomId", id);
        intent.putExtra("title", title);
        intent.putExtra("coverUrl", server.baseUrl() + "/img/act1.png");
        return intent;
    }

    @Test
    public void watchTheRoomCommentAndVote() throws Exception {
        // Each call registers a new user, so the comment and the vote below belong to a user with
        // no earlier activity.
        logIn();
        Intent intent = room(1, "草原歌手大赛直播");
        LiveRoomActivity room = open(LiveRoomActivity.class, intent);
        await(room, "欢迎来到草原歌手大赛决赛现场！");
        click(room.findViewById(R.id.iv_video_start));
        TorvevoVideoPlayer player = room.findViewById(R.id.video_player);
        waitFor("the live stream playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
        // A live stream hides the seek bar; the replay in the second test expects it visible.
        assertEquals("live: no progress bar", View.GONE, player.findViewById(R.id.progress).getVisibility());

        // near climbs from this line's text to the smallest ancestor holding a play button, which
        // is this feed item's own button.
        near(room, "下面请欣赏第一位选手的演唱。", R.id.iv_live_room_void_play).performClick();
        // Robolectric only records the started intent; next opens that intent as a separate
        // activity.
        LocalVideoPlayerActivity guestVideo = next(room, LocalVideoPlayerActivity.class);
        TorvevoVideoPlayer guestPlayer = guestVideo.findViewById(R.id.video_player);
        waitFor("the guest's video playing", () -> guestPlayer.getCurrentState() == CURRENT_STATE_PLAYING);

        tap(room, "网友互动");
        click(room.findViewById(R.id.publish_comment));
        Dialog publish = ShadowDialog.getLatestDialog();
        ((EditText) publish.findViewById(R.id.comment_edit)).setText("选手们加油");
        click(publish.findViewById(R.id.publish));
        // The dialog closing is the only sign that the comment was sent.
        waitFor("the comment sent", () -> !publish.isShowing());
        // A second copy of the room opened with the same intent can only show the comment if the
        // server returned it.
        LiveRoomActivity again = open(LiveRoomActivity.class, intent);
        await(again, "网友互动");
        ((TabLayout) again.findViewById(R.id.live_room_tab_layout)).getTabAt(1).select();
        await(again, "选手们加油");

        ((TabLayout) room.findViewById(R.id.live_room_tab_layout)).getTabAt(2).select();
        // Tab index 2 holds the vote, as the first tab after the comment tab at index 1.
        await(room, "你最喜欢的参赛歌手");
        near(room, "巴特尔", R.id.vote_radiobtn).performClick();
        click(room.findViewById(R.id.vote_submit));
        // The vote's success is seen only through the toast text.
        waitFor("the vote counted", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEndedRoomPlaysItsReplayHasNoVoteTabAndCommentingNeedsLogin() throws Exception {
        // No logIn here, so the commenting step below must be refused.
        LiveRoomActivity room = open(LiveRoomActivity.class, room(2, "那达慕摄影展回顾"));
        await(room, "网友互动");
        // withText matches whole texts only, so null means no view titled exactly with the vote
        // tab's name.
        assertNull(withText(room, "投票"));
        click(room.findViewById(R.id.iv_video_start));
        TorvevoVideoPlayer player = room.findViewById(R.id.video_player);
        waitFor("the replay playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
        assertEquals("a replay can be sought", View.VISIBLE, player.findViewById(R.id.progress).getVisibility());

        ((TabLayout) room.findViewById(R.id.live_room_tab_layout)).getTabAt(1).select();
        click(room.findViewById(R.id.publish_comment));
        // The refusal shows a toast and also starts the login screen, checked on the next line.
        assertEquals("登录后发表评论", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent off the queue, so a later call would not see it
        // again.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
