/*
 * Robolectric tests for old user-area screens, each built from a bare explicit intent through
 * intent and driven with helpers inherited from EventsBase. The payment test calls logIn before
 * opening its screen. It then compares the test server's last order number before and after
 * paying.
 */
package com.torvevo.nmg.old;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ToggleButton;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.musiclibrary.LibraryListActivity;
import com.torvevo.nmg.ui.pay.FolkPayDiaolgActivity;
import com.torvevo.nmg.ui.product.ProductDetailActivity;
import com.torvevo.nmg.ui.user.AboutActivity;
import com.torvevo.nmg.ui.user.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** O: old screens of the user area, opened by their intents. */
public class OldUserScreensTest extends EventsBase {

    /**
     * An explicit intent with no extras; callers add their own extras.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void settingsShowTheStoredChoicesAndOpenAbout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent(SettingActivity.class)).setup().get();
        await(settings, "设置");
        // The push toggle must come up checked without the test having set it.
        assertTrue(((ToggleButton) settings.findViewById(R.id.user_setting_push_state)).isChecked());
        tap(settings.findViewById(R.id.user_setting_about_we));
        await(next(settings, AboutActivity.class), "关于我们");
    }

    @Test
    public void folkPayNeedsAMethodThenOrdersTheTale() throws Exception {
        logIn();
        // A tale with id 401 and price 9.90 is passed as the content extra in model 1, and the
        // screen must show that price after a yuan sign.
        Content tale = new Content();
        tale.setId(401);
        tale.setPrice("9.90");
        FolkPayDiaolgActivity pay = Robolectric.buildActivity(FolkPayDiaolgActivity.class,
                intent(FolkPayDiaolgActivity.class).putExtra("model", 1).putExtra("content", tale)).setup().get();
        await(pay, "￥9.90");
        // Paying before any method is chosen must show the choose-a-method toast.
        tap(await(pay, "立即支付"));
        awaitToast("请您先选择支付方式 ! ");

        // before may be null when no order exists yet. The wait then needs a non-null order number
        // that differs from it.
        String before = server.lastOrderNo();
        tap(await(pay, "微信支付"));
        tap(await(pay, "立即支付"));
        waitFor("the order", () -> server.lastOrderNo() != null && !server.lastOrderNo().equals(before));
    }

    @Test
    public void productDetailShowsTheContentFromTheServer() throws Exception {
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                intent(ProductDetailActivity.class).putExtra("id", 303)).setup().get();
        await(product, "草原盛会全记录");
        await(product, "￥5.00");
    }

    @Test
    public void musicLibraryListShowsItsTitleAndNoRows() throws Exception {
        LibraryListActivity library = Robolectric.buildActivity(LibraryListActivity.class, intent(LibraryListActivity.class)).setup().get();
        await(library, "曲库");
        // Opened without extras, the list keeps its title but never gets an adapter.
        assertNull(((RecyclerView) library.findViewById(R.id.recyclerView)).getAdapter());
    }
}
