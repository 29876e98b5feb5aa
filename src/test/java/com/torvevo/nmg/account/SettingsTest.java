/*
 * Robolectric tests of the settings and About screens and of the update check. The first test
 * fills the cache with a file, clears it through the confirm dialog, turns off both toggles, and
 * checks that a new settings screen reads them back as off. It also checks that the agreement and
 * privacy rows load their Config URLs in WebActivity. The second test gets the update offer from
 * the main screen at start and from the "my" page, accepts it, and checks that the downloaded file
 * is a zip holding a manifest.
 */
package com.torvevo.nmg.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvevo.nmg.R;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.user.AboutUsActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.ui.user.UserSettingActivity;
import com.torvevo.nmg.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E9 settings and About; A3 the update check. */
public class SettingsTest extends AccountTestBase {

    /**
     * Depth-first search for the first WebView in the tree; returns null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /**
     * Clicks a settings row, builds WebActivity from the intent it started, and returns the URL
     * its WebView last loaded.
     */
    private static String opened(UserSettingActivity settings, int id) throws Exception {
        click(settings.findViewById(id));
        Intent web = shadowOf(settings).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void settingsClearTheCacheAndKeepTheToggles() throws Exception {
        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.rl_setting));
        Intent open = shadowOf(my).getNextStartedActivity();
        File cached = new File(my.getCacheDir(), "img/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 × 1024 zero bytes are written before the settings screen is built, so the
            // size it shows at start includes them: "3.00MB", counted in units of 1024.
            out.write(new byte[3 * 1024 * 1024]);
        }
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
        TextView size = settings.findViewById(R.id.cache_size);
        assertEquals("3.00MB", size.getText().toString());
        click(settings.findViewById(R.id.clear_cache));
        // Clearing needs a confirm dialog, found by its ok view. The clearing is asynchronous, so
        // the test waits for the label to read "0.00KB".
        click(dialogWith(R.id.ok).findViewById(R.id.ok));
        waitFor("the cleared cache", () -> "0.00KB".equals(size.getText().toString()));
        assertFalse(cached.exists());

        ToggleButton push = settings.findViewById(R.id.user_setting_push_state);
        ToggleButton mobile = settings.findViewById(R.id.user_setting_down_state);
        // Both toggles start on; one click each turns off push, which stops JPush, and turns off
        // download over mobile data.
        assertTrue(push.isChecked() && mobile.isChecked());
        push.performClick();
        mobile.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(ConfigKeep.isAllowDownload(true));
        // A new screen built from the same intent shows both toggles off, so the states were
        // saved.
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.user_setting_push_state)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.user_setting_down_state)).isChecked());

        assertEquals(Config.URL_USER_AGREEMENT, opened(again, R.id.rl_user_agreement));
        assertEquals(Config.URL_PRIVACY, opened(again, R.id.rl_privacy));

        click(my.findViewById(R.id.rl_about_us));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        assertTrue(texts(about).contains("关于我们"));
    }

    private static AlertDialog updateOffer() throws Exception {
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog record is reset after each find, so the next call waits for a new offer
        // rather than returning this one.
        ShadowAlertDialog.reset();
        return offer;
    }

    @Test
    public void checkForAnUpdateAndDownloadIt() throws Exception {
        // the main screen asks on its own at start
        Robolectric.buildActivity(Main2Activity.class).setup();
        assertEquals("发现新版本 2.0.0", shadowOf(updateOffer()).getTitle().toString());

        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.rl_check));
        AlertDialog offer = updateOffer();
        assertEquals("发现新版本 2.0.0", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("新增数字专辑"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting the offer downloads the file, then starts an activity with the package-archive
        // MIME type; the wait polls the application's started intents for it.
        waitFor("the installer", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        // The file lands in the external cache dir, or the internal one when there is none.
        // Opening it as a zip and finding AndroidManifest.xml shows a whole package was written.
        File apk = new File(my.getExternalCacheDir() != null ? my.getExternalCacheDir() : my.getCacheDir(), "AppUpdate.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }
}
