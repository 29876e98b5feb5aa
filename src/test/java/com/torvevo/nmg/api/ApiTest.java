/*
 * Drives the app's Api calls for SMS codes, registration, login, content detail and user info, and
 * reads each reply with JsonParser. Each request takes a fresh Reply callback, and the test waits
 * on it with await. sendCode reads the issued code back from the server, so register can use it.
 * The last test stores a logged-in user, expires its token on the server, and checks that the
 * session ends in both SharedUser and the User singleton.
 */
package com.torvevo.nmg.api;

import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.user.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's Api and JsonParser against the server stand-in. */
public class ApiTest extends ServerTestBase {

    /**
     * Requests a code for the phone, then returns the code the server recorded for that phone, so
     * no text message has to be read.
     */
    private static String sendCode(String phone) throws Exception {
        Reply code = new Reply();
        Api.get_MessageCode(phone, 0, 0, code);
        assertTrue(JsonParser.isSuccess(await(code)));
        return server.lastSmsCode(phone);
    }

    private static String register(String phone, String password, String code) throws Exception {
        Reply reg = new Reply();
        Api.new_register(password, phone, code, reg);
        return await(reg);
    }

    private static String logIn(String phone, String password) throws Exception {
        Reply login = new Reply();
        Api.new_login(phone, password, "1", false, login);
        return await(login);
    }

    @Test
    public void registerThenLogInKeepsTheUser() throws Exception {
        // Registration needs the code just issued to this phone; clearing the singleton afterwards
        // makes the login below start with no kept user.
        assertTrue(JsonParser.isSuccess(register("13911110001", "secret1", sendCode("13911110001"))));
        User.getInstance().clearUserInfo();

        String body = logIn("13911110001", "secret1");
        assertTrue(JsonParser.isSuccess(body));
        User user = JsonParser.login(body);
        assertEquals("13911110001", user.getPhone());
        assertFalse(user.getToken().isEmpty());
        assertTrue(user.getUserId() > 0);
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedWithTheServersMessage() throws Exception {
        String code = sendCode("13911110002");
        // Picks a code that surely differs from the real one: if the server issued "000000" the
        // test sends "111111", otherwise "000000". The next line shows that the failed attempt
        // does not use up the real code.
        String wrongCode = register("13911110002", "right", code.equals("000000") ? "111111" : "000000");
        assertFalse(JsonParser.isSuccess(wrongCode));
        assertTrue(JsonParser.isSuccess(register("13911110002", "right", code)));

        String body = logIn("13911110002", "wrong");
        assertFalse(JsonParser.isSuccess(body));
        // A refused login must still carry a non-empty message.
        assertFalse(JsonParser.getMessageState(body).getMessage().isEmpty());
    }

    @Test
    public void contentDetailCarriesItsStreams() throws Exception {
        Reply detail = new Reply();
        Api.get_content_detail(101, detail);
        Content content = JsonParser.get_content_detail(await(detail));
        assertEquals(101, content.getId());
        assertNotNull(content.getAudioPlayUrl());
        Stream stream = content.getAudioPlayUrl().getStreamList().get(0);
        // Stream URLs must share the server's base URL, so playback would fetch them from the same
        // host the test runs.
        assertTrue(stream.getStreamUrl(), stream.getStreamUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void anExpiredTokenNeverReachesTheCallerAndLogsTheUserOut() throws Exception {
        register("13911110004", "pw4", sendCode("13911110004"));
        User user = JsonParser.login(logIn("13911110004", "pw4"));
        user.setIsLogined(true);
        SharedUser stored = new SharedUser(RuntimeEnvironment.getApplication());
        stored.writeUserInfo(user);
        // The user is stored as logged in before the token expires, so the screen opened below
        // reads a logged-in user from SharedUser.
        server.expireToken("13911110004");

        Reply info = new Reply();
        Api.get_user_info(info);
        await(info);
        // Api handles the expired-token reply itself, so the caller's Reply is left with a null
        // body.
        assertNull(info.body);

        // the "my" page asks for the user's totals, gets "013" and logs the user out
        Robolectric.buildActivity(UserMainActivity.class).setup();
        // The logout lands after the screen's own request returns, so the test polls the stored
        // user instead of asserting at once.
        waitFor("the logout", () -> !stored.readUserInfo().isLogined());
        assertFalse(User.getInstance().isLogined());
    }
}
