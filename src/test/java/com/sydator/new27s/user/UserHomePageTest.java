package com.sydator.new27s.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.EditUserInfoActivity;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.SetActivity;
import com.sydator.new27s.uiactivity.UserHomePageActivity;
import com.sydator.new27s.uiactivity.UserHomePageBeforeActivity;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 19 and 20: a user's home page (own: posts, edit, settings; another's: the greeting) and its older variant. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        me = AppHost.signIn(AppHost.user("Me", "浙江省 杭州市 西湖区"));
        me.addProperty("userSign", EmojiUtil.encode("hello there"));
        for (int n = 0; n < 2; n++) // supplementUser 1: a praise the owner has not seen yet
            AppHost.backend.store.posts.add(new JsonParser().parse("{id: " + (500 + AppHost.backend.store.posts.size()) + ", trendsId: t" + AppHost.backend.store.posts.size()
                    + ", userId: '" + id(me) + "', issueUnifyContent: tag" + n + ", issueType: 2, picFirstPath: k" + n + ", supplementUser: " + n + "}").getAsJsonObject());
    }

    private static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    /** The next activity of this type the app started (skipping others, e.g. permission requests). */
    private static Intent started(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        return null;
    }

    /** Taps a view; ButterKnife takes the next tap only once the main looper has run. */
    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.idle(200);
    }

    private static Activity page(JsonObject user) throws Exception {
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class).putExtra("userId", id(user)));
        AppHost.idleUntil(() -> AppHost.texts(a).contains(user.get("userName").getAsString()));
        return a;
    }

    @Test
    public void ownPageFromMainScreenShowsProfileAndPostsAndOpensEditAndSettings() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "给你带来了一条温馨提示", true);
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main, R.id.iv_right);
        Activity page = AppHost.launch(started(UserHomePageActivity.class));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> grid.getChildCount() == 2 && AppHost.texts(page).containsAll(Arrays.asList("Me", "20,杭州市", "hello there"))));
        assertEquals(View.GONE, page.findViewById(R.id.iv_hi_small_out).getVisibility());
        // the change-portrait tip shows once
        assertNotNull(((UserHomePageActivity) page).getSupportFragmentManager().findFragmentByTag("dialogInput"));
        assertFalse((Boolean) SPUtils.get(page, "给你带来了一条温馨提示", true));

        grid.getChildAt(0).performClick(); // newest first: the post with a new praise
        assertTrue(started(ForumDetailActivity.class).getBooleanExtra("newPraise", false));
        tap(page, R.id.iv_edit);
        assertNotNull(started(EditUserInfoActivity.class));
        tap(page, R.id.iv_set);
        assertNotNull(started(SetActivity.class));
    }

    @Test
    public void greetingFromAnothersPageLeavesThemAPendingRelationAndASystemMessage() throws Exception {
        JsonObject other = AppHost.user("Other", "浙江省 杭州市 江干区");
        Activity page = page(other);
        assertEquals(View.GONE, page.findViewById(R.id.iv_edit).getVisibility());
        assertTrue(AppHost.idleUntil(page.findViewById(R.id.iv_hi_small_out)::isSelected));
        tap(page, R.id.iv_hi_small_out);
        ((EditText) page.findViewById(R.id.et_text)).setText("你好");
        tap(page, R.id.iv_hi_small_out);
        List<JsonObject> messages = AppHost.backend.store.messages, relations = AppHost.backend.store.relations;
        assertTrue(AppHost.idleUntil(() -> page.findViewById(R.id.iv_after_hi).getVisibility() == View.VISIBLE && !messages.isEmpty()));
        JsonObject rel = relations.get(relations.size() - 1);
        assertEquals(id(me) + ">" + id(other) + ":0", rel.get("userId").getAsString() + ">" + rel.get("toUserId").getAsString() + ":" + rel.get("status"));
        assertEquals("你好", EmojiUtil.decode(rel.get("text").getAsString()));
        JsonObject m = messages.get(messages.size() - 1);
        assertEquals("SYSTEM:" + id(other), m.get("conversationType").getAsString() + ":" + m.get("targetId").getAsString());
        assertTrue(m.get("content").getAsString().contains("给你打招呼了"));
        int sent = relations.size();
        tap(page, R.id.iv_hi_small_out); // a second tap sends nothing more
        assertEquals(sent, relations.size());
    }

    /** Relation code 1 (refused before) lets one greet again; 2 (greeted) and 3 (friends) do not; 0 is above. */
    @Test
    public void relationCodeDecidesWhetherTheGreetingCardOpens() throws Exception {
        String[] names = {"Refused", "Greeted", "Friend"};
        int[] status = {2, 0, 1};
        for (int i = 0; i < 3; i++) {
            JsonObject other = AppHost.user(names[i], "浙江省 杭州市 江干区");
            AppHost.backend.store.relations.add(new JsonParser().parse("{userId: '" + id(me) + "', toUserId: '" + id(other) + "', status: " + status[i] + "}").getAsJsonObject());
            Activity page = page(other);
            AppHost.idle(500);
            tap(page, R.id.iv_hi_small_out);
            assertEquals(names[i], i == 0, page.findViewById(R.id.cardview_hi_big).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void olderPageShowsProfileAndPostsWithTheNewPraiseDot() throws Exception {
        List<JsonObject> posts = new ArrayList<>(AppHost.backend.store.posts);
        AppHost.backend.store.posts.clear(); // no posts yet: the signature stands in for the grid
        ActivityController<UserHomePageBeforeActivity> screen = Robolectric.buildActivity(UserHomePageBeforeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomePageBeforeActivity.class).putExtra("userId", id(me))).setup();
        Activity page = screen.get();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> grid.getVisibility() == View.GONE));
        AppHost.backend.store.posts.addAll(posts); // posted meanwhile: they show on return
        screen.pause().resume();
        assertTrue(AppHost.idleUntil(() -> grid.isShown() && grid.getChildCount() == 2 && AppHost.texts(page).contains("hello there")));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_new_praise).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_new_praise).getVisibility());
    }
}
