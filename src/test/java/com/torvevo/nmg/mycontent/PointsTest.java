/*
 * Drives the points features through Robolectric screens and the server: daily sign-in, buying
 * goods with points for a newly added address, one-use activation codes, an exchange that goes
 * from unshipped to received, and paging of the points history. Every test logs in first and then
 * builds screens one at a time. Each next screen is built from the intent the previous one
 * started, taken with shadowOf(...).getNextStartedActivity(), so extras reach it as a real tap
 * would deliver them. Balances are read before acting and compared afterwards, so the checks do
 * not depend on what earlier tests spent. shippingAddress adds an address through Api and returns
 * the first listed id, for tests that submit orders without the shop screens.
 */
package com.torvevo.nmg.mycontent;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.ui.user.bean.AddressListBean;
import com.torvevo.nmg.ui.user.integralShop.AddAddressActivity;
import com.torvevo.nmg.ui.user.integralShop.ExchangeMessageActivity;
import com.torvevo.nmg.ui.user.integralShop.GoodsMessageActivity;
import com.torvevo.nmg.ui.user.integralShop.HasGoodsActivity;
import com.torvevo.nmg.ui.user.integralShop.IntegralRuleActivity;
import com.torvevo.nmg.ui.user.integralShop.IntegralShopActivity;
import com.torvevo.nmg.ui.user.integralShop.OrderConfirmActivity;
import com.torvevo.nmg.ui.user.integralShop.UserIntegralActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G4: daily sign-in, the points shop, my exchanges, VIP activation codes. */
public class PointsTest extends MyContentTestBase {

