/*
 * Walks the old package purchase from the offers list through the detail and order screens. It
 * checks that a payment report from WeChat does not count as a purchase while the server has not
 * marked the order paid. list() opens the offers (type 0) or the user's packages (type 1).
 * weChatReportsPaid() hands a success PayResp to the pay entry screen, and answered() scans Api's
 * log for a successful reply to an action. Only after server.markPaid does a second report end in
 * 购买成功, with the package shown as 生效中.
 */
package com.torvevo.nmg.old;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.product.PackageCommitActivity;
import com.torvevo.nmg.ui.product.PackageDetailActivity;
import com.torvevo.nmg.ui.product.PackagePayListActivity;
import com.torvevo.nmg.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** O: the old package purchase: list, detail, the order, and a payment the server has not seen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OldPackageTest extends EventsBase {

    private static PackagePayListActivity list(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackagePayListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PackagePayListActivity.class, intent).setup().get();
    }

    /** WeChat (not installed here) reports that the user paid. */
    private static void weChatReportsPaid() {
        PayResp paid = new PayResp();
        // In the WeChat SDK, errCode 0 in a response means success.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
    }

    /** The app has had the server's reply to the action (Api logs each reply it hands on). */
    private static boolean answered(String action) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Api.TAG))
            if (item.msg.startsWith("onSuccess") && item.msg.contains("action=" + action)) return true;
        return false;
    }

    @Test
    public void anOrderedPackageStaysUnpaidUntilThePaymentIsReallyMade() throws Exception {
        String phone = logIn();
        PackagePayListActivity offers = list(0);
        await(offers, "年度会员");
        tap(await(offers, "月度会员"));
        PackageDetailActivity detail = next(offers, PackageDetailActivity.class);
        await(detail, "30天会员，会员期内歌曲无限下载");
        tap(await(detail, "购买"));
        PackageCommitActivity order = next(detail, PackageCommitActivity.class);
        await(order, phone);
        await(order, "15.00");
        // Takes the order number as soon as the order screen shows, so this exact order can be
        // marked paid later.
        String orderNo = server.lastOrderNo();
        tap(await(order, "支付宝支付"));
        tap(await(order, "去支付"));
        // Paying with 支付宝 must end in a 取消支付 toast, which leaves the order open for the WeChat
        // attempt.
        awaitToast("取消支付");
        tap(await(order, "微信支付"));

        tap(await(order, "去支付"));
        weChatReportsPaid();
        // Waits for the server's returnpayment reply, so the checks below see its effect rather
        // than a request still in flight.
        waitFor("the server's answer to the order screen", () -> answered("returnpayment"));
        assertFalse(ShadowToast.showedToast("购买成功"));
        assertFalse(order.isFinishing());
        PackagePayListActivity mine = list(1);
        // packageList stays null until the reply arrives, so non-null means the list has loaded,
        // even if it is empty.
        waitFor("the user's packages", () -> OldEventsTest.get(mine, "packageList") != null);
        assertNull("no package is bought", withText(await(mine, "我的套餐").getRootView(), "月度会员"));

        // Only now does the server record the payment, and the second report must then complete
        // the purchase.
        assertTrue(server.markPaid(orderNo));
        weChatReportsPaid();
        waitFor("the purchase", () -> ShadowToast.showedToast("购买成功") && order.isFinishing());
        View bought = list(1).getWindow().getDecorView();
        await(bought, "月度会员");
        await(bought, "生效中");
    }
}
