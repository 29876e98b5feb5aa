/*
 * Checks that membership and accompaniments unlock only after a payment the server has recorded.
 * Purchases are driven through the real screens and dialogs. The platform's answer is then either
 * scripted (Alipay's PayTask) or handed to WXPayEntryActivity, and the order is marked paid on the
 * test server only where the payment is meant to be real. The state is then read back through the
 * API: membership from the user info, and the lock from the content detail.
 */
package com.torvevo.nmg.mycontent;

import android.app.Dialog;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.ui.user.MyHistoryActivity;
import com.torvevo.nmg.ui.user.UserBuyActivity;
import com.torvevo.nmg.ui.user.UserCenterActivity;
import com.torvevo.nmg.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** G5: buying VIP or an accompaniment; the pay platforms answer unpaid unless the test marks the order paid. */
public class PayTest extends MyContentTestBase {

    @Test
    public void vipStaysOffUntilThePaymentIsReallyMade() throws Exception {
        logInNewUser();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View screen = root(centre);
        waitFor("the packages", () -> shows(screen, "月度会员"));

        // Remembering the last order number shows whether the Alipay attempt created a new order.
        String before = server.lastOrderNo();
        click(row(screen, "月度会员"), R.id.buy);
        click(dialogRoot(), R.id.rel_zhifub);
        click(dialogRoot(), R.id.pay_now);
        // With no scripted result, the Alipay attempt reports a cancel. A new order exists, but
        // membership stays off.
        waitFor("Alipay's answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        String unpaid = server.lastOrderNo();
        assertNotEquals(before, unpaid);
        assertFalse(member());

        // WeChat is not installed here: the user pays elsewhere, then WeChat reports back
        click(row(screen, "月度会员"), R.id.buy);
        click(dialogRoot(), R.id.rel_wx);
        click(dialogRoot(), R.id.pay_now);
        // The WeChat order is created on the server before it is marked paid. Only then is the
        // success response delivered, so it finds a paid order.
        waitFor("the WeChat order", () -> !unpaid.equals(server.lastOrderNo()));
        assertTrue(server.markPaid(server.lastOrderNo()));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        // The package row's renewal text appears once the screen sees the membership.
        waitFor("the renewal offer", () -> shows(screen, "续费"));
        assertTrue(member());
    }

    private static boolean member() throws Exception {
        Reply info = new Reply();
        Api.get_user_info(info);
        return JsonParser.get_user_info(await(info)).isIfmember();
    }

    @Test
    public void aPaymentTheServerHasNotSeenUnlocksNothing() throws Exception {
        logInNewUser();
        Reply played = new Reply();
        Api.get_content_detail(101, played);
        await(played);
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        View screen = history.findViewById(R.id.view_pager);
        waitFor("the played song", () -> shows(screen, "草原之夜"));

        // Alipay reports success, but no payment reached the server
        buyAccompaniment(screen, R.id.rel_zhifub);
        // Scripts the result PayTask returns for its next payment, so Alipay reports success
        // without any payment being recorded.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        click(dialogRoot(), R.id.pay_now);
        waitFor("Alipay's answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        String first = server.lastOrderNo();
        // Despite the success toast, the accompaniment stays locked and no purchase message
        // appears.
        assertTrue(locked(111));
        assertFalse(ShadowToast.showedToast("购买成功"));

        // paid with WeChat: the server has the payment when WeChat reports back
        buyAccompaniment(screen, R.id.rel_wx);
        click(dialogRoot(), R.id.pay_now);
        // The WeChat purchase starts a new order, which is then marked paid before the response
        // arrives.
        waitFor("the new order", () -> !first.equals(server.lastOrderNo()));
        assertTrue(server.markPaid(server.lastOrderNo()));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        waitFor("the purchase", () -> ShadowToast.showedToast("购买成功"));
        assertFalse(locked(111));
        // The bought accompaniment must also appear in the purchases list.
        UserBuyActivity bought = Robolectric.buildActivity(UserBuyActivity.class).setup().get();
        waitFor("the bought accompaniment", () -> shows(root(bought), "草原之夜（伴奏）"));
    }

    /** Taps the accompaniment badge of the song's row and picks a way to pay. */
    private static void buyAccompaniment(View screen, int payWith) throws Exception {
        // A new dialog is required because the earlier purchase's dialog may still be the latest
        // one and may show the same price.
        Dialog before = ShadowDialog.getLatestDialog();
        click(row(screen, "草原之夜"), R.id.iv_have_bz);
        waitFor("the accompaniment's price", () -> ShadowDialog.getLatestDialog() != before && shows(dialogRoot(), "价格：2.00元"));
        click(dialogRoot(), R.id.btn_ok);
        // The payment dialog must show the same 2.00 amount before a way to pay is picked.
        assertTrue(shows(dialogRoot(), "￥2.00"));
        click(dialogRoot(), payWith);
    }

    private static boolean locked(int id) throws Exception {
        Reply detail = new Reply();
        Api.get_content_detail(id, detail);
        // isIfPay on the fresh detail is read as the lock state, which the purchase must clear.
        return JsonParser.get_content_detail(await(detail)).isIfPay();
    }
}
