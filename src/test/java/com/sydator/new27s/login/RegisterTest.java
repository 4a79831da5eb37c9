/*
 * Walks registration for a user who has just logged in by SMS and has no password, name, age or
 * sex, then checks the record the backend kept. next() waits for the next started activity,
 * launches it and idles 500 ms so its onResume can load the user. noNextScreen checks that a
 * second passes without any start. The first test runs all six steps from the launcher, including
 * the date, city and picture dialogs. The second launches single steps to see what each refuses,
 * and the third changes the password from settings.
 */
package com.sydator.new27s.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.RegisterActivity1;
import com.sydator.new27s.uiactivity.RegisterActivity2;
import com.sydator.new27s.uiactivity.RegisterActivity6;
import com.sydator.new27s.uiactivity.SetActivity;
import com.sydator.new27s.uiactivity.SetPasswordActivity;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: registration in six steps, and what it refuses; changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.idle(300);
    }

    private static void toastIs(String text) throws Exception {
        assertTrue(text, AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The next screen the app opens, launched (its onResume loads the user record). */
    private static Activity next() throws Exception {
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity a = AppHost.next();
        AppHost.idle(500);
        return a;
    }

    private static void noNextScreen() throws Exception {
        AppHost.idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A session of a user who has just logged in by SMS for the first time: no password, name, city. */
    private static JsonObject newUser() throws Exception {
        // Naming the user "new" plus the current user count gives each call a fresh name; the city
        // is left empty.
        JsonObject u = AppHost.signIn(AppHost.user("new" + AppHost.backend.store.users.size(), ""));
        // These fields are removed so the record looks like one from a first SMS login; the tests
        // read this same object afterwards to see what each step saved.
        for (String k : new String[]{"password", "userName", "age", "sex"}) u.remove(k);
        return u;
    }

    @Test
    public void sixStepsFromTheLauncherSaveTheWholeProfile() throws Exception {
        JsonObject user = newUser();
        AppHost.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        AppHost.idle(2000);

        // A signed-in user without a password is sent from the launcher to the first registration
        // step.
        Activity step = next();
        assertEquals(RegisterActivity1.class, step.getClass());
        type(step, R.id.et_password, "abc123");
        click(step, R.id.iv_next);

        step = next();
        type(step, R.id.et_user_name, "小明");
        click(step, R.id.iv_next);
        // Step 2 is kept so that, once step 3 is open, the test can check that no DialogFragment
        // it hosts is still showing.
        Activity step2 = step;
        step = next();
        // the saving dialog of step 2 is closed
        AppHost.idle(500);
        for (Fragment f : ((AppCompatActivity) step2).getSupportFragmentManager().getFragments())
            assertFalse(f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing());

        click(step, R.id.tv_birthday);
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        // For example, in a year Y the picker is set to Y-20, month index 4, day 1; months count
        // from 0, so the field reads Y-20-05-01 and the saved age is 20.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
        ((DatePicker) AppHost.find(dateDialog.getWindow().getDecorView(), v -> v instanceof DatePicker)).updateDate(year, 4, 1);
        dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        assertEquals(year + "-05-01", ((TextView) step.findViewById(R.id.tv_birthday)).getText().toString());
        click(step, R.id.iv_next);

        step = next();
        // Choosing iv_man is saved as sex 0, as the final assertions show.
        click(step, R.id.iv_man);
        click(step, R.id.iv_next);

        step = next();
        click(step, R.id.tv_city);
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        // Confirming the city dialog without changing it yields "浙江省 杭州市 江干区".
        AppHost.find(cityDialog.getWindow().getDecorView(), v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        assertEquals("浙江省 杭州市 江干区", ((TextView) step.findViewById(R.id.tv_city)).getText().toString());
        click(step, R.id.iv_next);

        step = next();
        assertEquals(RegisterActivity6.class, step.getClass());
        click(step, R.id.iv_to_select);
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        // AppHost.pick supplies a 160 by 120 image; the portrait stored at the end is 120 by 120.
        AppHost.pick(step, 160, 120);
        // Once a picture is picked, the select placeholder is hidden.
        assertEquals(View.GONE, step.findViewById(R.id.iv_to_select).getVisibility());
        click(step, R.id.iv_finish);

        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals("小明", user.get("userName").getAsString());
        assertEquals(20, user.get("age").getAsInt());
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals("浙江省 杭州市 江干区", user.get("cityName").getAsString());
        assertEquals("120x120", AppHost.portraitSize(user)); // the uploaded portrait is the picker's square crop
    }

    @Test
    public void shortPasswordLongOrTakenNameAndMissingPortraitAreRefused() throws Exception {
        // Makes the name "taken" already in use before the new user tries it.
        AppHost.user("taken", "浙江省 杭州市 江干区");
        JsonObject user = newUser();

        Activity step1 = AppHost.launch(new Intent(app(), RegisterActivity1.class));
        // Seven characters with the spaces, yet refused as shorter than six, so the password is
        // measured without its outer spaces: five digits.
        type(step1, R.id.et_password, " 12345 ");
        click(step1, R.id.iv_next);
        toastIs("请输入不少于6位的密码");
        noNextScreen();
        assertFalse(user.has("password"));

        Activity step2 = AppHost.launch(new Intent(app(), RegisterActivity2.class));
        AppHost.idle(500);
        // Nine characters are refused by the name length rule.
        type(step2, R.id.et_user_name, "一二三四五六七八九");
        click(step2, R.id.iv_next);
        toastIs("请输入少于8个字符的用户名");
        // A taken name gets no toast check here; it only must not move on or save the name.
        type(step2, R.id.et_user_name, "taken");
        click(step2, R.id.iv_next);
        noNextScreen();
        assertFalse(user.has("userName"));

        Activity step6 = AppHost.launch(new Intent(app(), RegisterActivity6.class));
        // Finishing without a picture is refused with a toast and no next screen.
        click(step6, R.id.iv_finish);
        toastIs("请选择一张图片");
        noNextScreen();
    }

    @Test
    public void setPasswordFromSettingsChangesIt() throws Exception {
        JsonObject user = AppHost.signIn(AppHost.user("sam", "浙江省 杭州市 江干区"));
        Activity settings = AppHost.launch(new Intent(app(), SetActivity.class));
        click(settings, R.id.rl_set_password);
        Activity set = next();
        assertEquals(SetPasswordActivity.class, set.getClass());
        // Five digits are refused and the stored password stays "123456".
        type(set, R.id.et_password, "12345");
        click(set, R.id.iv_next);
        toastIs("请输入不少于6位的密码");
        assertEquals("123456", user.get("password").getAsString());

        type(set, R.id.et_password, "654321");
        click(set, R.id.iv_next);
        toastIs("密码修改成功");
        // A valid password is saved and the settings screen closes itself.
        assertTrue(set.isFinishing());
        assertEquals("654321", user.get("password").getAsString());
    }
}
