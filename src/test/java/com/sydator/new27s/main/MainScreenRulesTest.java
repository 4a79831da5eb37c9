/*
 * Opens MainActivity for a signed-in user through a Robolectric ActivityController and checks the
 * screen's rules: which activity each header button starts, how notice flags stored in SPUtils
 * turn into selected dots on resume, what is stored when location permission is refused, and how
 * Back presses end the process. The @Before method rebuilds the backend, signs a user in and sets
 * the activity up before every test, so each test starts from a fresh screen. Taps go through
 * click, which idles the main looper and then takes the intent the tap started.
 */
package com.sydator.new27s.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.PostForumActivity;
import com.sydator.new27s.uiactivity.RelationActivity;
import com.sydator.new27s.uiactivity.UserAndCityActivity;
import com.sydator.new27s.uiactivity.UserHomePageActivity;
import com.sydator.new27s.util.SPUtils;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's rules: header buttons, notice dots from the flags, the location fallback, Back twice (no location permission). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
    /**
     * Used to read the flags and location values that MainActivity writes through SPUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private String me;
    /**
     * The controller is kept beside the activity so tests can run lifecycle steps such as
     * pause().resume() on the same instance.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        AppHost.backend();
        me = AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区")).get("userId").getAsString();
        // setup() runs create, start and resume, so the permission request and the first resume
        // have already happened when a test begins; idle(500) then lets work posted during them
        // run.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        AppHost.idle(500);
    }

    /** A tap; ButterKnife takes the next one only after the looper ran. */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click sees only what its
        // own tap started, or null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        assertEquals(UserAndCityActivity.class.getName(), click(R.id.iv_left).getComponent().getClassName());
        Intent chats = click(R.id.rl_message);
        // The chats intent is checked by resolving it through the package manager, so the check
        // holds whether the intent names RelationActivity directly or reaches it some other way.
        assertEquals(RelationActivity.class.getName(), app.getPackageManager().resolveActivity(chats, 0).activityInfo.name);
        assertEquals(PostForumActivity.class.getName(), click(R.id.rl_post).getComponent().getClassName());
    }

    /** Flags written by onMessageReceived light the dots on resume; the own page clears praise and comment only. */
    @Test
    public void noticeDotsFollowTheFlags() throws Exception {
        View mine = main.findViewById(R.id.iv_right), chats = main.findViewById(R.id.iv_notice);
        assertFalse(mine.isSelected() || chats.isSelected());
        main.onMessageReceived("赞了你的动态");
        main.onMessageReceived("给你打招呼了");
        // The flags may be stored after onMessageReceived returns, so the test waits until both
        // keys read true before the resume that reads them.
        assertTrue(AppHost.idleUntil(() -> (boolean) SPUtils.get(app, "给你打招呼了", false) && (boolean) SPUtils.get(app, "赞了你的动态", false)));
        // The dots are set from the flags only on resume, so a pause/resume cycle is needed before
        // they show.
        screen.pause().resume();
        AppHost.idle(300);
        assertTrue(mine.isSelected() && chats.isSelected());

        Intent own = click(R.id.iv_right);
        assertEquals(UserHomePageActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me, own.getStringExtra("userId"));
        // After the own page was opened, the next resume clears the iv_right dot but leaves the
        // iv_notice dot lit by the greeting flag.
        screen.pause().resume();
        AppHost.idle(300);
        assertFalse(mine.isSelected());
        assertTrue(chats.isSelected());
    }

    @Test
    public void deniedLocationFallsBackToAFixedPlace() {
        // setup() already asked for location, and the coarse permission comes first in that
        // request.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // A denial makes the activity store a fixed latitude and 杭州市 as the city, and it uploads
        // no point, so the user record in the backend store gets no latitude.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("30.303858", SPUtils.get(app, "LATITUDE", ""));
        assertEquals("杭州市", SPUtils.get(app, "CURRENT_CITY", ""));
        assertFalse(AppHost.backend.store.users.get(me).has("latitude"));
    }

    /**
     * The first Back only warns; a second within 2 s finishes the screens and ends the process, trapped
     * here. The host's clock starts near 0, so the test first waits as a person would before pressing.
     */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // This SecurityManager allows every check except exit, which it turns into a
        // SecurityException carrying the status, so the test survives System.exit and can check
        // that the status was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppHost.idle(3000);
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            // Trace on the host clock: the first press at about 3 s warns; the second comes 2.5 s
            // later, outside the 2 s window, so it only warns again; the third comes 1.5 s after
            // that and exits.
            AppHost.idle(2500);
            // Clearing the recorded toasts shows that the second warning is a new toast and not
            // the first one still on record.
            ShadowToast.reset();
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            AppHost.idle(1500);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The default manager is restored in finally, whether or not exit was trapped, so
            // later tests in the same JVM run without this one.
            System.setSecurityManager(null);
        }
        // The screens were told to finish before exit was called, so the activity already reports
        // finishing.
        assertTrue(main.isFinishing());
    }
}
