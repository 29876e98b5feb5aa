package com.torvevo.nmg.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the listen tests: the player bound as at the app's start, a user of their own, finding and clicking what a screen shows. */
public abstract class ListenBase extends ServerTestBase {
    private static int users;

    @Before
    public void freshPlayer() throws Exception {
        // the player's singletons outlive Robolectric's application of the last test
        reset(AppService.class, "instance");
        reset(MusicPlayList.class, "instance");
        reset(MusicPlayList.class, "queue");
        // xutils keeps the last test's database open: start from an empty queue table, as a new install does
        x.getDb(MyApplication.getDaoConfig()).delete(Music.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppService.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static PlayService player() {
        return AppService.getInstance().getmPlayService();
    }

    /** Hands the commands the app sent with startService to the running PlayService, as Android would. */
    protected static void deliverCommands() {
        idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getAction() != null) player().onStartCommand(intent, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given seconds of playback pass on the main looper's clock. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Waits until the screen's player title shows the song and the player plays it. */
    protected static void awaitPlaying(Activity a, String title) throws Exception {
        TextView shown = null;
        for (int id : new int[]{R.id.tv_song_play_title, R.id.tv_radio_title, R.id.tv_mini_name, R.id.tv_title}) {
            if (shown == null) shown = a.findViewById(id);
        }
        TextView view = shown;
        waitFor(title + " playing", () -> title.contentEquals(view.getText()) && player().isPlaying());
    }

    /** The bottom sheet (queue or stream choice) the screen shows. */
    protected static View sheet(AppCompatActivity a) {
        idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment")).getDialog().getWindow().getDecorView();
    }

    /** Waits for the order the app places after the given last one, and returns its number. */
    protected static String newOrder(String before) throws Exception {
        waitFor("the order", () -> server.lastOrderNo() != null && !server.lastOrderNo().equals(before));
        return server.lastOrderNo();
    }

    protected static User logIn() throws Exception {
        return logIn(false);
    }

    /** Registers a new user and logs in as the login screen does; a VIP has first bought a month, paid on the server's side. */
    protected static User logIn(boolean vip) throws Exception {
        String phone = String.format("1366%07d", ++users + (int) (System.nanoTime() % 100000) * 10);
        String[] body = new String[1];
        CallBack<String> keep = new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }
        };
        Api.get_MessageCode(phone, 0, 0, keep);
        waitFor("the code", () -> body[0] != null);
        body[0] = null;
        Api.new_register("pw", phone, server.lastSmsCode(phone), keep);
        waitFor("the registration", () -> body[0] != null);
        User user = JsonParser.login(body[0]);
        user.setIsLogined(true);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        if (vip) {
            body[0] = null;
            Api.addGoodsOrder(1, 0, keep);
            waitFor("the order", () -> body[0] != null);
            server.markPaid(new JSONObject(body[0]).getString("order_sn"));
            body[0] = null;
            Api.new_login(phone, "pw", "password", false, keep);
            waitFor("the login", () -> body[0] != null);
            user = JsonParser.login(body[0]);
            user.setIsLogined(true);
            new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        }
        return user;
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen with the intent its caller builds; it is closed after the test. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Opens the activity the caller started last, with the intent it built. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return open(type, intent);
    }

    /** Closes the test's screens, so that their players and animations do not run on into the next test. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the test finished itself
            }
        }
        opened.clear();
    }

    protected static List<String> texts(View root) {
        List<String> l = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return l;
        if (root instanceof TextView) l.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return l;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The visible views under root showing exactly this text. */
    protected static List<View> allWithText(View root, String text) {
        List<View> l = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return l;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) l.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(allWithText(((ViewGroup) root).getChildAt(i), text));
        return l;
    }

    protected static View withText(View root, String text) {
        List<View> l = allWithText(root, text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Waits until the screen shows the text, then returns its view. */
    protected static View await(View root, String text) throws Exception {
        try {
            waitScrolling("\"" + text + "\"", root, () -> withText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " showing " + texts(root));
        }
        return withText(root, text);
    }

    protected static View await(Activity a, String text) throws Exception {
        return await(a.getWindow().getDecorView(), text);
    }

    private static long lastClick;

    /** Clicks the text the user sees: the nearest clickable view holding it. As a user, not faster than xutils' @Event takes clicks (300 ms). */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        View v = view;
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, String text) throws Exception {
        click(await(a, text));
    }
}
