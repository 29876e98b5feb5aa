/*
 * Drives the video detail screen through Robolectric. The first test opens a video from the
 * channel list and switches episodes and quality while checking the player and the indices stored
 * in SpUtils. It then comments, likes the comment, collects, shares and opens a related video in
 * the same screen. The second test opens video 303 logged out and is sent to login. Once logged in
 * it is shown a paywall and buys a monthly membership, and the video only plays after the test
 * server marks that order paid.
 */
package com.torvevo.nmg.watch;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.share.ShareActivity;
import com.torvevo.nmg.ui.user.UserCenterActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.video.VideoMainActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: videos with episodes and qualities; collect, comment, like, share, related; a locked video and the VIP centre. */
public class VideoTest extends WatchBase {

    /**
     * Overload taking only the content id, the single extra the detail screen is opened with here.
     */
    private static VideoDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("video_content_id", id);
        return open(VideoDetailActivity.class, intent);
    }

    @Test
    public void watchAnEpisodeThenCommentLikeCollectAndOpenARelatedVideo() throws Exception {
        logIn();
        VideoMainActivity channel = open(VideoMainActivity.class);
        near(channel, "航拍草原风光", R.id.ll_video_selector).performClick();
        VideoDetailActivity detail = next(channel, VideoDetailActivity.class);
        // The header counts 2 episodes for this video; the related video opened at the end shows
        // 3.
        await(detail, "更新至2集");

        TorvevoVideoPlayer player = detail.findViewById(R.id.video_player);
        detail.findViewById(R.id.iv_video_start).performClick();
        waitFor("the video playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
        ((View) idWith(detail.getWindow().getDecorView(), R.id.tv_select_num, "2").getParent()).performClick();
        // Runs the main looper's clock on, so the screen's delayed steps after the episode switch
        // happen.
        later(600);
        // The stored selection is 0-based: episode "2" is index 1.
        waitFor("episode 2 playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING && SpUtils.getVideoSelectorItem() == 1);
        player.findViewById(R.id.rate).performClick();
        // The quality is picked from a dialog listing the choices; "高清" is stored as rate index 1.
        tap(awaitDialog("高清"), "高清");
        later(600);
        waitFor("episode 2 playing in HD", () -> player.getCurrentState() == CURRENT_STATE_PLAYING && SpUtils.getVideoRateItem() == 1);
        assertEquals("高清", ((TextView) player.findViewById(R.id.rate)).getText().toString());
        detail.findViewById(R.id.rl_video_detail_selector).performClick();
        // "1-2" is the picker's range label; the episode list is looked up in that label's window.
        View picker = await(detail, "1-2").getRootView().findViewById(R.id.rv_video_item_selector);
        ((View) idWith(picker, R.id.tv_select_num, "1").getParent()).performClick();
        later(600);
        // Episode "1" is index 0.
        waitFor("episode 1 playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING && SpUtils.getVideoSelectorItem() == 0);
        detail.findViewById(R.id.iv_video_detail_close).performClick();

        ((EditText) detail.findViewById(R.id.comment_edit)).setText("草原真美");
        detail.findViewById(R.id.comment_pub).performClick();
        // The like button is found in the row of the comment just posted.
        near(detail, "草原真美", R.id.top_img).performClick();
        waitFor("the comment liked", () -> "1".contentEquals(((TextView) near(detail, "草原真美", R.id.top_tv)).getText()));
        // The collect button is the one in the ancestor of the "收藏" label, which the share button
        // below also shares.
        near(detail, "收藏", R.id.ll_video_collection).performClick();
        waitFor("the video collected", () -> "1".contentEquals(((TextView) detail.findViewById(R.id.tv_collect_num)).getText()));

        near(detail, "收藏", R.id.ll_video_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The related video replaces this one in the same activity, so the header becomes 3
        // episodes.
        near(detail, "那达慕纪录片", R.id.rl_left_img_right).performClick();
        await(detail, "更新至3集");
    }

    @Test
    public void aLockedVideoAsksForLoginThenVipAndPlaysOnceVip() throws Exception {
        // Opened logged out, so starting playback must ask for login first.
        VideoDetailActivity detail = open(303);
        await(detail, "更新至3集");
        detail.findViewById(R.id.iv_video_start).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor("the login screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // Must match the dialog's whole text, newline included, since withText compares full
        // strings.
        String notice = "应版权方要求观看此节目需收费，\n开通会员即可畅享";
        detail.findViewById(R.id.iv_video_start).performClick();
        click(awaitDialog(notice).findViewById(R.id.goto_dredge));
        UserCenterActivity vip = next(detail, UserCenterActivity.class);
        // The last order number before buying, so awaitOrder only accepts the new one.
        String before = server.lastOrderNo();
        near(vip, "月度会员", R.id.buy).performClick();
        dialog().findViewById(R.id.rel_zhifub).performClick();
        dialog().findViewById(R.id.pay_now).performClick();
        String order = awaitOrder(before);
        // Lets the screen's delayed steps after the order finish before playing again.
        later(1000);

        TorvevoVideoPlayer player = detail.findViewById(R.id.video_player);
        detail.findViewById(R.id.iv_video_start).performClick();
        // The order exists but is unpaid, so the paywall shows again and closing it leaves the
        // video stopped.
        click(awaitDialog(notice).findViewById(R.id.close));
        assertTrue(player.getCurrentState() != CURRENT_STATE_PLAYING);

        // Marking the order paid on the server returns true; the next start must then play.
        assertTrue(server.markPaid(order));
        detail.findViewById(R.id.iv_video_start).performClick();
        waitFor("the video playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);
    }
}
