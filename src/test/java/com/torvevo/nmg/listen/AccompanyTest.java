/*
 * Drives the accompaniment flow against the test server. A logged-in user opens the
 * similar-recommendations screen for id 101, taps the accompaniment icon on a song row, auditions
 * the accompaniment and buys it through the offer dialog. Time passes on the main looper's clock
 * through idleFor, so the 60-second audition limit is checked without real waiting. The second
 * test checks three things: a tap without login opens the login screen, play after the audition
 * stays paused, and deleting the accompaniment from the queue sheet leaves the player idle.
 */
package com.torvevo.nmg.listen;

import android.content.Intent;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SameRecomendActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C8 an accompaniment: a 60-second audition, then purchase. */
public class AccompanyTest extends ListenBase {

    /** "相似推荐" of 草原之夜, as the song page's menu opens it; 套马杆 there has a paid accompaniment. */
    private static SameRecomendActivity similar() throws Exception {
        // Waiting for 套马杆 makes sure the list has loaded from the server before any row is looked
        // up.
        SameRecomendActivity same = open(SameRecomendActivity.class, new Intent().putExtra("id", 101));
        await(same, "套马杆");
        return same;
    }

    private static View accompanimentOf(SameRecomendActivity same, String song) {
        // The title's grandparent is taken as the row that holds the iv_have_bz icon; a title that
        // is not shown makes getParent fail on null here.
        return ((View) withText(same.getWindow().getDecorView(), song).getParent().getParent()).findViewById(R.id.iv_have_bz);
    }

    private static View offer() throws Exception {
        // The offer is the latest dialog Robolectric recorded, and it must also be showing, so
        // that an earlier dismissed dialog does not count.
        waitFor("the accompaniment offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void c8_auditionThenBuyAnAccompaniment() throws Exception {
        logIn();
        SameRecomendActivity same = similar();
        click(accompanimentOf(same, "套马杆"));
        await(offer(), "价格：2.00元");
        click(withText(offer(), "试听"));
        awaitPlaying(same, "套马杆（伴奏）");

        // 59 s and then 2 s straddle the 60 s limit: playback must still run at 59 s and must have
        // paused by 61 s.
        idleFor(59);
        assertTrue(player().isPlaying());
        idleFor(2);
        assertTrue("the audition ends at 60 s", player().isPausing());
        // the screen in front offers the purchase
        await(offer(), "价格：2.00元");
        click(await(offer(), "购买"));
        await(offer(), "￥2.00");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rel_zhifub));
        // Reading the last order number before paying lets newOrder tell the order this click
        // places from older ones.
        String before = server.lastOrderNo();
        click(withText(offer(), "立即支付"));
        // Marking the order paid on the server side completes the purchase without a payment app.
        server.markPaid(newOrder(before));

        click(accompanimentOf(same, "套马杆"));
        awaitPlaying(same, "套马杆（伴奏）");
        // 70 s is past the audition limit, so still playing at 70000 ms or more shows that the
        // purchase took effect.
        idleFor(70);
        assertTrue("a bought accompaniment plays on", player().isPlaying() && player().getCurrentPosition() >= 70000);
    }

    @Test
    public void accompanimentNeedsLoginAndTheAuditionCannotBeResumed() throws Exception {
        SameRecomendActivity same = similar();
        // No user is logged in yet, so this tap must start the login screen instead of showing the
        // offer.
        click(accompanimentOf(same, "套马杆"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());

        logIn();
        click(accompanimentOf(same, "套马杆"));
        click(await(offer(), "试听"));
        awaitPlaying(same, "套马杆（伴奏）");
        idleFor(61);
        // At 61 s the audition is over, so pressing play on the mini player must not resume it.
        click(same.findViewById(R.id.iv_mini_pause));
        assertTrue("play after the audition stays paused", player().isPausing());

        click(same.findViewById(R.id.iv_mini_list));
        View sheet = sheet(same);
        await(sheet, "套马杆（伴奏）");
        // Three getParent steps lead from the title to the queue row, and that row's delete button
        // removes the only entry.
        click(((View) withText(sheet, "套马杆（伴奏）").getParent().getParent().getParent()).findViewById(R.id.bottom_music_delete));
        assertTrue("deleting from the accompaniment queue clears it", player().isIdle());
    }
}
