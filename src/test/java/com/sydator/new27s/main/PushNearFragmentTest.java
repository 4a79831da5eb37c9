/*
 * Seeds two nearby users, one of them with two posts, opens MainActivity and taps the push button.
 * It then checks that the cards of nearby users and the list of pushed posts both render, and that
 * tapping a post opens its detail screen.
 */
package com.sydator.new27s.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uifragment.PushNearFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the push page, cards of nearby users (user/queryNewNearUser) over the pushed posts (trends/queryIsPushForTrendsByList). */
@RunWith(RobolectricTestRunner.class)
public class PushNearFragmentTest {
    @Test
    public void pushPageShowsNearbyUsersAsCardsAndThePushedPosts() throws Exception {
        AppHost.backend();
        AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区"));
        JsonObject olly = MainHost.userAt("Olly", 0, 22, 30.30, 120.37);
        MainHost.post(olly, "西湖", 0x1E88E5);
        // The id of the second, newer post is kept to compare with the id that the detail screen
        // receives.
        int newest = MainHost.post(olly, "断桥", 0xE53935).get("id").getAsInt();
        MainHost.userAt("Pia", 1, 24, 30.28, 120.35).addProperty("cityName", "北京"); // a one-word city
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_push_forum).performClick();
        // After the push button is tapped, the main pager is on item 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        View push = MainHost.page(main, PushNearFragment.class).getView();
        // Olly's two posts are the pushed ones, so the wait ends when the list holds 2 items;
        // idle(500) lets the cards finish binding before texts are read.
        assertTrue("no pushed posts", AppHost.idleUntil(() -> MainHost.count(push, R.id.recyclerView) == 2));
        AppHost.idle(500);
        List<String> seen = AppHost.texts(main);
        // Pia's card shows her city and age joined by a comma, here 北京,24.
        assertTrue(seen.toString(), seen.contains("Olly") && seen.contains("Pia") && seen.contains("北京,24"));

        // Row 0 holds the newer post, so the detail intent must carry the id kept in newest.
        MainHost.list(push, R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getIntExtra("id", 0));
    }
}
