package com.torvevo.nmg.browse;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the browse tests: a user of their own, finding and following what a screen shows. */
public abstract class BrowseBase extends ServerTestBase {

    /** Registers a new user and keeps the login as the login screen does. */
    static User logIn() throws Exception {
        return newUserLoggedIn();
    }

    /** The first visible view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View await(Activity a, String text) throws Exception {
        return await(root(a), text);
    }

    /** Waits until the views show the text, then returns its view. */
    static View await(View root, String text) throws Exception {
        waitScrolling("\"" + text + "\"", root, () -> withText(root, text) != null);
        return withText(root, text);
    }

    static boolean shows(Activity a, String text) {
        return shows(root(a), text);
    }

    static boolean shows(View root, String text) {
        return ScreenText.of(root).contains(text);
    }

    /** The user taps into a text box: it takes the focus (Robolectric keeps the activity's focus apart). */
    static void focus(View box) {
        box.requestFocus();
        shadowOf((android.app.Activity) box.getContext()).setCurrentFocus(box);
    }

    /** The view with this id in the nearest row (ancestor) of v that holds one. */
    static View inRow(View v, int id) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View f = p.findViewById(id);
            if (f != null) return f;
        }
        return null;
    }

    private static long lastClick;

    /**
     * Clicks as a finger would: the view or its nearest clickable parent, or the cell of a grid/list.
     * Taps are spaced as a person's are (xUtils drops a click that comes within 300 ms of the last).
     */
    static void click(View v) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable()) break;
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Opens a screen with the extras its caller puts in the intent. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Calls a method of the page bridge "java" as the article page's script does. */
    static Object page(WebView web, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("java");
        for (Method m : bridge.getClass().getMethods())
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(bridge, (Object[]) args);
            }
        throw new NoSuchMethodException(method);
    }

    /** Opens the screen the activity started last, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (type.isInstance(from) && intent.resolveActivityInfo(from.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            new Instrumentation().callActivityOnNewIntent(from, intent); // a single-top screen on top takes the intent itself
            return type.cast(from);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