    @Test
    public void signingInGivesTodaysPointsOnceADay() throws Exception {
        // A new user has not signed in yet, so the first tap records today's sign-in: 5 points and
        // a count of 1 day.
        logInNewUser();
        UserMainActivity me = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // Taps twice. The second tap must show the same calendar with the same 5 points and 1 day,
        // which proves a second sign-in on the same day adds nothing.
        for (int time = 0; time < 2; time++) {
            // Keeps the latest dialog so the wait can tell when the tap has opened a new one.
            // Without it, the second round would pass on the first round's dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            click(root(me), R.id.ll_sign);
            waitFor("the sign-in calendar", () -> ShadowDialog.getLatestDialog() != before);
            // The header is year + 年 + month + 月. Calendar.MONTH counts from zero, hence the +1:
            // MONTH 2 becomes 3月.
            assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(dialogRoot(), R.id.tv_month));
            assertEquals("5", text(dialogRoot(), R.id.tv_integral));
            assertEquals("1", text(dialogRoot(), R.id.tv_day));
        }
        // The balance must still be 5. A second sign-in that counted would have made it 10.
        UserIntegralActivity points = Robolectric.buildActivity(UserIntegralActivity.class).setup().get();
        waitFor("the balance", () -> "5".equals(text(root(points), R.id.tv_user_inegral)));
    }

    @Test
    public void pointsBuyGoodsDeliveredToANewAddress() throws Exception {
        logIn("13677009998", "jf2024");
        IntegralShopActivity shop = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        View screen = root(shop);
        waitFor("the goods", () -> shows(screen, "马头琴钥匙扣"));
        // Reads the starting balance from the shop header, so the later points - 200 check holds
        // whatever earlier tests spent.
        int points = Integer.parseInt(text(screen, R.id.tv_user_inteagral));
        click(row(screen, "马头琴钥匙扣"), R.id.ll_foot);

        GoodsMessageActivity goods = Robolectric.buildActivity(GoodsMessageActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        waitFor("the goods detail", () -> shows(root(goods), "200积分"));
        click(root(goods), R.id.btn_exchange);
        // The exchange is confirmed in a popup, and the order screen is taken from the intents
        // started after that.
        click(popup(), R.id.tv_confirm);

        // Kept as a controller rather than a bare activity, because it is paused and resumed below
        // to reload the addresses.
        ActivityController<OrderConfirmActivity> order = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(goods).getNextStartedActivity()).setup();
        View confirm = root(order.get());
        // Tapping the address row here leads to the add-address screen, which is built from the
        // intent the order screen started.
        click(confirm, R.id.rl_address);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(order.get()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("乌云");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13677001234");
        ((EditText) add.findViewById(R.id.et_address)).setText("呼和浩特市新城区中山路1号");
        click(root(add), R.id.tv_save_address);
        // Saving finishes the add screen, and waiting on isFinishing orders the save before the
        // order screen is resumed.
        waitFor("the address saved", add::isFinishing);

        // Pausing and resuming stands in for returning from the add screen. The new address is
        // then expected as the default.
        order.pause().resume();
        waitFor("the new default address", () -> shows(confirm, "呼和浩特市新城区中山路1号"));
        // Opens the address picker and picks the new address explicitly before confirming.
        click(confirm, R.id.rl_address);
        click(popup(), "呼和浩特市新城区中山路1号");
        click(confirm, R.id.tv_confirm);
        waitFor("the exchange", order.get()::isFinishing);

        UserIntegralActivity mine = Robolectric.buildActivity(UserIntegralActivity.class).setup().get();
        // Expects exactly 200 fewer points. For example, a balance of 1000 before the exchange
        // must read 800.
        waitFor("the new balance", () -> String.valueOf(points - 200).equals(text(root(mine), R.id.tv_user_inegral)));
        // The history must show both the exchange's label and its -200 entry.
        assertTrue(shows(root(mine), "兑换马头琴钥匙扣") && shows(root(mine), "-200"));

        // Exchanges again from the same detail screen. This time the order screen must show the
        // saved address as the default, and confirming without picking one must still finish.
        click(root(goods), R.id.btn_exchange);
        click(popup(), R.id.tv_confirm);
        OrderConfirmActivity again = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        waitFor("the default address", () -> shows(root(again), "呼和浩特市新城区中山路1号"));
        click(root(again), R.id.tv_confirm);
        waitFor("the exchange to the address shown", again::isFinishing);
    }

    @Test
    public void anActivationCodeWorksOnce() throws Exception {
        logInNewUser();
        UserMainActivity me = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(root(me), R.id.rl_user_activation_code);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_activation_code)).setText("  ");
        click(dialogRoot(), R.id.ok);
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_activation_code)).setText(" NMGVIPGIFT7 ");
        click(dialogRoot(), R.id.ok);
        waitFor("the result", () -> shows(dialogRoot(), "会员激活成功！"));
        waitFor("the member label", () -> shows(root(me), "会员已开通"));

        // A second new user tries the same code. The result must say it was already used, and the
        // screen keeps the 开通会员 label.
        logInNewUser();
        UserMainActivity other = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(root(other), R.id.rl_user_activation_code);
        ((EditText) dialogRoot().findViewById(R.id.et_activation_code)).setText("NMGVIPGIFT7");
        click(dialogRoot(), R.id.ok);
        waitFor("the result", () -> shows(dialogRoot(), "会员激活失败！") && shows(dialogRoot(), "该激活码已被使用"));
        assertTrue(shows(root(other), "开通会员"));
    }

    @Test
    public void anExchangeIsShippedThenReceived() throws Exception {
        logIn("13677009999", "jf2024");
        Reply exchange = new Reply();
        // Places an exchange straight through Api to the first shipping address, skipping the shop
        // screens, so the order starts out unshipped.
        Api.addSubmitIntegralMallOrder("3", shippingAddress(), "2", exchange);
        await(exchange);

        HasGoodsActivity mine = Robolectric.buildActivity(HasGoodsActivity.class).setup().get();
        waitFor("the exchange", () -> shows(root(mine), "蒙古族刺绣书签") && shows(root(mine), "未发货"));
        // The detail intent is kept: it carries has_order_id, which is used to ship this very
        // order, and it is reused to reopen the detail.
        click(row(root(mine), "蒙古族刺绣书签"), R.id.tv_goods_message);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        ExchangeMessageActivity notYet = Robolectric.buildActivity(ExchangeMessageActivity.class, detail).setup().get();
        waitFor("the order", () -> shows(root(notYet), "未发货"));
        // Confirming receipt of an unshipped order must be refused, so the screen stays open.
        click(root(notYet), R.id.tv_confirm);
        assertFalse(notYet.isFinishing());

        // Ships the order on the server by its id. The assert stops the test if the server did not
        // ship it.
        assertTrue(server.shipExchange(detail.getStringExtra("has_order_id")));
        // A new detail screen built from the same intent must load the shipped state and the
        // courier name.
        ExchangeMessageActivity shipped = Robolectric.buildActivity(ExchangeMessageActivity.class, detail).setup().get();
        waitFor("the courier", () -> shows(root(shipped), "已发货") && shows(root(shipped), "草原快递"));
        click(root(shipped), R.id.tv_confirm);
        waitFor("the receipt", shipped::isFinishing);
        // A fresh list screen is built so that the list is loaded again after the receipt.
        HasGoodsActivity after = Robolectric.buildActivity(HasGoodsActivity.class).setup().get();
        waitFor("the received state", () -> shows(root(after), "已收货"));

        IntegralShopActivity shop = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        waitFor("the shop", () -> shows(root(shop), "马头琴钥匙扣"));
        click(root(shop), R.id.tv_integral_rule);
        IntegralRuleActivity rules = Robolectric.buildActivity(IntegralRuleActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // Reads the last URL the rules WebView loaded. It must be the server's base URL ending in
        // integral_rule.html.
        String page = shadowOf((WebView) rules.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl()) && page.endsWith("integral_rule.html"));
    }

    @Test
    public void pointsHistoryLoadsPageByPage() throws Exception {
        logIn("13677009999", "jf2024");
        String address = shippingAddress();
        // Eleven more exchanges make the history longer than one page of 10.
        for (int i = 0; i < 11; i++) {
            Reply exchange = new Reply();
            Api.addSubmitIntegralMallOrder("3", address, "1", exchange);
            await(exchange);
        }
        Reply all = new Reply();
        Api.get_myintegrals(new PageOne(10), all);
        // Takes the number of history entries from the reply's page.total_contents, so the final
        // count includes entries made by earlier tests.
        int total = new JSONObject(await(all)).getJSONObject("page").getInt("total_contents");

        UserIntegralActivity points = Robolectric.buildActivity(UserIntegralActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.recy_list);
        // The first page holds 10 entries plus one footer row.
        waitFor("the first page and its footer", () -> list.getAdapter().getItemCount() == 10 + 1);
        // Scrolls to position 10, the footer, so it is bound and shows its text.
        list.scrollToPosition(10);
        waitFor("the footer", () -> shows(list, "上拉加载更多"));
        click(list, "上拉加载更多");
        // After loading more, the adapter must hold every entry plus the footer. For example, a
        // total of 14 means 15 items.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == total + 1);
    }

    /** The user's first shipping address, added when there is none. */
    private static String shippingAddress() throws Exception {
        // Sends an add request, then lists the addresses of the logged-in phone.
        Reply add = new Reply();
        Api.update_myshippingAddress("add", "", "巴特尔", "1", "13677004321", "包头市昆区钢铁大街9号", "1", add);
        await(add);
        Reply list = new Reply();
        Api.get_myshippingAddress(User.getInstance().getPhone(), list);
        // Parses the list with Gson into AddressListBean and returns the first entry's id. An
        // empty list would throw here.
        return new Gson().fromJson(await(list), AddressListBean.class).getLists().get(0).getId();
    }
}
