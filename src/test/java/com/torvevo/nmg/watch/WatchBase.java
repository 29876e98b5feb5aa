package com.torvevo.nmg.watch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the watch tests: a user of their own, finding and clicking what the screen shows. */
public abstract class WatchBase extends ServerTestBase {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Registers a new user and logs in as the login screen does. */
    protected static User logIn() throws Exception {
        return newUserLoggedIn();
    }

    /** Opens a screen with the intent its caller builds. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity the caller started last, with the intent it built. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return open(type, intent);
    }

    /** Leaves every screen the test opened, so none stays subscribed to the app's events. */
    @After
    public void leaveTheScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot close under the host stays
            }
        }
        opened.clear();
    }

    /** Turns the device: Android makes the screen again from its saved state. Returns the new screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T turn(T screen) {
        for (ActivityController<?> c : opened) if (c.get() == screen) return (T) c.recreate().get();
        throw new AssertionError("the screen was not opened here");
    }

    /** Lets the main looper's clock run on (for the app's delayed steps). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static List<String> texts(View root) {
        List<String> l = new ArrayList<>();
        collect(root, l);
        return l;
    }

    /** The dialog shown last, its views. */
    protected static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is showing", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Waits for a dialog showing the text. */
    protected static View awaitDialog(String text) throws Exception {
        waitFor("a dialog showing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
        });
        return dialog();
    }

    /** Waits for a new order on the server and returns its number. */
    protected static String awaitOrder(String before) throws Exception {
        waitFor("the order", () -> server.lastOrderNo() != null && !server.lastOrderNo().equals(before));
        return server.lastOrderNo();
    }

    /** Clicks as a person does: xutils' @Event drops a click within 300 ms of the one before. */
    protected static void click(View v) throws InterruptedException {
        Thread.sleep(310);
        assertShown(v);
        v.performClick();
    }

    /** Waits until the screen shows the text, then clicks it. */
    protected static void tap(Activity a, String text) throws Exception {
        tap(await(a, text).getRootView(), text);
    }

    /** Clicks what shows the text: the view itself, the tab or the row holding it. */
    protected static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("nothing shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof View && v.getParent().getParent() instanceof TabLayout) && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else v.performClick();
    }

    private static void collect(View v, List<String> l) {
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }

    /** The first view under root showing exactly this text (not an input field). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    protected static View withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text, then returns its view. */
    protected static View await(Activity a, String text) throws Exception {
        try {
            waitScrolling("\"" + text + "\"", a.getWindow().getDecorView(), () -> withText(a, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + a.getClass().getSimpleName() + " showing " + texts(a));
        }
        return withText(a, text);
    }

    /** The view with this id in the smallest part of the screen that also shows the text (e.g. a list row's button). */
    protected static View near(Activity a, String text, int id) throws Exception {
        for (View v = await(a, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View hit = v.findViewById(id);
            if (hit != null) return hit;
        }
        throw new AssertionError("no view " + id + " near " + text);
    }

    /** The first view with this id that is, or holds, a view showing the text. */
    protected static View idWith(View root, int id, String text) {
        if (root.getId() == id && withText(root, text) != null) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = idWith(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        return null;
    }
}
