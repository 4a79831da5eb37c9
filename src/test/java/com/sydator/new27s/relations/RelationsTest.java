/*
 * Robolectric tests that drive the relations hub, its friend and stranger pages, its notice lists,
 * the IM chat and incoming messages against the in-process backend that AppHost provides. Each
 * test first calls AppHost.backend(), then seeds users, relations, notices or posts straight into
 * AppHost.backend.store. It drives the screens through clicks that each idle the main looper, and
 * waits on conditions with AppHost.idleUntil. The static helpers locate fragment pages,
 * RecyclerView rows and started intents, and read the stored notices back to check what the
 * screens changed on the backend.
 */
package com.sydator.new27s.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.biz.PublishBiz;
import com.sydator.new27s.uiactivity.ConversationActivity;
import com.sydator.new27s.uiactivity.ConversationListActivity;
import com.sydator.new27s.uiactivity.FriendsActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.MyApplication;
import com.sydator.new27s.uiactivity.NoticeToMeActivity;
import com.sydator.new27s.uiactivity.RelationActivity;
import com.sydator.new27s.uiactivity.StrangersActivity;
import com.sydator.new27s.uiactivity.UserActivity;
import com.sydator.new27s.uiactivity.YesOrNoUserActivity;
import com.sydator.new27s.uifragment.NoticeFragment;
import com.sydator.new27s.uifragment.NotificationPushFragment;
import com.sydator.new27s.util.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 13, jobs 30-35: the relations hub, friends, strangers, notices, chat and incoming IM messages. */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest {
    /**
     * Shared by notified() for the NotificationManager and by the tests for building intents and
     * reading prefs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Gson's get returns null for a missing key, so a record without userId fails here with a
     * NullPointerException.
     */
    private static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    /**
     * Every user made here gets the same city, so no screen in these tests depends on location.
     */
    private static JsonObject user(String name) throws Exception {
        return AppHost.user(name, "北京 北京市 朝阳区");
    }

    /**
     * Stores a relation record from one user to another. In these tests status 1 puts the pair
     * under friends and status 0 puts the sender under strangers. The fixed text "hi" is what the
     * decision screen later receives for a stranger.
     */
    private static void relation(JsonObject from, JsonObject to, int status) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", id(from));
        r.addProperty("toUserId", id(to));
        r.addProperty("status", status);
        r.addProperty("text", "hi");
        AppHost.backend.store.relations.add(r);
    }

    /** The receiver's notice with the given index in the order the backend stored them. */
    private static int read(JsonObject user, int index) {
        // Keeps only the notices whose notifyUserId is the user's, skips index of them and returns
        // notifyRead, or -1 when there are too few. For example, read(me, 0) goes from 0 to 1 once
        // Bea's only notice is tapped.
        return AppHost.backend.store.notices.stream().filter(n -> id(user).equals(n.get("notifyUserId").getAsString()))
                .skip(index).findFirst().map(n -> n.get("notifyRead").getAsInt()).orElse(-1);
    }

    /** A tap, then the main looper runs so ButterKnife's click debounce is released. */
    private static void click(View v) throws Exception {
        v.performClick();
        AppHost.idle(100);
    }

    /**
     * Scrolling and then idling lets the adapter bind the holder; without that,
     * findViewHolderForAdapterPosition returns null and the itemView access throws.
     */
    private static View row(View page, int list, int position) throws Exception {
        RecyclerView rv = page.findViewById(list);
        rv.scrollToPosition(position);
        AppHost.idle(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, not laid-out children; the first test uses getChildCount where it must
     * see what is actually on screen.
     */
    private static int count(View page, int list) {
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the first attached fragment of the given type, or null when none is
     * attached, which the first test checks against null.
     */
    private static View page(Activity hub, Class<? extends Fragment> type) {
        for (Fragment f : ((AppCompatActivity) hub).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * Pops the next started intent from the activity's shadow, so each call consumes one and a
     * second call returns a later one or null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text of the latest notification posted. */
    private String notified() {
        // Only the last posted notification counts. With none posted this returns null, and a
        // notification without text yields the string "null" through String.valueOf.
        java.util.List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Depth-first search in child order that returns the first matching descendant before
     * considering the root itself, so a ViewGroup root only matches when none of its children do.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    /** Signs the user in on this device and connects the IM client as the main screen does. */
    private void connectAs(JsonObject user) throws Exception {
        // Disconnecting first makes the wait below see the new user's id and not the one left over
        // from a previous connection.
        RongIMClient.getInstance().disconnect();
        AppHost.signIn(user);
        PublishBiz.getRongYunToken(id(user), new HttpCallBack() {
            @Override
            public void onSuccess(Object token) {
                // Connects with the token the backend issued for this user, as the main screen
                // does.
                MyApplication.getInstance().connect((String) token);
            }

            @Override
            public void onFail(String error) {
            }
        });
        assertTrue(AppHost.idleUntil(() -> id(user).equals(RongIMClient.getInstance().getCurrentUserId())));
    }

    @Test
    public void aGreetingShowsInTheHubOpenedByTheMainMessageButton() throws Exception {
        AppHost.backend();
        JsonObject me = user("Bea"), greeter = user("Al");
        // Fay is Bea's friend, so the friends preview later holds exactly one row next to Al in
        // strangers.
        relation(user("Fay"), me, 1);

        // Al greets Bea from her card
        AppHost.signIn(greeter);
        Activity card = AppHost.launch(new Intent(app, UserActivity.class).putExtra("userId", id(me)));
        AppHost.idle(500);
        click(card.findViewById(R.id.iv_add_friend));
        // The greeting has reached the backend once Bea has an unread notice (notifyRead 0) and at
        // least one IM message is stored.
        assertTrue(AppHost.idleUntil(() -> read(me, 0) == 0 && !AppHost.backend.store.messages.isEmpty()));

        // Bea's main screen receives the greeting as a notification and a notice dot
        AppHost.signIn(me);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = screen.get();
        // The main screen records the greeting under this pref key, which the notice tab clears
        // later.
        assertTrue(AppHost.idleUntil(() -> (boolean) SPUtils.get(app, "给你打招呼了", false)));
        assertEquals("收到一条打招呼", notified());
        // Pausing and resuming makes the screen re-read its state so the notice dot gets selected.
        screen.pause().resume();
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.iv_notice).isSelected()));

        // its message button opens the hub
        click(main.findViewById(R.id.rl_message));
        Intent list;
        while ((list = next(main)).getData() == null) ;
        org.robolectric.android.controller.ActivityController<RelationActivity> hubScreen = Robolectric.buildActivity(RelationActivity.class, list).setup();
        Activity hub = hubScreen.get();
        assertTrue(page(hub, ConversationListFragment.class) != null);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_new_notice).getVisibility());

        // Opening the notice tab hides the new-notice dot and resets the greeting flag to false;
        // reading with a true default proves the key was written, not just absent.
        click(hub.findViewById(R.id.tv_notice));
        assertEquals(View.GONE, hub.findViewById(R.id.iv_new_notice).getVisibility());
        assertEquals(false, SPUtils.get(app, "给你打招呼了", true));
        View relations = page(hub, NoticeFragment.class);
        assertTrue(AppHost.idleUntil(() -> count(relations, R.id.rv_strangers) == 1 && count(relations, R.id.rv_friends) == 1));
        assertEquals("Fay", text(row(relations, R.id.rv_friends, 0), R.id.tv_user_name));
        View stranger = row(relations, R.id.rv_strangers, 0);
        assertEquals("Al", text(stranger, R.id.tv_user_name));
        click(stranger.findViewById(R.id.iv_user_image));
        // Tapping the stranger's portrait starts a screen for the greeter's userId.
        assertEquals(id(greeter), next(hub).getStringExtra("userId"));

        click(hub.findViewById(R.id.tv_tzhi));
        View notices = page(hub, NotificationPushFragment.class);
        assertTrue(AppHost.idleUntil(() -> count(notices, R.id.rc_notice) == 1));
        View notice = row(notices, R.id.rc_notice, 0);
        assertEquals("Al", text(notice, R.id.tv_name));
        assertEquals("给你打了招呼", text(notice, R.id.tv_type));
        click(notice);
        assertEquals(StrangersActivity.class.getName(), next(hub).getComponent().getClassName());
        // Tapping the notice both opens the stranger page and marks Bea's first notice read on the
        // backend.
        assertTrue(AppHost.idleUntil(() -> read(me, 0) == 1));

        // emptied on the return to the page and on a pull, the list keeps no rows of the old one
        RecyclerView rows = notices.findViewById(R.id.rc_notice);
        java.util.List<JsonObject> all = new java.util.ArrayList<>(AppHost.backend.store.notices);
        AppHost.backend.store.notices.clear();
        hubScreen.pause().resume();
        AppHost.idle(300);
        assertEquals(0, rows.getChildCount());
        AppHost.backend.store.notices.addAll(all);
        com.sydator.new27s.main.MainHost.pull(notices.findViewById(R.id.refresh_layout));
        AppHost.idle(1500);
        assertEquals(1, rows.getChildCount());
        AppHost.backend.store.notices.clear();
        com.sydator.new27s.main.MainHost.pull(notices.findViewById(R.id.refresh_layout));
        AppHost.idle(1500);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void friendsAndStrangersListEveryoneAndATapOpensTheDecision() throws Exception {
        // Four friends and four strangers: the hub previews below stop at three each, while the
        // full pages list all four.
        AppHost.backend();
        JsonObject me = AppHost.signIn(user("Cy"));
        for (int i = 0; i < 4; i++) {
            relation(me, user("Pal" + i), 1);
            relation(user("Fan" + i), me, 0);
        }
        Activity hub = AppHost.launch(new Intent(app, RelationActivity.class));
        click(hub.findViewById(R.id.tv_notice));
        View relations = page(hub, NoticeFragment.class);
        assertTrue(AppHost.idleUntil(() -> count(relations, R.id.rv_friends) == 3 && count(relations, R.id.rv_strangers) == 3));

        // The same steps run for both links; only the friends link may open FriendsActivity.
        for (int link : new int[]{R.id.rl_friends, R.id.rl_strangers}) {
            click(relations.findViewById(link));
            Activity all = AppHost.launch(next(hub));
            assertEquals(link == R.id.rl_friends, all instanceof FriendsActivity);
            View root = all.findViewById(android.R.id.content);
            assertTrue(AppHost.idleUntil(() -> count(root, R.id.recyclerView) == 4));
            View one = row(root, R.id.recyclerView, 0);
            click(one.findViewById(R.id.iv_user_image));
            Intent decide = next(all);
            assertEquals(YesOrNoUserActivity.class.getName(), decide.getComponent().getClassName());
            // A friend opens the decision screen with type 2 and empty text, a stranger with type
            // 1 and the relation's text "hi".
            assertEquals(link == R.id.rl_friends ? 2 : 1, decide.getIntExtra("type", 0));
            assertEquals(link == R.id.rl_friends ? "" : "hi", decide.getStringExtra("text"));
            // The row shows the name of the user whose id the decision screen gets.
            assertEquals(text(one, R.id.tv_user_name), AppHost.backend.store.users.get(decide.getStringExtra("userId")).get("userName").getAsString());
        }
    }

    @Test
    public void allNoticesArePagedAndATapMarksItReadAndOpensItsPost() throws Exception {
        AppHost.backend();
        JsonObject me = AppHost.signIn(user("Di"));
        // Twelve like notices (notifyType 2) with ids 900 to 911 and post ids 600 to 611, all
        // unread and stored in that order.
        for (int i = 0; i < 12; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", 900 + i);
            n.addProperty("notifyUserId", id(me));
            n.addProperty("notifyText", "Liker" + i);
            n.addProperty("notifyType", 2);
            n.addProperty("notifyRead", 0);
            n.addProperty("pushComId", String.valueOf(600 + i));
            AppHost.backend.store.notices.add(n);
        }
        Activity hub = AppHost.launch(new Intent(app, RelationActivity.class));
        click(hub.findViewById(R.id.tv_tzhi));
        View push = page(hub, NotificationPushFragment.class);
        // The hub's notice page shows only ten of the twelve.
        assertTrue(AppHost.idleUntil(() -> count(push, R.id.rc_notice) == 10));

        click(push.findViewById(R.id.ll_more_notice));
        NoticeToMeActivity all = (NoticeToMeActivity) AppHost.launch(next(hub));
        View root = all.findViewById(android.R.id.content);
        assertTrue(AppHost.idleUntil(() -> count(root, R.id.recyclerView) == 10));
        // The full list starts at ten, and loading more brings it to all twelve.
        all.toLoadMore();
        assertTrue(AppHost.idleUntil(() -> count(root, R.id.recyclerView) == 12));
        // Liker0, stored first, appears at position 11, so the list runs in the reverse of the
        // store's order. Its pushComId "600" arrives as the int extra id, and read(me, 0) is that
        // same notice being marked read.
        View last = row(root, R.id.recyclerView, 11);
        assertEquals("Liker0", text(last, R.id.tv_name));
        assertEquals("给你点了赞", text(last, R.id.tv_type));
        click(last);
        assertEquals(600, next(all).getIntExtra("id", 0));
        assertTrue(AppHost.idleUntil(() -> read(me, 0) == 1));
    }

    @Test
    public void aMessageSentInTheChatReachesThePartnerAndRaisesTheUnreadCount() throws Exception {
        AppHost.backend();
        JsonObject ann = user("Ann"), ben = user("Ben");
        // Ben has two posts with issueType 2, and the chat screen lists both in its recyclerView.
        for (int i = 0; i < 2; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 800 + i);
            p.addProperty("userId", id(ben));
            p.addProperty("issueType", 2);
            AppHost.backend.store.posts.add(p);
        }
        connectAs(ann);
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, id(ben), "Ben");
        // startConversation starts the chat from the application context, so the intent is taken
        // from the application's shadow and not from an activity.
        ConversationActivity chat = (ConversationActivity) AppHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppHost.texts(chat).contains("Ben"));
        assertTrue(AppHost.idleUntil(() -> count(chat.findViewById(android.R.id.content), R.id.recyclerView) == 2));
        View box = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The first EditText and Button found depth-first in the conversation fragment are the
        // input and send views.
        find(box, EditText.class).setText("hi Ben");
        find(box, Button.class).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(chat).contains("hi Ben")));

        // Reconnecting as Ben delivers Ann's message, which posts the new-message notification.
        connectAs(ben);
        assertTrue(AppHost.idleUntil(() -> "您收到一条新消息".equals(notified())));
        Activity hub = AppHost.launch(new Intent(app, RelationActivity.class));
        assertTrue(AppHost.idleUntil(() -> hub.findViewById(R.id.iv_new_message).getVisibility() == View.VISIBLE));
        Activity list = AppHost.launch(new Intent(app, ConversationListActivity.class));
        // The conversation row shows the sender, the message text and an unread count of 1.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).containsAll(java.util.Arrays.asList("Ann", "hi Ben", "1"))));
        click(list.findViewById(R.id.iv_back));
        assertTrue(list.isFinishing());
    }
}
