/*
 * Robolectric tests that drive the account screens as a user would: build an activity, type into
 * its fields, click with the spaced helper, then wait for a toast, a dialog or the screen
 * finishing. Results are checked through the user that SharedUser keeps after a login. The test
 * server from the base class issues the SMS codes that tests read back by phone number, and it can
 * expire a login token. Every test signs up phone numbers of its own, and some tests build further
 * screens from the intent the previous screen started.
 */
package com.torvevo.nmg.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.ui.user.UpdatePassworldActivity;
import com.torvevo.nmg.ui.user.UserInfoActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.user.UserMainActivity;
import com.torvevo.nmg.ui.user.UserRegisterActivity;
import com.torvevo.nmg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E6: register, log in with a password or an SMS code, log out, third platforms, reset the password. */
public class LoginTest extends AccountTestBase {

    /**
     * Opens the login screen directly rather than from the "my" page; setup() runs it through
     * create, start and resume, so its views are ready for clicks.
     */
    private static UserLoginActivity loginScreen() {
        return Robolectric.buildActivity(UserLoginActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    /** What WeChat does after the user allowed the login: its answer goes to WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // Builds the successful SendAuth answer the WeChat SDK would deliver and passes it to a
        // freshly set-up WXEntryActivity through onResp. The state is set to the activity's own
        // login constant.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = WXEntryActivity.STATE_WEIXIN_LOGIN;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    /**
     * The privacy box is ticked with a plain performClick, so only the final submit waits out the
     * click spacing. Without the tick, the screen refuses with the agreement toast before any
     * request, as registerAndLoginRefuseBadInputAndTheServersNo shows.
     */
    private static void logIn(UserLoginActivity login, String phone, String password) throws Exception {
        type(login.findViewById(R.id.edit_phone), phone);
        type(login.findViewById(R.id.edit_passward), password);
        login.findViewById(R.id.rb_privacy).performClick();
        click(login.findViewById(R.id.tv_login));
    }

    @Test
    public void registerFromTheMyPage() throws Exception {
        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.tv_register));
        // The register screen is built from the intent the "my" page started, so it receives
        // whatever extras that page put in.
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        type(reg.findViewById(R.id.edit_phone), "13922220001");
        click(reg.findViewById(R.id.btn_get_code));
        // The code request is asynchronous, so the test waits for the "sent" toast before reading
        // the code back from the server; reading it earlier could find none.
        waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
        type(reg.findViewById(R.id.edit_code), server.lastSmsCode("13922220001"));
        type(reg.findViewById(R.id.edit_passward), "grass01");
        reg.findViewById(R.id.rb_privacy).performClick();
        click(reg.findViewById(R.id.tv_register));
        // Success is judged three ways: the screen finishes, the success toast shows, and the
        // stored user is logged in with this phone.
        waitFor("the new account", reg::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(stored().isLogined());
        assertEquals("13922220001", stored().getPhone());
    }

    @Test
    public void logInWithThePasswordAndSeeTheAccount() throws Exception {
        signUp("13922220002", "grass02");
        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.tv_login));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        logIn(login, "13922220002", "grass02");
        waitFor("the login", login::isFinishing);
        assertEquals("登录成功", toast());

