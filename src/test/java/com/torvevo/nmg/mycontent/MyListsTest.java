/*
 * Covers history, subscriptions, song lists and purchases. Each test prepares server state through
 * Api or CollectHandler calls, or by marking an order paid on the test server. It then builds the
 * matching activity and drives it with taps, waiting for the screen to change. Several tests also
 * show what a guest gets: a personal entry or a delete action starts UserLoginActivity, while the
 * history still lists what this device played.
 */
package com.torvevo.nmg.mycontent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.user.MyHistoryActivity;
import com.torvevo.nmg.ui.user.MySongDetailActivity;
import com.torvevo.nmg.ui.user.MySongListActivity;
import com.torvevo.nmg.ui.user.MySubcribeActivity;
import com.torvevo.nmg.ui.user.UserBuyActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F2-F5: history, subscriptions, song lists, purchases. */
public class MyListsTest extends MyContentTestBase {

    @Test
    public void playedSongsAreInTheHistoryAndCanBeDeleted() throws Exception {
        logInNewUser();
        // the player asks for the song's details, which the server keeps as played
        Reply detail = new Reply();
        Api.get_content_detail(103, detail);
        await(detail);

        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        // the history's pages: the player bar may show the song that an earlier test played
        View screen = history.findViewById(R.id.view_pager);
        waitFor("the played song", () -> shows(screen, "天堂"));
        // The row's menu view is looked up again if the list redraws its rows between the lookup
        // and the tap.
        click(screen, "天堂", R.id.iv_menu);
        click(dialogRoot(), "删除");
        click(dialogRoot(), R.id.ok);
        waitFor("the history without it", () -> !shows(screen, "天堂"));
    }

    @Test
    public void aSubscriptionIsListedAndCanBeCancelled() throws Exception {
        logInNewUser();
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        // The callback stores ok, so the wait below only passes once the subscription succeeded.
        CollectHandler.add_subscribe(album, 402, 1, (ok, model) -> done[0] = ok);
        waitFor("the subscription", () -> done[0]);

        MySubcribeActivity subs = Robolectric.buildActivity(MySubcribeActivity.class).setup().get();
        // Subscribed albums and the other suggested albums sit in two separate lists, and the
        // album must move from one list to the other.
        View mine = subs.findViewById(R.id.sub_recycleview), others = subs.findViewById(R.id.rem_recycleview);
        waitFor("the subscribed album", () -> shows(mine, "草原童话"));
        assertFalse(shows(others, "草原童话"));
        click(mine, "草原童话", R.id.mysub_more);
        click(dialogRoot(), R.id.tv_delete);
        click(dialogRoot(), R.id.ok);
        waitFor("the album among the others", () -> shows(others, "草原童话") && !shows(mine, "草原童话"));
        // After the cancel, the other list holds exactly three albums, the cancelled one included.
        assertEquals(3, ((RecyclerView) others).getAdapter().getItemCount());
    }

    @Test
    public void songListsAreCreatedFilledRenamedAndDeleted() throws Exception {
        logInNewUser();
        MySongListActivity lists = Robolectric.buildActivity(MySongListActivity.class).setup().get();
        View screen = root(lists);
        waitFor("the default list", () -> shows(screen, "我喜欢的音乐"));
        click(screen, R.id.add_music);
        ((EditText) dialogRoot().findViewById(R.id.edit_title)).setText("路上听");
        click(dialogRoot(), R.id.ok);
        waitFor("the new list", () -> shows(screen, "路上听"));

        // "add to song list" from a song's menu opens the lists as a picker
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MySongListActivity.class).putExtra("ids", "101,104").putExtra("type", 1);
        MySongListActivity picker = Robolectric.buildActivity(MySongListActivity.class, pick).setup().get();
        waitFor("the lists", () -> shows(root(picker), "路上听"));
        click(root(picker), "路上听");
        // Picking a list closes the picker. That is the only sign the songs were added before the
        // list is opened.
        waitFor("the picker closing", picker::isFinishing);

        click(row(screen, "路上听"), R.id.mymusic_more);
        click(dialogRoot(), R.id.refactor);
        ((EditText) dialogRoot().findViewById(R.id.edit_title)).setText("通勤路上");
        click(dialogRoot(), R.id.ok);
        waitFor("the new name", () -> shows(screen, "通勤路上"));

        click(screen, "通勤路上");
        // Tapping a list only starts MySongDetailActivity, so that activity is built from the
        // intent taken off the shadow.
        Intent open = shadowOf(lists).getNextStartedActivity();
        MySongDetailActivity detail = Robolectric.buildActivity(MySongDetailActivity.class, open).setup().get();
        waitFor("the songs of the list", () -> shows(root(detail), "(共2首)") && shows(detail.findViewById(R.id.loadmore_recycler_view), "草原之夜"));

