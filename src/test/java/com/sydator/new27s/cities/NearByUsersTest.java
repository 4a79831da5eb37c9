/*
 * Robolectric tests of the nearby-users pager and the filter screen that narrows it. Each test
 * seeds users and SPUtils preferences, launches activities by intent and waits on the main looper
 * through AppHost.idle and idleUntil before reading views. The first test follows the pager's
 * started-for-result intent into NearBySetActivity and hands that screen's result back by hand,
 * then checks that the pager reloads. The second test checks that the filter screen shows the
 * values stored under SETAGEMIN, SETAGEMAX, SETDISTANCE and SETSEX and writes them back on save.
 */
package com.sydator.new27s.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.NearBySetActivity;
import com.sydator.new27s.uiactivity.NearByUsersActivity;
import com.sydator.new27s.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 12, jobs 26-27: the nearby users pager and its filter. */
@RunWith(RobolectricTestRunner.class)
public class NearByUsersTest {
    /**
     * Robolectric's application context, used both as the SPUtils store and to build the launch
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a user at a fixed address and adds an age and coordinates to the returned record,
     * with the coordinates written as decimal strings, e.g. 39.91 becomes "39.91". Nothing is
     * returned, so the tests only reach these users through the screens.
     */
    private static void located(String name, int age, double lat, double lon) throws Exception {
        JsonObject u = AppHost.user(name, "北京 北京市 东城区");
        u.addProperty("age", age);
        u.addProperty("latitude", String.valueOf(lat));
        u.addProperty("longitude", String.valueOf(lon));
    }

    /** A tap, then the main looper runs so ButterKnife's click debounce is released. */
    private static void click(View v) throws Exception {
        v.performClick();
        AppHost.idle(100);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The bound card at the position, laid out first. */
    private static View card(RecyclerView pager, int position) throws Exception {
        // Scrolling first makes the holder at this position bound;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the itemView read would then throw.
        pager.scrollToPosition(position);
        AppHost.idle(200);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagerShowsNearbyUsersWithDistanceAndTheSetScreensNarrowerFilterReloadsIt() throws Exception {
        AppHost.backend();
        AppHost.signIn(AppHost.user("Me", "北京 北京市 东城区"));
        // The device's own fix, which card distances are measured from: Near is 0.01° off in both
        // axes (about 1.4 km), Far is 0.50° north (about 55.6 km), and Old is close by but aged
        // 50.
        SPUtils.put(app, "LATITUDE", "39.90");
        SPUtils.put(app, "LONGITUDE", "116.40");
        located("Near", 25, 39.91, 116.41);
        located("Far", 28, 40.40, 116.40);
        located("Old", 50, 39.90, 116.41);

        Activity screen = AppHost.launch(new Intent(app, NearByUsersActivity.class));
        RecyclerView pager = screen.findViewById(R.id.list);
        // Four users exist, but the pager holds three, so the signed-in user is not among them.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getItemCount() == 3));
        Map<String, String> distances = new HashMap<>();
        // Only cards 0 and 1 are read, keyed by name, so the asserts need Near and Far in the
        // first two positions in either order; that leaves Old on card 2.
        for (int i = 0; i < 2; i++) distances.put(text(card(pager, i), R.id.tv_user_name), text(card(pager, i), R.id.tv_distance));
        assertEquals("1km", distances.get("Near"));
        assertEquals("56km", distances.get("Far"));

        // The filter screen is started for a result with request code 123, and the pager reloads
        // when that result comes back.
        click(card(pager, 2).findViewById(R.id.tv_set));
        ShadowActivity.IntentForResult set = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NearBySetActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(123, set.requestCode);

        Activity filter = AppHost.launch(set.intent);
        ((RangeSeekBar) filter.findViewById(R.id.seekbar_distance)).setValue(10);
        click(filter.findViewById(R.id.tv_save));
        assertTrue(filter.isFinishing());
        // Robolectric does not pass results between the two launched activities, so the filter's
        // result code and intent are delivered to the pager screen by hand.
        shadowOf(screen).receiveResult(set.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getItemCount() == 2));
        assertEquals("Near", text(card(pager, 0), R.id.tv_user_name));

        SPUtils.put(app, "LATITUDE", ""); // the own location not stored yet
        SPUtils.put(app, "LONGITUDE", "");
        // With both stored coordinates blanked, cards still bind and only the distance label stays
        // empty.
        RecyclerView unlocated = AppHost.launch(new Intent(app, NearByUsersActivity.class)).findViewById(R.id.list);
        assertTrue(AppHost.idleUntil(() -> unlocated.getAdapter().getItemCount() > 0));
        assertEquals("", text(card(unlocated, 0), R.id.tv_distance));
    }

    @Test
    public void filterScreenShowsTheStoredFilterAndSavesAgeAndSex() throws Exception {
        // A stored filter of ages 18 to 30, 20 km and sex 1, which the screen is expected to show
        // as "18-30", "20km" and "女".
        SPUtils.put(app, "SETAGEMIN", 18);
        SPUtils.put(app, "SETAGEMAX", 30);
        SPUtils.put(app, "SETDISTANCE", 20);
        SPUtils.put(app, "SETSEX", 1);
        NearBySetActivity screen = (NearBySetActivity) AppHost.launch(new Intent(app, NearBySetActivity.class));
        View root = screen.findViewById(android.R.id.content);
        assertEquals("18-30", text(root, R.id.tv_age));
        assertEquals("20km", text(root, R.id.tv_distance));
        assertEquals("女", text(root, R.id.tv_sex));

        ((RangeSeekBar) screen.findViewById(R.id.seekbar_age)).setValue(20, 40);
        // The sex picker is a DialogFragment found under the tag "dialogProgress".
        click(screen.findViewById(R.id.rl_set_activity_sex));
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogProgress");
        click(dialog.getView().findViewById(R.id.tv_sex_all));
        // An upper age of 40 is shown with a trailing "+".
        assertEquals("20-40+", text(root, R.id.tv_age));
        assertEquals("全部人", text(root, R.id.tv_sex));
        click(screen.findViewById(R.id.tv_save));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(20, SPUtils.get(app, "SETAGEMIN", 0));
        assertEquals(40, SPUtils.get(app, "SETAGEMAX", 0));
        // The distance was not touched, so the stored 20 is saved again unchanged.
        assertEquals(20, SPUtils.get(app, "SETDISTANCE", 0));
        // Choosing "全部人" in the picker is stored as 2.
        assertEquals(2, SPUtils.get(app, "SETSEX", 0));
    }
}
