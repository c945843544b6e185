/*
 * Drives the account screens under Robolectric against the server whose state ServerTest exposes,
 * checking both what the screens show and what the server recorded. Helpers request SMS codes
 * through the screen and read the code back from the server's record, create users with a known
 * hashed password, and build phone numbers from the server's id counter so tests stay apart from
 * seeded accounts. The WeChat test passes its openid through a system property that it clears
 * again.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norsavel.chilema.chilema.login.BindActivity;
import com.norsavel.chilema.chilema.login.ForgetPassActivity;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.login.RegisterActivity;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.MD5Utils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Register, log in, forgot password, WeChat sign-in with phone binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /** Asks for an SMS code for the phone and returns the one the server sent. */
    private static String smsCode(Activity activity, String phone) {
        type(activity, R.id.let_phone, phone);
        click(activity, R.id.stv_getver);
        toastIs("验证码发送成功");
        // Returns null when the server recorded no code for that phone.
        return server.state.smsCodes.get(phone);
    }

    private static String newPhone() {
        // Built from the server's next id, e.g. id 42 gives "139100042", so numbers differ as long
        // as ids do.
        return "1391000" + server.state.nextId();
    }

    /** A user of the server with password 123456. */
    private static State.User addUser() {
        State.User user = new State.User();
        user.id = server.state.nextId();
        user.phone = newPhone();
        // Stored as the MD5 of the plain password, the same form the register and reset tests
        // compare against.
        user.password = MD5Utils.encrypt("123456");
        server.state.users.put(user.id, user);
        return user;
    }

    @Test
    public void registerCreatesTheAccountOnceTheProtocolIsAgreed() {
        Activity register = open(RegisterActivity.class, null);
        String phone = newPhone();
        type(register, R.id.let_vercode, smsCode(register, phone));
        type(register, R.id.let_password, "abcdef");
        type(register, R.id.let_npassword, "abcdef");
        type(register, R.id.let_invitecode, "CLM0001");
        click(register, R.id.stv_register);
        // The first press leaves the agreement box unticked, so only the toast appears; ticking
        // ll_ok_up and pressing again completes registration.
        assertEquals("请同意平台协议", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.ll_ok_up).performClick();
        click(register, R.id.stv_register);
        finished(register);
        State.User user = server.state.userByPhone(phone);
        assertEquals(MD5Utils.encrypt("abcdef"), user.password);
        // The invite code CLM0001 is expected to be recorded as inviter id "1".
        assertEquals("1", user.invited_by);
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCode() {
        Activity register = open(RegisterActivity.class, null);
        type(register, R.id.let_phone, "13800000000");
        click(register, R.id.stv_getver);
        // The test relies on 13800000000 already being registered; the login test signs in with
        // the same number.
        toastIs("该手机号已注册");

        String phone = newPhone();
        // Appending one digit makes only the code wrong while every other field is valid, so the
        // refusal can come only from the code check.
        type(register, R.id.let_vercode, smsCode(register, phone) + "1");
        type(register, R.id.let_password, "abcdef");
        type(register, R.id.let_npassword, "abcdef");
        register.findViewById(R.id.ll_ok_up).performClick();
        click(register, R.id.stv_register);
        toastIs("验证码错误");
        assertNull(server.state.userByPhone(phone));

        // The code reaches the phone by SMS only, never the app's answer.
        String answer = post(new XRetrofitUtils.Builder().setUrl("Public/getMsgCode").setParams("phone", phone)).calls.get(0);
        assertFalse(answer, answer.contains(server.state.smsCodes.get(phone)));
    }

    @Test
    public void logInKeepsTheServersTokenAndOpensHome() {
        Activity login = open(LoginActivity.class, null);
        type(login, R.id.let_phone, "13800000000");
        type(login, R.id.let_password, "654321");
        click(login, R.id.stv_login_login);
        toastIs("密码错误");
        // A wrong password must leave the stored login flag false.
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));

        type(login, R.id.let_password, "123456");
        click(login, R.id.stv_login_login);
        // Login finishes asynchronously, so the test waits for the flag before checking the token.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return AppSetting.getBoolean("USER_IS_LOGIN"); }
        });
        // The saved token must map on the server to the seeded user whose id is "1".
        assertEquals("1", server.state.tokens.get(AppSetting.getString("USER_TOKEN")));
        started(HomeActivity.class);
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        State.User user = addUser();
        Activity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_toforget).performClick();
        Activity forget = next(ForgetPassActivity.class);
        // A fresh number is not registered, so asking for a code is refused.
        type(forget, R.id.let_phone, newPhone());
        click(forget, R.id.stv_getver);
        toastIs("该手机号未注册");

        type(forget, R.id.let_vercode, smsCode(forget, user.phone));
        type(forget, R.id.let_password, "654321");
        type(forget, R.id.let_npassword, "654321");
        click(forget, R.id.stv_ok_register);
        toastIs("找回成功");
        assertTrue(forget.isFinishing());
        // The assertion reads the object that addUser put into the server's map, so it sees the
        // server's change in place.
        assertEquals(MD5Utils.encrypt("654321"), user.password);
    }

    @Test
    public void weChatSignInBindsAPhoneThenLogsStraightIn() {
        State.User user = addUser();
        // The openid comes in through a system property and is cleared in finally, so later tests
        // and the cancel case below never see it.
        System.setProperty("chilema.openid", "wx-" + user.id);
        try {
            Activity login = open(LoginActivity.class, null);
            login.findViewById(R.id.tv_wxlogin_login).performClick();
            finished(login);
            Activity bind = next(BindActivity.class);
            type(bind, R.id.let_vercode, smsCode(bind, user.phone));
            type(bind, R.id.let_password, "123456");
            type(bind, R.id.let_npassword, "123456");
            bind.findViewById(R.id.ll_ok_up).performClick();
            click(bind, R.id.stv_register);
            finished(bind);
            assertEquals("wx-" + user.id, user.openid);
            assertEquals(user.id, server.state.tokens.get(AppSetting.getString("USER_TOKEN")));

            // Clearing the token makes the second WeChat sign-in produce a new one; the wait ends
            // once it is non-empty.
            AppSetting.putString("USER_TOKEN", "");
            Activity again = open(LoginActivity.class, null);
            again.findViewById(R.id.tv_wxlogin_login).performClick();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() { return !AppSetting.getString("USER_TOKEN").isEmpty(); }
            });
            assertEquals(user.id, server.state.tokens.get(AppSetting.getString("USER_TOKEN")));
            started(HomeActivity.class);
        } finally {
            System.clearProperty("chilema.openid");
        }
        // With the property gone, the sign-in is expected to end with the cancel toast.
        Activity cancelled = open(LoginActivity.class, null);
        click(cancelled, R.id.tv_wxlogin_login);
        toastIs("授权取消");
    }

    @Test
    public void logOutForgetsTheSessionAndOpensLogin() {
        logIn();
        final Activity home = open(HomeActivity.class, null);
        home.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(new Callable<Boolean>() {
            // The mine tab counts as loaded once the nickname 吃货小王 appears anywhere on screen.
            public Boolean call() { return texts(home.getWindow().getDecorView()).contains("吃货小王"); }
        });
        home.findViewById(R.id.stv_unlogin_mine).performClick();
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals("", AppSetting.getString("USER_TOKEN"));
        started(LoginActivity.class);
        assertTrue(home.isFinishing());
    }
}
