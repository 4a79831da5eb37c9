/*
 * Tests of where the launcher screen sends the user: a fresh install to the guide, a saved session
 * to the main screen or to registration depending on its city, and an unknown token back to the
 * guide. A token the backend has replaced keeps the splash open and changes its image.
 * AppHost.backend() runs once for the whole class. route() launches the splash, waits for it to
 * start another screen, checks that it finishes, and returns that screen's class name.
 */
package com.sydator.new27s.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.rong_custom_message.MyExtensionModule;
import com.sydator.new27s.uiactivity.GuideActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.RegisterActivity1;
import com.sydator.new27s.util.SPUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 1: the splash routes a fresh install to the guide, a saved session by its token and its city; a replaced token keeps it. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    private static Activity splash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent is the splash, so these tests start the app the way the
        // launcher does.
        return AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The screen the splash opens, and the splash is gone. */
    private static String route() throws Exception {
        Activity splash = splash();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent in the queue, and getNextStartedActivity then consumes it, so the
        // next route() call starts from an empty queue.
        assertTrue(AppHost.idleUntil(() -> app.peekNextStartedActivity() != null));
        assertTrue(splash.isFinishing());
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesFromSplashToGuide() throws Exception {
        Activity splash = splash();
        // IM is initialised with the app's own extension module in place of the default one
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules())
            assertTrue(m.getClass() != DefaultExtensionModule.class);
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().stream().anyMatch(m -> m instanceof MyExtensionModule));

        // The splash waits about two seconds before routing, so the check comes after that idle.
        AppHost.idle(2000);
        assertTrue(splash.isFinishing());
        Activity guide = AppHost.next();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(AppHost.texts(guide).contains("登录 / 注册"));
    }

    @Test
    public void savedSessionGoesWhereItsTokenAndCityLead() throws Exception {
        // A saved session with a city leads to the main screen, one with an empty city leads to
        // RegisterActivity1, and a token the backend does not know leads back to the guide.
        AppHost.signIn(AppHost.user("amy", "浙江省 杭州市 江干区"));
        assertEquals(MainActivity.class.getName(), route());

        AppHost.signIn(AppHost.user("bob", ""));
        assertEquals(RegisterActivity1.class.getName(), route());

        // Only the stored token is replaced, so bob's other saved fields stay as they were.
        SPUtils.put(RuntimeEnvironment.getApplication(), "ACCESS_TOKEN", "no-such-token");
        assertEquals(GuideActivity.class.getName(), route());
    }

    @Test
    public void tokenReplacedByALaterLoginKeepsTheSplashWithItsImage() throws Exception {
        JsonObject amy = AppHost.signIn(AppHost.user("amy", "浙江省 杭州市 江干区"));
        // The device keeps amy's current token, which is now listed as old while the backend holds
        // a newer one for her. The splash then starts nothing and shows the no_message image.
        AppHost.backend.store.oldTokens.add(amy.get("accessToken").getAsString());
        amy.addProperty("accessToken", "token-of-a-later-login");
        Activity splash = splash();
        AppHost.idle(3000);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.widget.ImageView iv = splash.findViewById(R.id.iv);
        assertEquals(R.mipmap.no_message, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }
}
