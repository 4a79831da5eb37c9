/*
 * Checks the home page's feed: its order, that a tap opens the post, and how pulls to refresh
 * rotate which posts lead. openWithPosts clears the backend's posts, signs a user in, has another
 * user make n posts and records their ids in creation order in posts. It then builds MainActivity
 * and waits until the feed lists all n. firstTapped reads the order on screen by tapping each item
 * and taking the "id" extra of the detail screen it starts, and posts(...) turns creation indexes
 * into ids for comparison.
 */
package com.sydator.new27s.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uifragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home page's staggered feed (trends/queryTrendsForNews); a tap opens the post. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Ids in creation order, so index 0 is the oldest post.
     */
    private final List<Integer> posts = new ArrayList<>();
    private MainActivity main;
    private View home;

    private void openWithPosts(int n) throws Exception {
        // Emptying the store first means the feed can hold only the n posts made here.
        AppHost.backend().store.posts.clear();
        AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区"));
        JsonObject olly = MainHost.userAt("Olly", 0, 22, 30.30, 120.37);
        // Each post gets a different third argument, a multiple of 0x203040 by i + 1.
        for (int i = 0; i < n; i++) posts.add(MainHost.post(olly, "西湖", 0x203040 * (i + 1)).get("id").getAsInt());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = MainHost.page(main, HomeFragment.class).getView();
        // Waits until the recycler view holds exactly n items before any tap.
        assertTrue("no feed", AppHost.idleUntil(() -> MainHost.count(home, R.id.recyclerView) == n));
        AppHost.idle(300);
    }

    /** The ids of the first k posts shown, read by tapping each: the detail screen gets the id. */
    private List<Integer> firstTapped(int k) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < k; i++) {
            // findViewHolderForAdapterPosition only finds items that are laid out, so k must stay
            // within the items on screen.
            MainHost.list(home, R.id.recyclerView).findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
            ids.add(detail.getIntExtra("id", 0));
        }
        return ids;
    }

    private List<Integer> posts(int... index) {
        List<Integer> ids = new ArrayList<>();
        for (int i : index) ids.add(posts.get(i));
        return ids;
    }

    @Test
    public void feedShowsOthersPostsNewestFirstAndATapOpensThePost() throws Exception {
        openWithPosts(2);
        // With two posts the later one, index 1, comes first.
        assertEquals(posts(1, 0), firstTapped(2));
    }

    /** Each pull leads with four posts not led with yet; when all have led, the cycle starts again. */
    @Test
    public void pullingLeadsWithTheNextFourUntilTheCycleEnds() throws Exception {
        openWithPosts(8);
        // At first the feed leads with the four newest of the eight.
        assertEquals(posts(7, 6, 5, 4), firstTapped(4));
        View pull = home.findViewById(R.id.refresh_layout);
        MainHost.pull(pull);
        MainHost.list(home, R.id.recyclerView).scrollBy(0, 4000); // before the reply: the emptied list binds nothing
        assertTrue(AppHost.idleUntil(() -> MainHost.count(home, R.id.recyclerView) == 8));
        AppHost.idle(1500);
        // The first pull leads with the four that had not led yet, the oldest ones.
        assertEquals(posts(3, 2, 1, 0), firstTapped(4));
        MainHost.pull(pull);
        AppHost.idle(1500);
        // After the second pull only the count is checked; the third pull must lead with the four
        // newest again.
        assertEquals(8, MainHost.count(home, R.id.recyclerView));
        MainHost.pull(pull);
        AppHost.idle(1500);
        assertEquals(posts(7, 6, 5, 4), firstTapped(4));
    }
}
