/*
 * Opens digital albums from the store screen and drives comments, likes, replies, buying and track
 * playback with helpers inherited from WatchBase. near picks the view with a given id that belongs
 * to a visible text, so comments and tracks are addressed by what they show. Playback is checked
 * on the shared PlayService that AppService holds. The purchase is completed by marking the new
 * order paid on the test server.
 */
package com.torvevo.nmg.watch;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.digitalalbum.DigitalAlbumDetailActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalAlbumMainActivity;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** D4: digital albums: comments, buying, playing the tracks. */
public class DigitalAlbumTest extends WatchBase {

    /**
     * Clicks the store entry whose title is shown in book-title marks. It then waits for the
     * detail screen to show the plain title.
     */
    private static DigitalAlbumDetailActivity openAlbum(String title) throws Exception {
        DigitalAlbumMainActivity store = open(DigitalAlbumMainActivity.class);
        near(store, "《" + title + "》", R.id.rl_digital_album_home).performClick();
        DigitalAlbumDetailActivity album = next(store, DigitalAlbumDetailActivity.class);
        await(album, title);
        return album;
    }

    /**
     * Fills the comment box and presses publish. What happens next depends on the login state and
     * the text.
     */
    private static void comment(DigitalAlbumDetailActivity album, String text) {
        ((EditText) album.findViewById(R.id.comment_edit)).setText(text);
        album.findViewById(R.id.comment_pub).performClick();
    }

    @Test
    public void commentBuyAndPlayAnAlbum() throws Exception {
        String nick = logIn().getNick();
        DigitalAlbumDetailActivity album = openAlbum("草原之声");
        comment(album, "百听不厌");
        near(album, "百听不厌", R.id.top_img).performClick();
        // The like counter under that comment must read exactly 1.
        waitFor("the like", () -> "1".contentEquals(((TextView) near(album, "百听不厌", R.id.top_tv)).getText()));
        // Pressing the reply icon on the comment makes the next comment a reply, shown as @ with
        // the user's nickname, a full-width colon, then the text.
        near(album, "百听不厌", R.id.comment_icon).performClick();
        comment(album, "同感");
        await(album, "@" + nick + "：同感");
        // Replying must not reset the like count.
        assertEquals("the like is kept", "1", ((TextView) near(album, "百听不厌", R.id.top_tv)).getText().toString());

        // Tapping a track of an unbought album opens a buy sheet titled with the album.
        near(album, "牧歌", R.id.ll_digital_album).performClick();
        View sheet = awaitDialog("草原之声");
        String before = server.lastOrderNo();
        click(sheet.findViewById(R.id.tv_buy));
        dialog().findViewById(R.id.rel_wx).performClick();
        dialog().findViewById(R.id.pay_now).performClick();
        server.markPaid(awaitOrder(before));

        // After payment the album is opened again, and the same track must now open the player and
        // play.
        DigitalAlbumDetailActivity bought = openAlbum("草原之声");
        near(bought, "牧歌", R.id.ll_digital_album).performClick();
        next(bought, SongPlayActvity.class);
        PlayService player = AppService.getInstance().getmPlayService();
        waitFor("牧歌 playing", () -> player.isPlaying() && "牧歌".equals(player.getPlayingMusic().getTitle()));
    }

    @Test
    public void aLockedAlbumPlaysOnlyItsAuditionTrackAndCommentsNeedLoginAndText() throws Exception {
        DigitalAlbumDetailActivity album = openAlbum("天堂（数字专辑）");
        comment(album, "好听");
        // Without login, publishing a comment starts the login screen.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        logIn();
        // Text of only spaces is refused with a toast.
        comment(album, "   ");
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());

        // A locked track opens only the buy sheet and starts no screen. The audition track opens
        // the player and plays.
        near(album, "父亲和我", R.id.ll_digital_album).performClick();
        awaitDialog("天堂（数字专辑）").findViewById(R.id.tv_buy);
        assertNull(shadowOf(album).getNextStartedActivity());
        near(album, "天堂（新录版）", R.id.ll_digital_album).performClick();
        next(album, SongPlayActvity.class);
        PlayService player = AppService.getInstance().getmPlayService();
        waitFor("the audition playing", () -> player.isPlaying() && "天堂（新录版）".equals(player.getPlayingMusic().getTitle()));
    }
}