        click(row(screen, "通勤路上"), R.id.mymusic_more);
        click(dialogRoot(), R.id.delete);
        click(dialogRoot(), R.id.ok);
        waitFor("the list gone", () -> !shows(screen, "通勤路上"));
    }

    @Test
    public void purchasesAreListedByKind() throws Exception {
        logInNewUser();
        Reply order = new Reply();
        // The order is created through the API and then marked paid on the server. No payment
        // screen takes part.
        Api.addGoodsOrder(401, 1, order);
        await(order);
        assertTrue(server.markPaid(server.lastOrderNo()));

        UserBuyActivity buy = Robolectric.buildActivity(UserBuyActivity.class).setup().get();
        ViewPager kinds = buy.findViewById(R.id.buy_detail_viewpager);
        click(root(buy), "有声读物");
        // The bought album must appear on this tab's page once that page is laid out.
        waitFor("the bought album", () -> page(kinds) != null && shows(page(kinds), "成吉思汗的传说"));
        click(root(buy), "伴奏");
        // The other tab is index 0 and must not list the bought album.
        waitFor("the accompaniments", () -> kinds.getCurrentItem() == 0 && page(kinds) != null);
        assertFalse(shows(page(kinds), "成吉思汗的传说"));
    }

    @Test
    public void personalListsAskForALoginButHistoryIsKeptPerDevice() throws Exception {
        User.getInstance().clearUserInfo();
        Reply played = new Reply();
        Api.get_content_detail(105, played);
        await(played);

        UserMainActivity me = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        // Each of these five entries must send a guest to the login screen.
        int[] gated = {R.id.ll_my_collect, R.id.ll_my_subcrite, R.id.ll_my_buy, R.id.ll_tv_integral_shop, R.id.rl_user_activation_code};
        for (int id : gated) {
            click(root(me), id);
            assertEquals(UserLoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
        // Unlike the entries above, history opens without a login and lists what this device
        // played as a guest.
        click(root(me), R.id.ll_my_history);
        Intent open = shadowOf(me).getNextStartedActivity();
        assertEquals(MyHistoryActivity.class.getName(), open.getComponent().getClassName());
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class, open).setup().get();
        waitFor("this device's song", () -> shows(history.findViewById(R.id.view_pager), "套马杆"));
    }

    @Test
    public void theDefaultSongListIsKeptAndAListNeedsAName() throws Exception {
        logInNewUser();
        MySongListActivity lists = Robolectric.buildActivity(MySongListActivity.class).setup().get();
        View screen = root(lists);
        waitFor("the default list", () -> shows(screen, "我喜欢的音乐"));
        click(row(screen, "我喜欢的音乐"), R.id.mymusic_more);
        // The default list's menu hides delete and rename, and changing its cover is refused with
        // a toast.
        assertEquals(View.GONE, dialogRoot().findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, dialogRoot().findViewById(R.id.refactor).getVisibility());
        click(dialogRoot(), R.id.cover_modify);
        assertEquals("默认歌单不能修改封面", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.add_music);
        Dialog name = ShadowDialog.getLatestDialog();
        // With an empty name, ok only shows a toast and the dialog stays open.
        click(dialogRoot(), R.id.ok);
        assertEquals("歌单名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        // The server still has exactly one song list, the default one, so the blank name created
        // nothing.
        Reply mine = new Reply();
        Api.get_mysong_lists(mine);
        assertEquals(1, new JSONObject(await(mine)).getJSONArray("songLists").length());
    }

    @Test
    public void anAudiobookLeavesTheHistoryOnlyForALoggedInUser() throws Exception {
        User.getInstance().clearUserInfo();
        Reply played = new Reply();
        Api.get_content_detail(421, played);
        await(played);
        MyHistoryActivity guest = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        // The guest sees the album played before the login, but deleting it leads to the login
        // screen.
        View guestBooks = audiobooks(guest, "草原童话");
        click(guestBooks, "草原童话", R.id.mysub_more);
        click(dialogRoot(), "删除");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logInNewUser();
        // The audiobook is played again by the new user so that it appears in that user's own
        // history.
        Api.get_content_detail(421, played = new Reply());
        await(played);
        MyHistoryActivity mine = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        View books = audiobooks(mine, "草原童话");
        click(books, "草原童话", R.id.mysub_more);
        click(dialogRoot(), "删除");
        click(dialogRoot(), R.id.ok);
        waitFor("the history without it", () -> !shows(books, "草原童话"));
    }

    /** The history's audiobook tab, once it shows the album. */
    private static View audiobooks(MyHistoryActivity history, String album) throws Exception {
        // The tab is tapped by its text. The pager's current page is then polled until it is laid
        // out and shows the album.
        click(root(history), "有声故事");
        View[] page = {null};
        waitFor(album, () -> (page[0] = page(history.findViewById(R.id.view_pager))) != null && shows(page[0], album));
        return page[0];
    }
}
