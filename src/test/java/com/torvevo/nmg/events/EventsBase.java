package com.torvevo.nmg.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.activity.LiveAcDetailActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the events tests: a user of their own, finding and touching what a screen shows. */
public abstract class EventsBase extends ServerTestBase {
    private static int users;
    private static long lastTap;
    /** The intent of the screen opened last. */
    protected static Intent opened;

    @Before
    public void loggedOut() {
        User.getInstance().clearUserInfo();
    }

    /** Registers a new user and logs in as UserLoginActivity does; returns the phone. */
    protected static String logIn() throws Exception {
        String phone = String.format("1366%07d", ++users + (int) (System.nanoTime() % 100000) * 10);
        call(cb -> Api.get_MessageCode(phone, 0, 0, cb));
        call(cb -> Api.new_register("pw", phone, server.lastSmsCode(phone), cb));
        User user = JsonParser.login(call(cb -> Api.new_login(phone, "pw", "1", false, cb)));
        user.setIsLogined(true);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        return phone;
    }

    /** One call of the app's API; returns the reply. */
    protected static String call(Consumer<CallBack<String>> request) throws Exception {
        String[] body = new String[1];
        request.accept(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }
        });
        waitFor("the reply", () -> body[0] != null);
        return body[0];
    }

    protected static LiveAcDetailActivity detail(int activityId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAcDetailActivity.class).putExtra("activityId", activityId);
        LiveAcDetailActivity detail = Robolectric.buildActivity(LiveAcDetailActivity.class, intent).setup().get();
        await(detail, name);
        return detail;
    }

    /** Waits until the screen opens another of this type; returns the intent it built. */
    protected static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] intent = new Intent[1];
        try {
            waitFor(type.getSimpleName() + " to open", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return opened = intent[0];
    }

    /** Opens the activity the screen started, with the intent it built. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Like next(), on a phone that has an accelerometer. */
    protected static <T extends Activity> T nextWithSensor(Activity from, Class<T> type) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, started(from, type));
        shadowOf((SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return c.setup().get();
    }

    /** The phone is shaken hard once; then the app's 3 s of animation pass. */
    protected static void shakePhone(Activity a) throws Exception {
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Thread.sleep(1100);
        for (float[] v : new float[][]{{0, 0, 9.8f}, {19, -14, 2}})
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(v).setTimestamp(System.nanoTime()).build());
    }

    protected static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The screen finishes and the one that opened it gets its result. */
    protected static void back(Activity from, Activity to) {
        from.finish();
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The first shown view under root showing exactly this text, with room to show it. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0 && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Lays the view out (so lists bind their rows) and waits until it shows the text. */
    protected static View await(View root, String text) throws Exception {
        try {
            waitScrolling("\"" + text + "\"", root, () -> {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return withText(root, text) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on a screen showing " + ScreenText.of(root) + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return withText(root, text);
    }

    protected static View await(Activity a, String text) throws Exception {
        return await(a.getWindow().getDecorView(), text);
    }

    /** The input a form shows after the label (skipping its help line). */
    protected static View field(Activity form, String label) throws Exception {
        View l = await(form, label);
        ViewGroup parent = (ViewGroup) l.getParent();
        for (int i = parent.indexOfChild(l) + 1; ; i++)
            if (parent.getChildAt(i).getClass() != TextView.class) return parent.getChildAt(i);
    }

    /** The likes a row of an entries list (grid style) shows. */
    protected static int count(View page, String nick) {
        return Integer.parseInt(((TextView) row(withText(page, nick)).findViewById(R.id.userhandIcon_hot)).getText().toString());
    }

    protected static View firstPage(FragmentActivity list) {
        return list.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Clicks the view or the nearest clickable view (or list cell) holding it, as a finger on it would. */
    protected static void tap(View v) throws InterruptedException {
        // xutils drops a click that comes within 300 ms of the one before, as a finger never does
        long wait = lastTap + 350 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        lastTap = System.currentTimeMillis();
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) ((AdapterView<?>) v.getParent()).performItemClick(v, ((AdapterView<?>) v.getParent()).getPositionForView(v), 0);
        else v.performClick();
    }

    /** A finger pressed on the view and lifted, as the view's own touch listener sees it. */
    protected static void finger(View v) throws Exception {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor("the touch", () -> true);
    }

    /** Waits for the toast, then forgets it so that a later wait needs a new one. */
    protected static void awaitToast(String text) throws Exception {
        try {
            waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }
}
