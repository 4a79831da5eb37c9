package com.sydator.new27s.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uifragment.HomeFragment;
import com.sydator.new27s.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 5 from the launcher: the start page, the one-time guide, one GPS fix saved and uploaded, the IM token and connect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Test
    public void signedInUserGetsTheMainScreenLocatedAndConnected() throws Exception {
        AppHost.backend();
        String me = AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区")).get("userId").getAsString();
        JsonObject olly = MainHost.userAt("Olly", 0, 22, 30.30, 120.37);
        MainHost.post(olly, "西湖", 0x1E88E5);
        MainHost.post(olly, "断桥", 0xE53935);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash routes after 2 s. Started later than ~3 s of uptime the AMap SDK ends at once with
        // code 13 (no cell or wifi here) before it asks for GPS, so the replies are awaited without moving the clock.
        AppHost.idle(2000);
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MainActivity main = (MainActivity) AppHost.next();
        ViewPager vp = main.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(vp.getAdapter().instantiateItem(vp, vp.getCurrentItem()) instanceof HomeFragment);
        // the guide is the screen's own iv_first (the near page's rows have one too)
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.rl_top).getParent();
        View guide = null;
        for (int i = 0; i < screen.getChildCount(); i++) if (screen.getChildAt(i).getId() == R.id.iv_first) guide = screen.getChildAt(i);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(false, SPUtils.get(app, "IS_FIRST_MAIN", true));

        // The SDK asks for GPS from its own thread: wait in real time.
        for (int i = 0; i < 500 && device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) Thread.sleep(20);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.29);
        fix.setLongitude(120.36);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        device.simulateLocation(fix);
        JsonObject stored = AppHost.backend.store.users.get(me);
        assertTrue("no location upload", AppHost.idleUntil(() -> stored.has("latitude")));
        // Inside China AMap moves the GPS point to GCJ-02 by a few hundred metres.
        assertEquals(30.29, stored.get("latitude").getAsDouble(), 0.01);
        assertEquals(120.36, stored.get("longitude").getAsDouble(), 0.01);
        assertEquals(stored.get("latitude").getAsString(), SPUtils.get(app, "LATITUDE", ""));

        assertTrue("IM not connected", AppHost.idleUntil(() -> (boolean) SPUtils.get(app, "ISCONNECTED_RONGIM", false)));
        assertTrue(((String) SPUtils.get(app, "RONG_TOKEN", "")).length() > 0);
        AppHost.idle(8000);
        assertEquals(View.GONE, guide.getVisibility());
        for (int page : new int[]{1, 0, 2}) {
            vp.setCurrentItem(page, false);
            AppHost.idle(1000);
            System.out.println("page " + page + ": " + AppHost.texts(main) + " -> " + AppHost.shot(main, "main-page" + page));
        }
    }
}
