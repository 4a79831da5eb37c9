/*
 * Drives the near page of MainActivity against users and posts seeded in AppHost's backend store
 * through MainHost. The page holds an inner ViewPager with one page per tag, and each page lists
 * that tag's posts. Each test starts with no stored posts and a signed-in user from @Before, seeds
 * its data, then calls open, which builds the activity and switches the outer pager to item 2.
 * pages waits for the tag count and returns the page views ordered left to right, and tag reads a
 * page's header text.
 */
package com.sydator.new27s.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.Message;
import com.sydator.new27s.uiactivity.FootprintActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.PostForumActivity;
import com.sydator.new27s.uifragment.NearFragment;
import com.sydator.new27s.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the near page, one page per nearby user's tag (trends/queryNewForByNearUserTrends) with the tag's posts. */
@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest {
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void signIn() throws Exception {
        // Clearing the posts keeps the tag pages down to what each test seeds itself.
        AppHost.backend().store.posts.clear();
        AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区"));
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        pager = MainHost.page(main, NearFragment.class).getView().findViewById(R.id.vp);
    }

    /** The page views of the tags, first page first. */
    private List<View> pages(int n) throws Exception {
        // Waits until the adapter reports exactly n tags, then idles 500 ms so the pager has laid
        // out its children before their positions are read.
        assertTrue("no tags", AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == n));
        AppHost.idle(500);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // A ViewPager's child order need not follow page order, so sorting by left edge puts the
        // first page first.
        pages.sort((a, b) -> a.getLeft() - b.getLeft());
        return pages;
    }

    private static String tag(View page) {
        return ((TextView) page.findViewById(R.id.tv_location)).getText().toString();
    }

    @Test
    public void nearbyTagShowsItsPostsOpensPostingAndReloadsOnMessage() throws Exception {
        JsonObject olly = MainHost.userAt("Olly", 0, 22, 30.30, 120.37);
        MainHost.post(olly, "西湖", 0x1E88E5);
        MainHost.post(olly, "西湖", 0x43A047);
        JsonObject nil = MainHost.userAt("Nil", 1, 30, 30.30, 120.37);
        nil.remove("cityName"); // a poster with no city set
        MainHost.post(nil, "西湖", 0xFDD835);
        open();
        View page = pages(1).get(0);
        assertEquals("#西湖#", tag(page));
        // Two of Olly's posts and one of Nil's, all under 西湖, give one tag page with 3 rows; the
        // poster with no city must still be listed by name.
        assertTrue(AppHost.idleUntil(() -> MainHost.count(page, R.id.forum_recyclerView) == 3));
        AppHost.idle(300);
        assertTrue(AppHost.texts(main).contains("Nil"));

        // The header shows #西湖#, but the intent for posting carries the bare tag 西湖 with tagType
        // 2.
        page.findViewById(R.id.tv_location).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostForumActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("西湖", post.getStringExtra("tag"));
        assertEquals(2, post.getIntExtra("tagType", 0));
        // The footprint icon opens FootprintActivity with the same bare tag text.
        page.findViewById(R.id.iv_footprint).performClick();
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(FootprintActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("西湖", board.getStringExtra("tagText"));

        MainHost.post(MainHost.userAt("Pia", 1, 24, 30.28, 120.35), "断桥", 0xE53935);
        // A Message posted on the default EventBus makes the near page fetch again; with Pia's new
        // 断桥 post there are now two tag pages, and #断桥# is the first of them.
        EventBus.getDefault().post(new Message());
        assertEquals("#断桥#", tag(pages(2).get(0)));
    }

    /** The filter prefs go into the request; the stand-in keeps users of that sex and age within the radius of the point. */
    @Test
    public void filterPrefsChooseWhoIsNear() throws Exception {
        // The prefs set sex 1, ages 18 to 30, a distance of 5 and the device point 30.29, 120.36.
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "SETSEX", 1);
        SPUtils.put(app, "SETAGEMIN", 18);
        SPUtils.put(app, "SETAGEMAX", 30);
        SPUtils.put(app, "SETDISTANCE", 5);
        SPUtils.put(app, "LATITUDE", "30.29");
        SPUtils.put(app, "LONGITUDE", "120.36");
        // Ana at 30.30, 120.37 is about 1.5 km away and meets every filter; Bea is about 34 km
        // north, Cai has sex 0 and Dee is 40, so only Ana's tag #近# should remain.
        MainHost.post(MainHost.userAt("Ana", 1, 25, 30.30, 120.37), "近", 0x1E88E5);
        MainHost.post(MainHost.userAt("Bea", 1, 25, 30.60, 120.36), "远", 0xE53935);
        MainHost.post(MainHost.userAt("Cai", 0, 25, 30.30, 120.37), "男", 0x43A047);
        MainHost.post(MainHost.userAt("Dee", 1, 40, 30.30, 120.37), "长", 0xFDD835);
        open();
        assertEquals("#近#", tag(pages(1).get(0)));
    }
}
