/*
 * Exercises the audiobook screens against the test server. The channel page leads to an album, an
 * episode plays, and the full player's audiobook page subscribes to the album; a fresh album page
 * must then show the new state and a subscriber count one higher. Locked episodes and audio
 * courses are bought through the purchase dialog, with the order marked paid on the server and the
 * page paused and resumed so that it checks the album again. An unknown album id checks the error
 * toast. Each dialog lookup idles the main looper first, so that a dialog the last click posted is
 * showing.
 */
package com.torvevo.nmg.listen;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.folktale.FolkTaleDetailActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleMainActivity;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6 audiobooks: channel page, album, episodes, the player's audiobook page; subscribe; locked episodes. */
public class FolkTaleTest extends ListenBase {

    private static ActivityController<FolkTaleDetailActivity> album(int id) throws Exception {
        // Each call builds and sets up a new album page, with the album id in the "id" extra;
        // ListenBase closes it after the test.
        return start(FolkTaleDetailActivity.class, new Intent().putExtra("id", id));
    }

    private static View dialog() {
        // Idling first lets a dialog posted by the last click appear before getLatestDialog is
        // read.
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void c6_listenToAnAudiobookAndSubscribe() throws Exception {
        logIn();
        FolkTaleMainActivity channel = open(FolkTaleMainActivity.class, new Intent());
        await(channel, "童话故事");
        tap(channel, "草原童话");
        FolkTaleDetailActivity album = next(channel, FolkTaleDetailActivity.class);
        await(album, "共2期");
        String subscribers = ((TextView) album.findViewById(R.id.folk_subnum)).getText().toString();
        // The count is read before subscribing: for "12人订阅" the number is 12, and the reopened
        // page must then show "13人订阅".
        int before = Integer.parseInt(subscribers.replace("人订阅", ""));

        tap(album, "小白马找妈妈");
        awaitPlaying(album, "小白马找妈妈");
        click(album.findViewById(R.id.tv_mini_name));
        SongPlayActvity player = next(album, SongPlayActvity.class);
        await(player, "萨仁");
        assertTrue(texts(player).contains("小白马找妈妈"));

        click(await(player, "订阅"));
        await(player, "已订阅");
        // A new page for album 402 must show one more subscriber and the subscribed state.
        FolkTaleDetailActivity again = album(402).get();
        await(again, (before + 1) + "人订阅");
        await(again, "已订阅");
    }

    @Test
    public void lockedEpisodesNeedPurchase() throws Exception {
        ActivityController<FolkTaleDetailActivity> page = album(401);
        FolkTaleDetailActivity album = page.get();
        await(album, "购买: ￥9.90");
        // Without a login, tapping a locked episode opens the login screen.
        tap(album, "第二集 草原结盟");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        tap(album, "第一集 少年铁木真");
        // The first episode plays without login or purchase.
        awaitPlaying(album, "第一集 少年铁木真");

        logIn();
        tap(album, "第二集 草原结盟");
        click(await(dialog(), "单独购买"));
        await(dialog(), "￥9.90");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rel_zhifub));
        String before = server.lastOrderNo();
        click(withText(dialog(), "立即支付"));
        String order = newOrder(before);
        // the page checks the album again on each return; its price shows once that reply has come (unpaid)
        View price = album.findViewById(R.id.tv_gopay);
        // The price view is hidden first, so seeing it visible again proves that the reply after
        // resume has arrived; otherwise the wait could pass on the old state.
        price.setVisibility(View.GONE);
        page.pause().resume();
        waitFor("the payment stand-in to answer unpaid", () -> price.getVisibility() == View.VISIBLE);

        server.markPaid(order);
        page.pause().resume();
        // Once the order is paid, the next resume hides the price view, and the locked episode
        // then plays.
        waitFor("the album to open", () -> album.findViewById(R.id.tv_gopay).getVisibility() != View.VISIBLE);
        tap(album, "第二集 草原结盟");
        awaitPlaying(album, "第二集 草原结盟");
    }

    @Test
    public void audioCourseIsBoughtAsACourseThenCollected() throws Exception {
        logIn();
        ActivityController<FolkTaleDetailActivity> page = album(403);
        FolkTaleDetailActivity course = page.get();
        await(course, "购买: ￥6.00");
        // Tapping a paid lesson before buying opens the course purchase dialog.
        tap(course, "第二课 短调");
        await(dialog(), "购买有声教程");
        click(withText(dialog(), "单独购买"));
        // The rel_wx payment row is chosen here, where the other purchases use rel_zhifub.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rel_wx));
        String before = server.lastOrderNo();
        click(withText(dialog(), "立即支付"));
        server.markPaid(newOrder(before));
        // Resuming after the server has marked the order paid makes the page check the course
        // again, so that the second lesson can then play.
        page.pause().resume();

        click(await(course, "收藏"));
        await(course, "已收藏");
        tap(course, "第二课 短调");
        awaitPlaying(course, "第二课 短调");
    }

    @Test
    public void anAlbumTheServerDoesNotHaveShowsItsMessage() throws Exception {
        FolkTaleDetailActivity album = album(499).get();
        // The loading layout turning GONE marks the reply's arrival; only then is the toast read.
        waitFor("the reply", () -> album.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }
}
