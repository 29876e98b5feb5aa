/*
 * Checks the favourites screens against the test server. Each test logs in a fresh user, collects
 * content through CollectHandler, then opens MyCollectActivity and drives it with the base class's
 * tap and wait helpers. One test removes a collected song through its row menu; the other walks
 * every kind tab and sub-kind tab and checks that each list shows only its own item.
 */
package com.torvevo.nmg.mycontent;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.user.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** F1: favourites. */
public class FavouritesTest extends MyContentTestBase {

    @Test
    public void aCollectedSongIsListedAndCanBeRemoved() throws Exception {
        logInNewUser();
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        // The callback stores ok, so a failed collect leaves done false and this wait never
        // passes.
        CollectHandler.setCollect(player, 101, 2, 1, (ok, model) -> done[0] = ok);
        waitFor("the collect", () -> done[0]);

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // the songs page's list: the player bar may show the song that an earlier test played
        View songs = collect.findViewById(R.id.base_loadrecycler_view);
        waitFor("the collected song", () -> shows(songs, "草原之夜"));
        click(songs, "草原之夜", R.id.iv_menu);
        click(dialogRoot(), "删除");
        click(dialogRoot(), R.id.ok);
        waitFor("the list without it", () -> !shows(songs, "草原之夜"));
    }

    @Test
    public void eachTabListsItsOwnKind() throws Exception {
        logInNewUser();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        int[] collected = {301, 311, 321, 403};
        int[] done = {0};
        // Ids below 400 are collected with 3 and the rest with 7. Because done counts every
        // callback, whether or not it succeeded, the wait only proves that all four answered.
        for (int id : collected) CollectHandler.setCollect(detail, id, id < 400 ? 3 : 7, 1, (ok, model) -> done[0]++);
        waitFor("the collects", () -> done[0] == collected.length);

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ViewPager kinds = collect.findViewById(R.id.view_pager);
        String[][] expected = {{"视频", "视频", "草原之夜 MV"}, {"视频", "短视频", "赛马瞬间"}, {"教程", "视频教程", "马头琴入门"}, {"教程", "有声教程", "蒙古族民歌赏析"}};
        for (String[] e : expected) {
            click(root(collect), e[0]);
            View[] kind = {null}, list = {null};
            // page returns null until the pager is laid out, so the page is looked up afresh on
            // each check. The one-element array lets the lambda hand the page out to the lines
            // below.
            waitFor(e[0], () -> (kind[0] = page(kinds)) != null && shows(kind[0], e[1]));
            click(kind[0], e[1]);
            waitFor(e[1], () -> (list[0] = page(kind[0].findViewById(R.id.view_pager))) != null && shows(list[0], e[2]));
            // Each title must show on its own list and on no other: other == e is true only for
            // the row being checked, and shows matches substrings.
            for (String[] other : expected) assertEquals(other == e, shows(list[0], other[2]));
        }
    }
}
