/*
 * Runs login from the launcher through SMS-code login and password login against AppHost's
 * backend, checking which screen is started next, which screens finish, what SPUtils keeps and
 * what user record the backend holds. fromLauncher walks splash and guide by letting time pass,
 * then taps the login entry. Each tap is followed by 300 ms of idling, and toastIs and started
 * poll until the expected toast or started screen appears. A new user's SMS login leads to
 * registration, a registered user's login leads to the main screen, and a malformed number, wrong
 * code and wrong password are refused without leaving the screen.
 */
package com.sydator.new27s.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.PassWordLoginActivity;
import com.sydator.new27s.uiactivity.QuickLoginActivity;
import com.sydator.new27s.uiactivity.RegisterActivity1;
import com.sydator.new27s.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: log in by SMS code or by password, from the launcher; and what login refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    /** Launcher, splash, guide, "登录 / 注册": the SMS login screen. */
    private static QuickLoginActivity fromLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds of looper time take the app past splash and guide; the screen then started
        // holds the tv_login entry.
        AppHost.idle(2000);
        AppHost.next().findViewById(R.id.tv_login).performClick();
        return (QuickLoginActivity) AppHost.next();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // The 300 ms idle lets the click's handlers and any backend reply run before the test
        // checks anything.
        AppHost.idle(300);
    }

    private static void toastIs(String text) throws Exception {
        // Polls until the latest toast equals the text; the expected text doubles as the failure
        // message.
        assertTrue(text, AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The screen the app opens next (after the login's 900 ms pause). */
    private static Intent started() throws Exception {
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the recorded start, so a later call waits for a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String sp(String key) {
        // A missing key reads as the default "", which the cast to String accepts.
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void smsLoginOfNewUserSavesDefaultProfileAndOpensRegistration() throws Exception {
        QuickLoginActivity login = fromLauncher();
        String phone = "13700000001";
        type(login, R.id.et_phone, phone);
        Button getCode = login.findViewById(R.id.btn_getVerify);
        click(login, R.id.btn_getVerify);
        toastIs("短信已成功发送");
        // Right after sending, the button is disabled and shows a countdown of digits followed by
        // "s".
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        // Thirty seconds of looper time are enough for the countdown to end and restore the
        // button's label.
        AppHost.idle(30000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // lastSmsCode returns the code the backend sent to that number, so the right code is
        // typed.
        type(login, R.id.et_verify_code, AppHost.backend.lastSmsCode(phone));
        click(login, R.id.iv_login);
        // A phone number with no profile yet goes on to the first registration screen.
        assertEquals(RegisterActivity1.class.getName(), started().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The backend made the user record at login; it is found by phone number.
        JsonObject user = AppHost.backend.store.users.values().stream().filter(u -> u.has("phone") && phone.equals(u.get("phone").getAsString())).findFirst().get();
        assertEquals(user.get("userId").getAsString(), sp("USER_ID"));
        assertEquals(user.get("accessToken").getAsString(), sp("ACCESS_TOKEN"));
        // The default profile is saved after login, so the test waits for cityName; the defaults
        // are this city, age 0 and sex 0.
        assertTrue(AppHost.idleUntil(() -> user.has("cityName")));
        assertEquals("浙江省 杭州市 江干区", user.get("cityName").getAsString());
        assertEquals(0, user.get("age").getAsInt());
        assertEquals(0, user.get("sex").getAsInt());
    }

    @Test
    public void passwordLoginOfRegisteredUserOpensMainScreen() throws Exception {
        // "123456" is the password AppHost.user gives its users, as the settings test in
        // RegisterTest also relies on.
        JsonObject user = AppHost.user("pia", "浙江省 杭州市 江干区");
        QuickLoginActivity quick = fromLauncher();
        click(quick, R.id.tv_password_login);
        PassWordLoginActivity login = (PassWordLoginActivity) AppHost.next();
        type(login, R.id.et_phone, user.get("phone").getAsString());
        type(login, R.id.et_password, "123456");
        click(login, R.id.iv_login);

        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Both the SMS screen and the password screen finish once the main screen starts.
        assertTrue(quick.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(user.get("userId").getAsString(), sp("USER_ID"));
        assertEquals(user.get("accessToken").getAsString(), sp("ACCESS_TOKEN"));
        assertEquals("pia", sp("USER_NAME"));
    }

    @Test
    public void invalidNumberWrongCodeAndWrongPasswordAreRefused() throws Exception {
        JsonObject user = AppHost.user("rex", "浙江省 杭州市 江干区");
        String phone = user.get("phone").getAsString();
        Activity quick = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class));
        // Eleven digits but refused as a malformed number: the backend records no SMS code and the
        // button stays enabled.
        type(quick, R.id.et_phone, "12345678901");
        click(quick, R.id.btn_getVerify);
        toastIs("手机号码格式不正确");
        assertNull(AppHost.backend.lastSmsCode("12345678901"));
        assertTrue(quick.findViewById(R.id.btn_getVerify).isEnabled());

        type(quick, R.id.et_phone, phone);
        click(quick, R.id.btn_getVerify);
        toastIs("短信已成功发送");
        String code = AppHost.backend.lastSmsCode(phone);
        assertNotNull(code);
        // Picks a code that surely differs from the real one: "000001" if the real code is
        // "000000", otherwise "000000".
        type(quick, R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
        click(quick, R.id.iv_login);
        toastIs("验证码错误");
        AppHost.idle(1000);
        // A wrong code starts no screen, even after a second, and the login screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(quick.isFinishing());
        // the right code then logs this registered user in: main screen
        type(quick, R.id.et_verify_code, code);
        click(quick, R.id.iv_login);
        // Unlike a new number, a registered user's SMS login goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PassWordLoginActivity.class));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "654321");
        click(login, R.id.iv_login);
        // A wrong password gets its own toast and, like the wrong code, starts nothing and keeps
        // the screen open.
        toastIs("账号密码错误");
        AppHost.idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
