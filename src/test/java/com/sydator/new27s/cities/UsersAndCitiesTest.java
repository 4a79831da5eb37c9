/*
 * Robolectric tests of the users-and-cities screen reached from MainActivity's left button, a
 * single city's post list, and the city ranking screen. Tests put records straight into
 * AppHost.backend.store (users, cities, posts, relations), launch activities by intent and wait on
 * the looper, then check both the views and the store after the app has called the backend.
 * Navigation is checked by taking intents from Robolectric's queue of started activities, and
 * activity results are delivered by hand with receiveResult.
 */
package com.sydator.new27s.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.CityForumListActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.RankCityActivity;
import com.sydator.new27s.uiactivity.UserAndCityActivity;
import com.sydator.new27s.util.SPUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 12, jobs 23-25: users and cities, a city's posts, ranking the cities. */
@RunWith(RobolectricTestRunner.class)
public class UsersAndCitiesTest {

    /**
     * Each call signs the new user in, so the last user() call in a test decides who is signed in;
     * the sex is set on the record after it has been created.
     */
    private static JsonObject user(String name, int sex) throws Exception {
        JsonObject u = AppHost.signIn(AppHost.user(name, "北京 北京市 朝阳区"));
        u.addProperty("sex", sex);
        return u;
    }

    /** A tap, then the main looper runs so ButterKnife's click debounce is released. */
    private static void click(View v) throws Exception {
        v.performClick();
        AppHost.idle(100);
    }

    /** The bound row at the position, laid out first. */
    private static View row(Activity a, int list, int position) throws Exception {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        AppHost.idle(200);
        // The holder is null if the position was not bound, which is why the helper scrolls and
        // idles first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Each call takes the next intent off the activity's started-activity queue and returns
        // null once the queue is empty.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String num(String city) {
        // Scans the store's cities for an exact cityName match and returns its cityUserNum as a
        // string, or null when no city matches.
        for (JsonObject c : AppHost.backend.store.cities) if (city.equals(c.get("cityName").getAsString())) return c.get("cityUserNum").getAsString();
        return null;
    }

