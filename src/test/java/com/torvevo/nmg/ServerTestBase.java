package com.torvevo.nmg;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once, points the app at it, and waits on the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static final StandInServer server = StandInServer.start(0);

    static {
        System.setProperty("nmg.server", server.baseUrl());
    }

    @Before
    public void bindXutilsToThisApplication() throws Exception {
        // x.Ext.init keeps the first Application it saw; each test has a new one
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, (Application) RuntimeEnvironment.getApplication());
        // xutils drops a click within 300 ms of the last one; its clock restarts with each test
        Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // screens a test leaves open stay subscribed: each test gets a fresh event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and a fresh video player manager: a video of the last test may still hold it
        Field players = GSYVideoManager.class.getDeclaredField("sInstance");
        players.setAccessible(true);
        players.set(null, null);
        // the host binds the app's local services, as Android would
        bindable(com.torvevo.nmg.ui.download.DownloadService.class);
        bindable(com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService.class);
        // the user kept in memory outlives a test: each test starts with nobody logged in (a login an earlier test
        // left, its token expired by the server, made every call answer "013")
        User.getInstance().clearUserInfo();
        // the application started its play service before the host could bind it: it starts again, now bound
        Field service = AppService.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets late replies of this test arrive before the next test starts, and stops its players. */
    @After
    public void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 10 && i < 100; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * A user presses only what the screen shows whole, with a size, inside its parents' bounds, once it is drawn, scrolled to
     * and has come to rest (a second of the screen's clock at most). Nothing draws the screen here, so the wait moves
     * the scrolling parents on, as drawing would (a pager turning to a tab's page).
     */
    protected static void assertShown(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        for (int i = 0; i < 100 && !shown(v); i++) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) p.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(v + " is not shown with a size", shown(v));
    }

    /** Pulls the list down, as the user does to reload it from the first page. */
    protected static void pull(View swipe) {
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** The row of a list that holds the view. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static boolean shown(View v) {
        Rect whole = new Rect();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(whole)
                && whole.width() == v.getWidth() && whole.height() == v.getHeight();
    }

    protected static void bindable(Class<? extends Service> type) {
        Application application = RuntimeEnvironment.getApplication();
        Service service = Robolectric.setupService(type);
        Intent intent = new Intent(application, type);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(application, type), service.onBind(intent));
    }

    /** Keeps the raw reply of one Api call. */
    public static class Reply extends CallBack<String> {
        public String body;
        public boolean done;

        @Override
        public void onSuccess(String result) {
            body = result;
        }

        @Override
        public void onFinished() {
            done = true;
        }
    }

    protected static String await(Reply reply) throws Exception {
        waitFor("the reply", () -> reply.done);
        return reply.body;
    }

    private static int users;

    /** Registers a new user with the SMS code and keeps the login as the login screen does. */
    protected static User newUserLoggedIn() throws Exception {
        String phone = String.format("1355%07d", ++users + (int) (System.nanoTime() % 10000) * 100);
        Reply code = new Reply();
        Api.get_MessageCode(phone, 0, 0, code);
        await(code);
        Reply registration = new Reply();
        Api.new_register("pw", phone, server.lastSmsCode(phone), registration);
        User user = JsonParser.login(await(registration));
        user.setIsLogined(true);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive on it). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 10000);
    }

    /** Like waitFor, scrolling the screen on as a user looking for something does: down to the end, then back to the top. */
    protected static void waitScrolling(String what, View root, Callable<Boolean> condition) throws Exception {
        for (int tries = 1; ; tries++) {
            try {
                waitFor(what, condition, 200);
                return;
            } catch (AssertionError notYet) {
                if (tries == 50) throw notYet;
                if (!scroll(root, true)) scroll(root, false);
            }
        }
    }

    private static boolean scroll(View v, boolean down) {
        boolean moved = false;
        if (!v.isShown()) return false;
        if ((v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView)
                && v.canScrollVertically(down ? 1 : -1)) {
            moved = true;
            if (!down && v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(0);
            else if (!down && v instanceof AbsListView) ((AbsListView) v).setSelection(0);
            else if (!down) v.scrollTo(0, 0);
            else if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight() / 2);
            else v.scrollBy(0, v.getHeight() / 2);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) moved |= scroll(((ViewGroup) v).getChildAt(i), down);
        return moved;
    }

    private static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // a millisecond of the main looper's clock, so the frames that lay views out come too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