        // A fresh page is built rather than reusing my, so the phone and the logout label must
        // come from the stored user as the page starts.
        UserMainActivity again = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        assertTrue(texts(again).contains("13922220002"));
        assertTrue(texts(again).contains("退出登录"));
    }

    @Test
    public void logInWithAnSmsCode() throws Exception {
        signUp("13922220003", "grass03");
        UserLoginActivity login = loginScreen();
        // This click switches the screen to code mode: the code row shows and the password row is
        // gone, so edit_code is the field in use.
        click(login.findViewById(R.id.tv_phone_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rel_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rel_pass).getVisibility());
        type(login.findViewById(R.id.edit_phone), "13922220003");
        click(login.findViewById(R.id.tv_code));
        waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
        type(login.findViewById(R.id.edit_code), server.lastSmsCode("13922220003"));
        login.findViewById(R.id.rb_privacy).performClick();
        click(login.findViewById(R.id.tv_login));
        waitFor("the login", login::isFinishing);
        assertTrue(stored().isLogined());
        assertEquals("13922220003", stored().getPhone());
    }

    @Test
    public void logOutAndAnExpiredLoginOnAnotherScreen() throws Exception {
        signedIn("13922220004", "grass04");
        UserMainActivity my = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        click(my.findViewById(R.id.exit_login));
        // Logging out takes effect at once, with no wait: the stored flag is cleared, and the same
        // page shows the login label instead of the phone.
        assertFalse(stored().isLogined());
        assertTrue(texts(my).contains("登录"));
        assertFalse(texts(my).contains("13922220004"));

        // logged in again, the profile screen finds the login expired: the "my" page behind it logs out
        signedIn("13922220014", "grass14");
        // The page is kept as a controller so that it can be stopped while another screen runs and
        // later restarted.
        ActivityController<UserMainActivity> page = Robolectric.buildActivity(UserMainActivity.class).setup();
        // The test waits until the page has shown this user's phone, so its load has finished
        // before it is stopped.
        waitFor("the user's totals", () -> texts(page.get()).contains("13922220014"));
        page.pause().stop();
        // The token is expired only after the page stops, so the expiry is met by the profile
        // screen's request, and the page behind it learns of the logout only on restart.
        server.expireToken("13922220014");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("the logout", () -> !stored().isLogined());
        assertEquals("登录已过期，请重新登录", toast());
        page.restart().resume();
        assertTrue(texts(page.get()).contains("登录"));
        // After the forced logout the profile screen holds no nickname.
        assertEquals("", ((TextView) info.findViewById(R.id.changeUserNick_Edit)).getText().toString());
    }

    @Test
    public void thirdPlatformsAreAbsentAndANewAccountIsBoundToAPhone() throws Exception {
        UserLoginActivity login = loginScreen();
        // No client app is installed under Robolectric, so each platform answers with a failure
        // toast. The first and third toasts come asynchronously and are waited for; the WeChat
        // toast is shown at once and is asserted directly.
        click(login.findViewById(R.id.qq_login));
        waitFor("QQ's answer", () -> "QQ授权失败".equals(toast()));
        click(login.findViewById(R.id.weixin_login));
        assertEquals("请安装微信客户端", toast());
        click(login.findViewById(R.id.sina_login));
        waitFor("Weibo's answer", () -> "未安装微博客户端".equals(toast()));
        assertFalse(stored().isLogined());

        // WeChat hands its answer to WXEntryActivity: no account has this WeChat user yet, so a phone is bound
        weChatAnswers("code-5");
        // Binding a new WeChat user walks three dialogs: phone, SMS code, then password. Each one
        // is found by a view that only it holds.
        Dialog phone = dialogWith(R.id.edit_phone);
        type(phone.findViewById(R.id.edit_phone), "13922220005");
        click(phone.findViewById(R.id.btn_next));
        Dialog code = dialogWith(R.id.edit_auth_code);
        // For a phone with no account, the code dialog's button reads "next step". Compare
        // aThirdPlatformJoinsTheAccountOfARegisteredPhone, where it reads "confirm binding".
        assertEquals("下一步", ((TextView) code.findViewById(R.id.btn_next)).getText().toString());
        click(code.findViewById(R.id.btn_send_auth_code));
        // This dialog shows no toast when the code is sent, so the test waits on the server having
        // issued one.
        waitFor("the SMS code", () -> server.lastSmsCode("13922220005") != null);
        type(code.findViewById(R.id.edit_auth_code), server.lastSmsCode("13922220005"));
        click(code.findViewById(R.id.btn_next));
        Dialog pwd = dialogWith(R.id.edit_pwd);
        type(pwd.findViewById(R.id.edit_pwd), "grass05");
        type(pwd.findViewById(R.id.edit_pwd2), "grass05");
        click(pwd.findViewById(R.id.btn_bind));
        waitFor("the new account", login::isFinishing);
        assertTrue(stored().isLogined());
        assertTrue(stored().isThirdPartyUser());

        // the next WeChat login finds the account at once
        new SharedUser(login).clearUserInfo();
        // The stored user is cleared through both handles, so the next WeChat answer starts from a
        // logged-out state.
        stored().clearUserInfo();
        UserLoginActivity next = loginScreen();
        // The same code as before now maps to an existing account, so no dialog appears: the login
        // screen finishes, and the username is the phone that was bound.
        weChatAnswers("code-5");
        waitFor("the login", next::isFinishing);
        assertEquals("13922220005", stored().getUsername());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        signUp("13922220006", "old06");
        UserLoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_forget));
        // The reset screen comes from the intent that the forget link started.
        UpdatePassworldActivity reset = Robolectric.buildActivity(UpdatePassworldActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reset.findViewById(R.id.edit_phone), "13922220006");
        click(reset.findViewById(R.id.btn_get_code));
        waitFor("the SMS code", () -> "发送成功！".equals(toast()));
        type(reset.findViewById(R.id.edit_code), server.lastSmsCode("13922220006"));
        // tv_commit serves both pages: here it checks the code, and once next_page shows, the same
        // button saves the new password.
        click(reset.findViewById(R.id.tv_commit));
        waitFor("the second page", () -> reset.findViewById(R.id.next_page).getVisibility() == View.VISIBLE);
        type(reset.findViewById(R.id.edit_passward), "new06");
        type(reset.findViewById(R.id.confirm_passward), "new06");
        click(reset.findViewById(R.id.tv_commit));
        waitFor("the new password", reset::isFinishing);
        assertEquals("密码修改成功", toast());

        UserLoginActivity again = loginScreen();
        // Logging in with the new password on a fresh login screen proves the change reached the
        // server.
        logIn(again, "13922220006", "new06");
        waitFor("the login", again::isFinishing);
    }

    private static String wrongCode(String phone) {
        // Returns a six-digit code that is sure to differ from the last one issued: 000000, or
        // 111111 when the issued code is 000000. With no code issued, equals(null) is false, so it
        // returns 000000.
        return "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
    }

    @Test
    public void registerAndLoginRefuseBadInputAndTheServersNo() throws Exception {
        signUp("13922220010", "grass10");
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Local checks run in order and stop at the first failure: phone, then password, then
        // code. Each click here fixes one field and meets the next refusal.
        click(reg.findViewById(R.id.tv_register));
        assertEquals("请输入手机号", toast());
        type(reg.findViewById(R.id.edit_phone), "13922220011");
        click(reg.findViewById(R.id.tv_register));
        assertEquals("请输入密码", toast());
        type(reg.findViewById(R.id.edit_passward), "grass11");
        click(reg.findViewById(R.id.tv_register));
        assertEquals("请填写验证码", toast());
        // Seven digits fail the phone format check on the get-code button, before any request is
        // sent.
        type(reg.findViewById(R.id.edit_phone), "1392222");
        click(reg.findViewById(R.id.btn_get_code));
        assertEquals("手机格式不正确", toast());

        type(reg.findViewById(R.id.edit_phone), "13922220010");
        click(reg.findViewById(R.id.btn_get_code));
        waitFor("the refusal", () -> "该手机号已注册".equals(toast()));
        // After the server refuses an already-registered phone, the button keeps its initial
        // label, so no countdown was started.
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.btn_get_code)).getText().toString());

        type(reg.findViewById(R.id.edit_phone), "13922220011");
        click(reg.findViewById(R.id.btn_get_code));
        waitFor("the SMS code", () -> "验证码已发送".equals(toast()));
        type(reg.findViewById(R.id.edit_code), wrongCode("13922220011"));
        click(reg.findViewById(R.id.tv_register));
        // The agreement check comes after the field checks and before any request, so the wrong
        // code reaches the server only after the tick.
        assertEquals("请同意用户协议和隐私政策", toast());
        reg.findViewById(R.id.rb_privacy).performClick();
        click(reg.findViewById(R.id.tv_register));
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        assertFalse(stored().isLogined());

        UserLoginActivity login = loginScreen();
        type(login.findViewById(R.id.edit_phone), "13922220010");
        type(login.findViewById(R.id.edit_passward), "grass10");
        // The plain click skips the privacy tick, so the refusal is local; logIn then ticks it and
        // sends a wrong password.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请同意用户协议和隐私政策", toast());
        logIn(login, "13922220010", "wrong");
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(stored().isLogined());
    }

    @Test
    public void resetRefusesAnUnknownPhoneAWrongCodeAndUnequalPasswords() throws Exception {
        signUp("13922220012", "old12");
        UpdatePassworldActivity reset = Robolectric.buildActivity(UpdatePassworldActivity.class).setup().get();
        type(reset.findViewById(R.id.edit_phone), "13922220099");
        click(reset.findViewById(R.id.btn_get_code));
        waitFor("the refusal", () -> "该手机号未注册".equals(toast()));
        // After refusing an unknown phone, this screen's button shows its retry label rather than
        // the initial one.
        assertEquals("重新获取验证码", ((TextView) reset.findViewById(R.id.btn_get_code)).getText().toString());

        type(reset.findViewById(R.id.edit_phone), "13922220012");
        click(reset.findViewById(R.id.btn_get_code));
        waitFor("the SMS code", () -> "发送成功！".equals(toast()));
        type(reset.findViewById(R.id.edit_code), wrongCode("13922220012"));
        click(reset.findViewById(R.id.tv_commit));
        waitFor("the refusal", () -> "验证失败".equals(toast()));
        // A failed code check leaves the first page showing, so the same fields can be corrected
        // and submitted again.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.first_page).getVisibility());

        type(reset.findViewById(R.id.edit_code), server.lastSmsCode("13922220012"));
        click(reset.findViewById(R.id.tv_commit));
        waitFor("the second page", () -> reset.findViewById(R.id.next_page).getVisibility() == View.VISIBLE);
        type(reset.findViewById(R.id.edit_passward), "new12");
        type(reset.findViewById(R.id.confirm_passward), "new13");
        click(reset.findViewById(R.id.tv_commit));
        // Unequal passwords are refused locally: the toast is checked at once, with no wait, and
        // the screen stays open.
        assertEquals("两次输入的新密码不一致", toast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void aThirdPlatformJoinsTheAccountOfARegisteredPhone() throws Exception {
        signUp("13922220013", "grass13");
        UserLoginActivity login = loginScreen();
        weChatAnswers("code-13");
        // For a phone that already has an account, an extra dialog, found by its cancel button,
        // comes between the phone and the code. Its next button goes on to join that account.
        Dialog phone = dialogWith(R.id.edit_phone);
        type(phone.findViewById(R.id.edit_phone), "13922220013");
        click(phone.findViewById(R.id.btn_next));
        Dialog exists = dialogWith(R.id.btn_cancel);
        click(exists.findViewById(R.id.btn_next));
        Dialog code = dialogWith(R.id.edit_auth_code);
        // When joining, no password dialog follows; the code dialog's button confirms the binding
        // itself.
        assertEquals("确认绑定", ((TextView) code.findViewById(R.id.btn_next)).getText().toString());
        click(code.findViewById(R.id.btn_send_auth_code));
        // The wait also needs the send button to be disabled, which shows the countdown has begun
        // before the code is typed.
        waitFor("the SMS code", () -> server.lastSmsCode("13922220013") != null && !code.findViewById(R.id.btn_send_auth_code).isEnabled());
        type(code.findViewById(R.id.edit_auth_code), server.lastSmsCode("13922220013"));
        click(code.findViewById(R.id.btn_next));
        waitFor("the login", login::isFinishing);
        assertEquals("13922220013", stored().getUsername());
        assertTrue(stored().isThirdPartyUser());
    }

    @Test
    public void theMyPageSendsALoggedOutUserToLogIn() throws Exception {
        ActivityController<UserMainActivity> page = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity my = page.get();
        // Each entry on a logged-out page shows the "log in first" toast and starts
        // UserLoginActivity. getNextStartedActivity consumes the intent, so each pass checks only
        // its own click.
        for (int id : new int[]{R.id.ll_my_collect, R.id.ll_my_subcrite, R.id.ll_my_buy, R.id.ll_tv_integral_shop, R.id.rl_user_center}) {
            click(my.findViewById(id));
            assertEquals("请先登录", toast());
            assertEquals(UserLoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        }
        signedIn("13922220015", "grass15");
        // A pause and resume on the same page is enough for it to act on the new login, so the
        // collect entry now opens MyCollectActivity.
        page.pause().resume();
        click(my.findViewById(R.id.ll_my_collect));
        assertEquals("com.torvevo.nmg.ui.user.MyCollectActivity", shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
