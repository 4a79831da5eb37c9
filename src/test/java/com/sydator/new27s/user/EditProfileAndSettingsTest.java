/*
 * Tests of the profile editor and the settings screen against the AppHost backend: saving an
 * edited profile with a portrait upload, refusing a taken name, closing the progress dialog after
 * a failed save, storing the nearby filters in prefs, opening the about and password screens, and
 * logging out. The helpers open the editor only after the server's profile has filled the name
 * field. They type a name and wait for the availability check, and they tap views in the activity
 * or in a dialog fragment found by its tag, idling after each tap. Each test signs in its own user
 * so that users do not clash between tests.
 */
package com.sydator.new27s.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.AboutUsActivity;
import com.sydator.new27s.uiactivity.EditUserInfoActivity;
import com.sydator.new27s.uiactivity.GuideActivity;
import com.sydator.new27s.uiactivity.SetActivity;
import com.sydator.new27s.uiactivity.SetPasswordActivity;
import com.sydator.new27s.uiactivity.UserHomePageActivity;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.SPUtils;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 29 and 28, the own page's edit and settings: the profile (name checked free, sex, birth date, city, sign,
 * portrait) saved with user/createUserInfo; settings keep the nearby filters, open about and change password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileAndSettingsTest {
    /** The upload host is set before the app starts (MyApplication reads it). */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    private static Activity open(JsonObject me) throws Exception {
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class));
        // Waiting until the name field shows the stored name keeps the late-arriving profile from
        // overwriting edits made right after opening.
        assertTrue(AppHost.idleUntil(() -> ((EditText) a.findViewById(R.id.et_user_name)).getText().toString().equals(me.get("userName").getAsString())));
        return a;
    }

    /** Types a name and waits for the backend's answer whether it is free. */
    private static void name(Activity a, String name) throws Exception {
        ((EditText) a.findViewById(R.id.et_user_name)).setText(name);
        // The idle gives the backend time to answer whether the name is free before anything else
        // is tapped.
        AppHost.idle(500);
    }

    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.idle(200);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedProfileIsSaved() throws Exception {
        JsonObject me = AppHost.signIn(AppHost.user("Me", "浙江省 杭州市 西湖区"));
        Activity a = open(me);
        name(a, "Neo");
        tap(a, R.id.tv_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 女
        tap(a, R.id.tv_age);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(date).getView()).updateDate(2000, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(a, R.id.tv_location);
        ViewGroup cityBar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) cityBar.getChildAt(0)).getChildAt(2).performClick(); // 确定
        ((EditText) a.findViewById(R.id.et_about_me)).setText("新签名");
        tap(a, R.id.iv_user_head);
        // A 90 by 60 image is picked, and the portrait is expected back as 60 by 60.
        AppHost.pick(a, 90, 60);
        AppHost.without("publish/qiNiu", () -> { // no upload token: the save stops and says so
            tap(a, R.id.tv_save);
            assertTrue(AppHost.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        });
        // The second save has the upload route back and goes through, finishing the screen.
        tap(a, R.id.tv_save);

        assertTrue(AppHost.idleUntil(a::isFinishing));
        assertEquals("信息已保存", ShadowToast.getTextOfLatestToast());
        // me.get("sex") and me.get("age") print as plain JSON numbers, so the line reads, for
        // example, Neo 1 and then the age.
        assertEquals("Neo 1 " + (Calendar.getInstance().get(Calendar.YEAR) - 2000) + " 浙江省 杭州市 江干区",
                me.get("userName").getAsString() + " " + me.get("sex") + " " + me.get("age") + " " + me.get("cityName").getAsString());
        // The sign is stored in EmojiUtil's encoded form, so it is decoded before comparing.
        assertEquals("新签名", EmojiUtil.decode(me.get("userSign").getAsString()));
        assertEquals("60x60", AppHost.portraitSize(me)); // the picker's square crop
    }

    /** A taken name is refused before anything is sent; a failed save leaves no spinner open. */
    @Test
    public void takenNameIsRefusedAndAFailedSaveClosesItsSpinner() throws Exception {
        AppHost.user("Taken", "浙江省 杭州市 西湖区");
        JsonObject me = AppHost.signIn(AppHost.user("Me2", "浙江省 杭州市 西湖区"));
        // The editor is launched and the sex tapped while this thread holds the store's monitor.
        // The dialog may not exist yet, in which case no item is picked.
        synchronized (AppHost.backend.store) { // sex chosen before the profile has arrived
            AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class)).findViewById(R.id.tv_sex).performClick();
            Dialog early = ShadowDialog.getLatestDialog();
            if (early != null) ((AlertDialog) early).getListView().performItemClick(null, 1, 1);
        }
        Activity a = open(me);
        name(a, "Taken");
        tap(a, R.id.tv_save);
        // The toast is checked with no idle after the tap, so the refusal comes before any request
        // is answered.
        assertEquals("您的用户名已被占用", ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        // After a further wait the stored name is still the old one, so nothing was saved.
        assertEquals("Me2", me.get("userName").getAsString());
        name(a, "Me2"); // the own name typed back is free again
        tap(a, R.id.tv_save);
        assertTrue(AppHost.idleUntil(a::isFinishing));

        Activity b = open(me);
        name(b, "Free");
        // Removing the signed-in user from the store makes the save request fail on the backend.
        AppHost.backend.store.users.remove(me.get("userId").getAsString()); // the save now fails
        tap(b, R.id.tv_save);
        assertTrue(AppHost.idleUntil(() -> "请求出错".equals(ShadowToast.getTextOfLatestToast())));
        AppHost.idle(200);
        // After the error toast the progress dialog fragment must be gone from the fragment
        // manager.
        assertNull(((AppCompatActivity) b).getSupportFragmentManager().findFragmentByTag("dialogProgress"));
    }

    private static Activity settings() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
    }

    /** Taps a view of the dialog fragment the screen shows under the tag. */
    private static void tapInDialog(Activity a, String tag, int id) throws Exception {
        // The lookup by tag throws a NullPointerException when no dialog fragment with that tag is
        // showing.
        DialogFragment d = (DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(id).performClick();
        AppHost.idle(200);
    }

    @Test
    public void settingsKeepTheNearbyFiltersInThePrefs() throws Exception {
        AppHost.signIn(AppHost.user("Me3", "浙江省 杭州市 西湖区"));
        Activity a = settings();
        tap(a, R.id.rl_set_activity_sex);
        // The settings sex chooser is shown under the tag dialogProgress.
        tapInDialog(a, "dialogProgress", R.id.tv_sex_girl);
        ((RangeSeekBar) a.findViewById(R.id.seekbar_age)).setValue(20, 30);
        ((RangeSeekBar) a.findViewById(R.id.seekbar_distance)).setValue(50);
        tap(a, R.id.tv_save);
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The defaults 2 and 40 are only returned for absent keys, so "1 30" shows that both
        // values were written: sex 1 for the girl choice and the upper age bound 30.
        assertEquals("1 30", SPUtils.get(a, "SETSEX", 2) + " " + SPUtils.get(a, "SETAGEMAX", 40));

        Activity again = settings();
        // A fresh settings screen rebuilds its labels from the prefs: the 20-30 age range, 50km+
        // and the chosen sex.
        assertTrue(AppHost.texts(again).containsAll(java.util.Arrays.asList("20-30", "50km+", "女")));
    }

    @Test
    public void settingsOpenAboutAndPasswordAndLogoutClearsTheSessionAndReturnsToTheGuide() throws Exception {
        JsonObject me = AppHost.signIn(AppHost.user("Me4", "浙江省 杭州市 西湖区"));
        // The user's home page is opened first so the test can check that logging out finishes it
        // as well.
        Activity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class).putExtra("userId", me.get("userId").getAsString()));
        Activity a = settings();
        tap(a, R.id.rl_about_us);
        Activity about = AppHost.next();
        assertTrue(about instanceof AboutUsActivity && AppHost.texts(about).containsAll(java.util.Arrays.asList("YES!", "版本 1.0")));
        tap(a, R.id.rl_set_password);
        assertTrue(AppHost.next() instanceof SetPasswordActivity);

        tap(a, R.id.ll_logout);
        tapInDialog(a, "dialogAlert", R.id.tv_alert_confirm);
        // After logout the saved USER_ID is empty, both screens are finishing, and the guide is
        // the next screen started.
        assertEquals("", SPUtils.get(a, "USER_ID", ""));
        assertTrue(page.isFinishing() && a.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
