/*
 * Drives the app from launch: it opens the splash screen, accepts the consent dialog, follows the
 * splash to the main screen, prints each screen's texts and saves a picture of the main screen.
 * The waits run the main looper through ServerTestBase, so timers and server replies arrive.
 */
package com.torvevo.nmg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: runs the server stand-in and launches the launcher
 * activity as a user would, prints what each screen shows and writes target/start.png.
 * Run with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== consent dialog: " + ScreenText.of(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.tv_ok).performClick();
        waitFor("the splash to open the main screen", () -> {
            // Each check advances the looper clock by 500 ms so the splash's delayed start can
            // fire; peek leaves the intent in place for getNextStartedActivity below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        // More than ten texts is taken to mean the home sections have arrived; two more seconds of
        // looper time let late content fill in.
        waitFor("the home sections", () -> ScreenText.of(main.getWindow().getDecorView()).size() > 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== main screen: " + ScreenText.of(main.getWindow().getDecorView()));
        System.out.println("== picture: " + picture(main, "target/start.png"));
    }

    private static String picture(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080 x 1920 px gives the picture a fixed size; in
        // native graphics mode, draw puts real pixels into the bitmap, which is then written as
        // PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
