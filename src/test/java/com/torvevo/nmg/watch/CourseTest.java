/*
 * Drives the course detail screen with helpers inherited from WatchBase, including logIn,
 * awaitDialog, awaitOrder and later, which advances time. One test previews a course, buys it
 * through the purchase dialogs and marks the order paid on the test server. The other checks which
 * lessons play on a locked and on a free course. Player state is compared with the GSY base
 * player's state constants.
 */
package com.torvevo.nmg.watch;

import android.content.Intent;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.course.activity.CourseActivity;
import com.torvevo.nmg.ui.course.activity.CourseDetailActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PAUSE;
import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D3: a course: the one-minute preview, then buying it. */
public class CourseTest extends WatchBase {

    /**
     * Opens the detail screen for a course id passed as the video_content_id extra.
     */
    private static CourseDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("video_content_id", id);
        return open(CourseDetailActivity.class, intent);
    }

    @Test
    public void previewAMinuteThenBuyTheCourse() throws Exception {
        logIn();
        CourseActivity courses = open(CourseActivity.class);
        tap(courses, "零基础四课");
        CourseDetailActivity detail = next(courses, CourseDetailActivity.class);
        await(detail, "￥19.90");

        // Starting the video on an unbought course first shows the purchase dialog. Clicking
        // goto_dredge in it must lead to the preview playing.
        detail.findViewById(R.id.iv_video_start).performClick();
        click(awaitDialog("购买教程视频").findViewById(R.id.goto_dredge));
        TorvevoVideoPlayer player = detail.findViewById(R.id.video_player);
        waitFor("the preview playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
        // 61 seconds is just past the one-minute preview. The player must then be paused and the
        // offer shown, this time without the goto_dredge button.
        later(61000);
        assertEquals(CURRENT_STATE_PAUSE, player.getCurrentState());
        View offer = awaitDialog("价格:19.90");
        assertTrue(offer.findViewById(R.id.goto_dredge).getVisibility() != View.VISIBLE);

        // The order number from before buying lets awaitOrder wait for a new one.
        String before = server.lastOrderNo();
        click(offer.findViewById(R.id.single_buy));
        dialog().findViewById(R.id.rel_zhifub).performClick();
        dialog().findViewById(R.id.pay_now).performClick();
        String order = awaitOrder(before);
        later(1000);
        // markPaid must find the order on the server and return true.
        assertTrue(server.markPaid(order));

        // Course 321, opened afresh, must hide the pay button and keep playing past the same 61
        // seconds.
        CourseDetailActivity bought = open(321);
        await(bought, "【马头琴入门】");
        assertTrue(bought.findViewById(R.id.tv_pay).getVisibility() != View.VISIBLE);
        TorvevoVideoPlayer full = bought.findViewById(R.id.video_player);
        bought.findViewById(R.id.iv_video_start).performClick();
        waitFor("the course playing", () -> full.getCurrentState() == CURRENT_STATE_PLAYING);
        later(61000);
        assertEquals(CURRENT_STATE_PLAYING, full.getCurrentState());
    }

    @Test
    public void aLockedCourseOpensOnlyItsFirstLessonAndAFreeOneAll() throws Exception {
        logIn();
        CourseDetailActivity locked = open(321);
        TorvevoVideoPlayer player = locked.findViewById(R.id.video_player);
        // Lesson 3 of the locked course only opens the purchase dialog and does not play. Lesson 1
        // plays without buying.
        tap(locked, "第3集");
        click(awaitDialog("购买教程视频").findViewById(R.id.close));
        assertTrue(player.getCurrentState() != CURRENT_STATE_PLAYING);
        tap(locked, "第1集");
        waitFor("lesson 1 playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);

        // Course 322 is free, so lesson 3 plays and is not stopped at the one-minute mark.
        CourseDetailActivity free = open(322);
        TorvevoVideoPlayer freePlayer = free.findViewById(R.id.video_player);
        tap(free, "第3集");
        waitFor("lesson 3 playing", () -> freePlayer.getCurrentState() == CURRENT_STATE_PLAYING);
        later(61000);
        assertEquals(CURRENT_STATE_PLAYING, freePlayer.getCurrentState());
    }
}
