package com.torvevo.nmg.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Helpers of the account tests: typing, clicking as a user does, and a user made through the Api. */
abstract class AccountTestBase extends ServerTestBase {

    /** xutils drops a click that follows another within 300 ms, so a user's clicks are spaced. */
    static void click(View view) throws Exception {
        Thread.sleep(310);
        assertShown(view);
        assertTrue(view.performClick());
    }

    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    static List<String> texts(Activity activity) {
        return ScreenText.of(activity.getWindow().getDecorView());
    }

    /** Waits for the shown dialog that holds the view. */
    static Dialog dialogWith(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers the phone with the SMS code the server issued. */
    static void signUp(String phone, String password) throws Exception {
        Reply code = new Reply();
        Api.get_MessageCode(phone, 0, 0, code);
        await(code);
        Reply reg = new Reply();
        Api.new_register(password, phone, server.lastSmsCode(phone), reg);
        assertTrue(JsonParser.isSuccess(await(reg)));
    }

    /** Registers and logs in, keeping the user as the login screen does. */
    static User signedIn(String phone, String password) throws Exception {
        signUp(phone, password);
        return logInAs(phone, password);
    }

    static User logInAs(String phone, String password) throws Exception {
        Reply login = new Reply();
        Api.new_login(phone, password, "password", false, login);
        User user = JsonParser.login(await(login));
        user.setIsLogined(true);
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        return user;
    }

    static User stored() {
        return new SharedUser(RuntimeEnvironment.getApplication()).readUserInfo();
    }
}
