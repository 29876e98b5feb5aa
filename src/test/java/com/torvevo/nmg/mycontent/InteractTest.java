/*
 * Exercises comments, likes and shares end to end against the test server. Screens are built with
 * Robolectric from hand-made intents. When an activity starts another one, the started intent is
 * taken from the shadow and that activity is built from it. Results are checked both on screen and
 * by reading the server back through Api and JsonParser. Platform answers from QQ and WeChat are
 * simulated, either by the absent app or by handing a response object to the app's entry activity.
 */
package com.torvevo.nmg.mycontent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.comment.activity.CommentListActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.liveroom.LiveRoomActivity;
import com.torvevo.nmg.ui.share.ShareActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F6: comment on, like and share any content. */
public class InteractTest extends MyContentTestBase {

    @Test
    public void commentLikeAndReply() throws Exception {
        logInNewUser();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", 102).putExtra("type", 0);
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        View screen = root(comments);
        // The header must show the title and a count of 0 before posting, so that the count of 1
        // below can only come from this post.
        waitFor("the header", () -> shows(screen, "美丽的草原我的家") && shows(screen, "最近评论(0)"));

        ((EditText) comments.findViewById(R.id.comment_edit)).setText("百听不厌");
        click(screen, R.id.comment_pub);
        waitFor("the comment", () -> shows(screen, "百听不厌") && shows(screen, "最近评论(1)"));

        // row finds the comment's list row by its exact text. The like count inside that same row
        // must then read 1.
        click(row(screen, "百听不厌"), R.id.top_img);
        waitFor("the like", () -> "1".equals(text(row(screen, "百听不厌"), R.id.top_tv)));

        // The second post is sent after tapping the first comment's icon; the test checks only
        // that its text shows up.
        click(row(screen, "百听不厌"), R.id.comment_icon);
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("同感");
        click(screen, R.id.comment_pub);
        waitFor("the reply", () -> shows(screen, "同感"));
    }

    @Test
    public void aShareCountsOnlyWhenThePlatformReportsIt() throws Exception {
        // The share total is read through the API both before and after, so the UI's own display
        // plays no part in the check.
        Reply detail = new Reply();
        Api.get_content_detail(106, detail);
        Content song = JsonParser.get_content_detail(await(detail));
        int shares = Integer.parseInt(song.getShareTotal());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // QQ is not installed: the share fails
        OpenHandler.openShareDialog(from, song);
        ShareActivity toQQ = Robolectric.buildActivity(ShareActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        click(root(toQQ), R.id.share_qq);
        waitFor("QQ's answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat reports the share back
        OpenHandler.openShareDialog(from, song);
        ShareActivity toWeChat = Robolectric.buildActivity(ShareActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        click(root(toWeChat), R.id.share_weixin);
        // Choosing WeChat closes the share screen at once. Counting the share depends on the
        // response handed to WXEntryActivity below.
        assertTrue(toWeChat.isFinishing());
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(sent);
        // Each check fetches the detail anew. Equality with shares + 1 also proves the failed QQ
        // attempt added nothing, since two counted shares would give shares + 2.
        waitFor("the share counted", () -> {
            Reply again = new Reply();
            Api.get_content_detail(106, again);
            return Integer.parseInt(JsonParser.get_content_detail(await(again)).getShareTotal()) == shares + 1;
        });
    }

    @Test
    public void aGuestOrABlankCommentIsNotPosted() throws Exception {
        User.getInstance().clearUserInfo();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", 104).putExtra("type", 0);
        CommentListActivity guest = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        waitFor("the header", () -> shows(root(guest), "最近评论(0)"));
        ((EditText) guest.findViewById(R.id.comment_edit)).setText("好听");
        click(root(guest), R.id.comment_pub);
        // As a guest, publishing starts UserLoginActivity instead of posting the comment.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logInNewUser();
        // The same intent is reused, so the logged-in user opens the same content's comments.
        CommentListActivity user = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        waitFor("the header", () -> shows(root(user), "最近评论(0)"));
        ((EditText) user.findViewById(R.id.comment_edit)).setText("   ");
        click(root(user), R.id.comment_pub);
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());

        // Neither attempt may have reached the server: the comment list for this content stays
        // empty.
        Reply list = new Reply();
        Api.get_comment_list(104, new PageOne(), list);
        assertTrue(JsonParser.get_comment_list(await(list)).isEmpty());
    }

    @Test
    public void aLiveRoomCommentIsLikedOnce() throws Exception {
        logInNewUser();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 1).putExtra("title", "草原歌手大赛直播");
        View talk = liveTalk(open);
        click(talk, R.id.publish_comment);
        ((EditText) dialogRoot().findViewById(R.id.comment_edit)).setText("唱得真好");
        click(dialogRoot(), R.id.publish);
        waitFor("the comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // The room is built again so that its comment tab loads afresh and lists the new comment.
        View again = liveTalk(open);
        waitFor("the comment", () -> shows(again, "唱得真好"));
        // likes is the count view itself, so the calls below find it through findViewById on that
        // same view.
        View likes = row(again, "唱得真好").findViewById(R.id.top_count);
        click(likes, R.id.top_count);
        waitFor("the like", () -> "1".equals(text(likes, R.id.top_count)));
        // A second tap is refused with a toast, and the count stays at 1.
        click(likes, R.id.top_count);
        assertEquals("已经点过点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(likes, R.id.top_count));
    }

    /** The live room's comment tab. */
    private static View liveTalk(Intent open) throws Exception {
        // The comment tab only exists once the room shows its tabs. After the tab is tapped, the
        // pager's current page is polled until it holds the publish button, which marks the
        // comment tab's page.
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
        waitFor("the room's tabs", () -> shows(root(room), "网友互动"));
        click(root(room), "网友互动");
        View[] talk = {null};
        waitFor("the comment tab", () -> (talk[0] = page(room.findViewById(R.id.live_room_view_pager))) != null && talk[0].findViewById(R.id.publish_comment) != null);
        return talk[0];
    }
}