    @Test
    public void mainLeftButtonShowsTenUsersOfTheAskedSexAndThePushedCities() throws Exception {
        AppHost.backend();
        // Twelve women (sex 1), then "Me" (sex 0), who is signed in last.
        for (int i = 0; i < 12; i++) user("Woman" + i, 1);
        user("Me", 0);
        // the own sex, as EditUserInfoActivity stores it: 0 asks for women (1)
        SPUtils.put(RuntimeEnvironment.getApplication(), "SETSEX", 0);
        // A city whose cityPush is "0" must not be listed; the four cities that are expected come
        // from the backend's own store.
        JsonObject hidden = new JsonObject();
        hidden.addProperty("cityName", "拉萨市");
        hidden.addProperty("cityPush", "0");
        AppHost.backend.store.cities.add(hidden);

        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.iv_left));
        Intent started;
        while (!(started = next(main)).getComponent().getClassName().equals(UserAndCityActivity.class.getName())) ;
        Activity screen = AppHost.launch(started);
        // Twelve women match, but the list is capped at ten, while four pushed cities are listed.
        assertTrue(AppHost.idleUntil(() -> count(screen, R.id.rc_users) == 10 && count(screen, R.id.rc_city) == 4));
        List<String> texts = AppHost.texts(screen);
        // The ten names asserted are Woman11 down to Woman2, the last ten added; Woman0 and Woman1
        // are not asserted either way.
        for (int i = 11; i >= 2; i--) assertTrue(texts.contains("Woman" + i));
        assertFalse(texts.contains("Me"));
        assertTrue(texts.containsAll(Arrays.asList("北京市", "上海市", "广州市", "成都市")));
        assertFalse(texts.contains("拉萨市"));

        // The city at position 1: the intent must carry the row's shown name as cityName, and an
        // imageUrl that is a key of store.files.
        View city = row(screen, R.id.rc_city, 1);
        click(city);
        Intent posts = next(screen);
        assertEquals(CityForumListActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(text(city, R.id.tv_city_name), posts.getStringExtra("cityName"));
        assertTrue(AppHost.backend.store.files.containsKey(posts.getStringExtra("imageUrl")));

        click(screen.findViewById(R.id.tv_more_city));
        assertEquals(RankCityActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void aCityScreenPagesOnlyThatCitysPosts() throws Exception {
        AppHost.backend();
        String author = user("Poster", 0).get("userId").getAsString();
        for (int i = 0; i < 12; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 700 + i);
            p.addProperty("userId", author);
            // Posts 700 to 710 are in the asked city, while 711 (i == 11) is in another, so 11
            // posts match.
            p.addProperty("trueAddress", (i == 11 ? "上海市" : "北京市") + "某区");
            p.addProperty("issueType", 2);
            p.addProperty("picFirstPath", "k" + i);
            AppHost.backend.store.posts.add(p);
        }
        CityForumListActivity screen = (CityForumListActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CityForumListActivity.class)
                .putExtra("cityName", "北京市").putExtra("imageUrl", "city0.png"));
        // The first page holds 10 of the 11 matching posts, and toLoadMore brings in the eleventh.
        assertTrue(AppHost.idleUntil(() -> count(screen, R.id.recyclerView) == 10));
        assertTrue(AppHost.texts(screen).contains("北京市"));
        screen.toLoadMore();
        assertTrue(AppHost.idleUntil(() -> count(screen, R.id.recyclerView) == 11));

        click(row(screen, R.id.recyclerView, 0));
        // Row 0 opens post 710, the highest id in the city, so the newest posts come first.
        assertEquals(710, next(screen).getIntExtra("id", 0));
    }

    @Test
    public void rankingTwoCitiesSavesTheirNumbersAfterTheConfirmDialog() throws Exception {
        AppHost.backend();
        user("Admin", 0);
        RankCityActivity screen = (RankCityActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RankCityActivity.class));
        assertTrue(AppHost.idleUntil(() -> count(screen, R.id.rc_city) == 4));

        // The first fab tap starts ranking; the rows are then numbered in the order they are
        // tapped, so row 2 gets 1 and row 0 gets 2.
        click(screen.findViewById(R.id.fab_rank));
        click(row(screen, R.id.rc_city, 2));
        click(row(screen, R.id.rc_city, 0));
        assertEquals("1", text(row(screen, R.id.rc_city, 2), R.id.tv_rank_num));
        assertEquals("2", text(row(screen, R.id.rc_city, 0), R.id.tv_rank_num));
        // The second fab tap asks for confirmation in the "dialogAlert" fragment before anything
        // is saved.
        click(screen.findViewById(R.id.fab_rank));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogAlert");
        click(dialog.getView().findViewById(R.id.tv_alert_confirm));

        // The tapped cities keep ranks 1 and 2 and the two untapped cities take 3 and 4; each rank
        // is checked through the store's cityUserNum.
        assertTrue(AppHost.idleUntil(() -> "1".equals(num("广州市")) && "2".equals(num("北京市")) && "3".equals(num("上海市")) && "4".equals(num("成都市"))));
        // After saving, the list reloads and puts rank 1 (广州市) on row 0.
        AppHost.idle(1000);
        assertEquals("广州市", text(row(screen, R.id.rc_city, 0), R.id.tv_city_name));
    }

    @Test
    public void withFewerThanTenUsersAChangedRelationReplacesItsCard() throws Exception {
        AppHost.backend();
        user("ManA", 0);
        // Two men, with Solo signed in last.
        user("Solo", 0);
        // nothing stored under SETSEX: men (0) are asked for
        UserAndCityActivity screen = (UserAndCityActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserAndCityActivity.class));
        assertTrue(AppHost.idleUntil(() -> count(screen, R.id.rc_users) > 1));
        AppHost.idle(300);
        int shown = count(screen, R.id.rc_users);
        assertTrue(shown < 10);
        // Added after the first load, so ManNew is not on screen yet and can only appear by
        // replacement.
        user("ManNew", 0);

        click(row(screen, R.id.rc_users, 1));
        Intent card = next(screen);
        // The card activity is sent the tapped position as "posi", and a result with code 1 and
        // the same "posi" swaps in a fresh user at that position.
        assertEquals(1, card.getIntExtra("posi", -1));
        shadowOf(screen).receiveResult(card, 1, new Intent().putExtra("posi", 1));

        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("ManNew")));
        // The replacement keeps the list's size and fills position 1 rather than being appended.
        assertEquals(shown, count(screen, R.id.rc_users));
        assertEquals("ManNew", text(row(screen, R.id.rc_users, 1), R.id.tv_name));
    }
}
