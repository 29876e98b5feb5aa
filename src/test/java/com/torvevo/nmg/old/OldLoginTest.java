/*
 * Checks the old login screen and the old find-password flow against the server, each starting
 * from a registered user who has been logged out. open() builds a screen from an explicit intent,
 * type() fills a text field, and registered() logs a user in and then clears the app's user info.
 * The find-password flow types the SMS code the server recorded for the phone, sets a new
 * password, and then checks through Api that the old password no longer logs in.
 */
package com.torvevo.nmg.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.user.FindPassWordActivity;
import com.torvevo.nmg.ui.user.UserRegistLonginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** O: the old login screen, and the old find-password screen with the SMS code the server sent. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OldLoginTest extends EventsBase {

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** A registered user, logged out. */
    private static String registered() throws Exception {
        String phone = logIn();
        // Clearing the user info leaves the account on the server but ends the login in the app.
        // The phone is returned for typing into the screens.
        User.getInstance().clearUserInfo();
        return phone;
    }

    @Test
    public void oldLoginScreenLogsInARegisteredUser() throws Exception {
        String phone = registered();
        UserRegistLonginActivity login = open(UserRegistLonginActivity.class);
        type(login, R.id.login_account_number_in, phone);
        // This password is expected to stop working after a reset in the second test.
        type(login, R.id.login_password_in, "pw");
        tap(login.findViewById(R.id.login_btn));
        waitFor("the login", login::isFinishing);
        // A successful login saves the account in SharedUser, so the stored username must equal
        // the typed phone.
        assertEquals(phone, new SharedUser(RuntimeEnvironment.getApplication()).readUserInfo().getUsername());
        assertTrue(User.isAlreadyLogined());
    }

    @Test
    public void findPasswordResetsThePasswordWithTheSmsCode() throws Exception {
        String phone = registered();
        FindPassWordActivity find = open(FindPassWordActivity.class);
        type(find, R.id.etForgetPhone, phone);
        tap(await(find, "获取验证码"));
        awaitToast("发送成功！");
        // Types the code the server last recorded for this phone.
        type(find, R.id.etForgetPhoneCode, server.lastSmsCode(phone));
        tap(await(find, "下一步"));
        type(find, R.id.reset_new_userpwd, "new-pw");
        type(find, R.id.reset_affirm_newPassword, "new-pw");
        tap(await(find, "提交"));
        // The reset ends in an alert. Its positive button is expected to log in with the new
        // password and close the screen.
        waitFor("the new password", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the login with it", find::isFinishing);
        assertTrue(User.isAlreadyLogined());
        // Logging in through Api with the old password must now fail.
        assertFalse("the old password is gone", JsonParser.isSuccess(call(cb -> Api.login(phone, "pw", "", cb))));
    }
}
