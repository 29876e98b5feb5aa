package com.torvevo.nmg.mycontent;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Logs users in through the app's own login path (as UserLoginActivity does) and taps screens as a user would. */
abstract class MyContentTestBase extends ServerTestBase {

    private static int users;

    /** Registers a new phone with the code the server issued, then logs it in; returns the phone. */
    static String logInNewUser() throws Exception {
        String phone = String.format("1367700%04d", ++users);
        Reply code = new Reply();
        Api.get_MessageCode(phone, 0, 0, code);
        await(code);
        Reply reg = new Reply();
        Api.new_register("pw" + phone, phone, server.lastSmsCode(phone), reg);
        await(reg);
        logIn(phone, "pw" + phone);
        return phone;
    }

    static User logIn(String phone, String password) throws Exception {
        Reply login = new Reply();
        Api.new_login(phone, password, "password", false, login);
        String body = await(login);
        if (!JsonParser.isSuccess(body)) throw new AssertionError(body);
        User user = JsonParser.login(body);
        user.setIsLogined(true);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        return user;
    }

    static boolean shows(View root, String text) {
        for (String s : ScreenText.of(root)) if (s.contains(text)) return true;
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the visible text as a user would: the nearest view that takes clicks gets it. */
    static void click(View root, String text) throws InterruptedException {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + ScreenText.of(root));
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    static void click(View root, int id) throws InterruptedException {
        tap(root.findViewById(id));
    }

    /** Taps the view with this id in the list row showing the text, found again if the list has drawn its rows anew meanwhile. */
    static void click(View list, String text, int id) throws InterruptedException {
        for (int tries = 1; ; tries++) {
            View v = row(list, text).findViewById(id);
            try {
                tap(v);
                return;
            } catch (AssertionError e) {
                if (tries == 3 || v.isAttachedToWindow()) throw e;
            }
        }
    }

    private static long lastTap;

    /** Taps reach only views that take clicks, and are apart: xUtils drops an @Event click within 300 ms of the one before. */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 320 - System.currentTimeMillis()));
        assertShown(v);
        if (v.isEnabled() && v.isClickable()) v.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest popup window the app opened. */
    @SuppressWarnings("unchecked")
    static View popup() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = (List<View>) views.get(global);
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).getClass().getName().contains("PopupDecorView")) return all.get(i);
        throw new AssertionError("no popup");
    }

    /** The page of the pager's current item, or null before it is laid out. */
    static View page(View pager) {
        ViewPager p = (ViewPager) pager;
        for (int i = 0; i < p.getChildCount(); i++) if (p.getWidth() > 0 && p.getChildAt(i).getLeft() == p.getCurrentItem() * p.getWidth()) return p.getChildAt(i);
        return null;
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + ScreenText.of(root));
        return row(v);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
