/*
 * Opens the user card for another user, with that user's id and a list position, and feeds this
 * device one GPS fix. It checks the distance line, the thumbnails and the name and age, then the
 * greeting tap, the relation and the notice it stores, and the result handed back on leaving. The
 * backend store is shared with the app's requests, and the two synchronized blocks hold its lock
 * while the device steps run.
 */
package com.sydator.new27s.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.UserActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 21: the user card (UserActivity) with the distance from this device's fix, three thumbnails and the greeting. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {
    private static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    @Test
    public void cardShowsDistanceAndThumbnailsAndGreetsThenReportsTheChange() throws Exception {
        AppHost.backend();
        JsonObject me = AppHost.signIn(AppHost.user("Me", "浙江省 杭州市 西湖区"));
        JsonObject other = AppHost.user("Other", "浙江省 杭州市 江干区");
        // 51.5097 against the fix's 51.5007 on the same longitude is 0.009 degrees of latitude,
        // about 0.009 × 111 km ≈ 1.0 km, which the card shows as "1km".
        other.addProperty("latitude", "51.5097"); // outside China: the SDK shifts no coordinates
        other.addProperty("longitude", "-0.1246");
        // Four posts are stored, ids 600 to 603 with keys k0 to k3, one more than the three
        // thumbnails the card is expected to fill.
        for (int n = 0; n < 4; n++)
            AppHost.backend.store.posts.add(new JsonParser().parse("{id: " + (600 + n) + ", trendsId: c" + n + ", userId: '" + id(other) + "', picFirstPath: k" + n + "}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager slm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity card;
        // the backend answers only after this device's fix has arrived (the card shows a distance only then)
        synchronized (AppHost.backend.store) {
            card = AppHost.launch(new Intent(app, UserActivity.class).putExtra("userId", id(other)).putExtra("posi", 4));
            card.findViewById(R.id.iv_header).performClick(); // before the profile: nothing to show yet
            // The SDK asks for GPS from its own thread, so this waits in real time, at most 100 ×
            // 20 ms = 2 s.
            for (int i = 0; i < 100 && slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) Thread.sleep(20);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(51.5007);
            l.setLongitude(-0.1246);
            l.setAccuracy(5f);
            l.setAltitude(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            slm.simulateLocation(l);
            // a one-time location ends its GPS request once the fix has been handed on
            for (int i = 0; i < 300 && !slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            AppHost.idle(200);
        }
        // "Other，20" holds the age 20 that AppHost.user gives every new user.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(card).contains("杭州市，1km") && card.findViewById(R.id.iv_3).isShown()));
        assertTrue(AppHost.texts(card).contains("Other，20"));

        synchronized (AppHost.backend.store) { // a second tap before the result sends nothing more
            card.findViewById(R.id.iv_add_friend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Both taps happen inside the lock, so the first request cannot finish before the
            // second tap.
            card.findViewById(R.id.iv_add_friend).performClick();
        }
        List<JsonObject> notices = AppHost.backend.store.notices;
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(card).contains("等待对方回复") && !notices.isEmpty()));
        JsonObject rel = AppHost.backend.store.relations.get(0), notice = notices.get(0);
        // Status 0 on a relation from the signed-in user to the other user.
        assertEquals(id(me) + ">" + id(other) + ":0", rel.get("userId").getAsString() + ">" + rel.get("toUserId").getAsString() + ":" + rel.get("status"));
        // a greeting notice (type 5) that opens the sender's card
        assertEquals("5:" + id(other) + ":" + id(me), notice.get("notifyType") + ":" + notice.get("notifyUserId").getAsString() + ":" + notice.get("pushComId").getAsString());

        AppHost.idle(200);
        // One relation and one notice after more idling shows the second tap sent no request.
        assertEquals(1, AppHost.backend.store.relations.size());
        assertEquals(1, notices.size());
        card.findViewById(R.id.iv_back).performClick();
        assertTrue(card.isFinishing());
        assertEquals(1, shadowOf(card).getResultCode());
        // The position given at launch comes back unchanged in the result.
        assertEquals(4, shadowOf(card).getResultIntent().getIntExtra("posi", -1));
    }
}
