/*
 * Tests SplashActivity's start flow: the privacy dialog, the stored SP_PRIVACY flag, and the start
 * of Main2Activity. Time moves by idling the main looper. In the last test it also moves by a real
 * sleep while holding the server's lock, so the ad reply lands after the cover time. Two tests
 * check that the main screen starts at most once by reading the started-activity queue a second
 * time.
 */
package com.torvevo.nmg.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: privacy consent, the splash, then the main screen. */
public class StartTest extends ServerTestBase {

    @Test
    public void consentLeadsThroughTheSplashToTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Ten seconds of looper time pass with the dialog still open, and still nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("nothing starts before consent", shadowOf(splash).getNextStartedActivity());

        // Accepting must store the flag at once.
        consent.findViewById(R.id.tv_ok).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("SP_PRIVACY"));
        // Each poll advances the looper one second and only peeks, leaving the started intent in
        // the queue for the check below.
        waitFor("the main screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining must finish the splash, start nothing even after ten looper seconds, and leave
        // the flag false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SPUtils.getInstance().getBoolean("SP_PRIVACY"));
    }

    @Test
    public void withoutTheAdTheMainScreenOpensOnce() {
        // Consent is already stored, so the splash does not wait on the dialog.
        SPUtils.getInstance().put("SP_PRIVACY", true);
        // The server property points at an unreachable local port only while the activity is
        // built, then is set back to the test server.
        System.setProperty("nmg.server", "http://127.0.0.1:1"); // no server: the ad request fails
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.setProperty("nmg.server", server.baseUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read of the queue must be empty, so the failed ad request adds no extra start.
        assertNull("the main screen opens once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAdReplyAfterTheCoverTimeOpensNothingMore() throws Exception {
        SPUtils.getInstance().put("SP_PRIVACY", true);
        SplashActivity splash;
        synchronized (server) { // the server answers only after the 3000 ms cover time, by the looper's clock and the wall clock
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Four looper seconds take the looper clock past the 3000 ms cover time while the ad
            // request is still unanswered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Thread.sleep(SplashActivity.WELCOME_COVER_DURATION);
        }
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The progress bar turning GONE marks the late ad reply as handled. Ten more looper
        // seconds must then start nothing new.
        waitFor("the ad reply", () -> splash.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("the main screen opens once", shadowOf(splash).getNextStartedActivity());
    }
}
