/*
 * Robolectric tests of a post's detail screen and the screens it leads to: the image viewer, the
 * time-limited note with its YES list, the praise list and comments. Helpers build users, posts
 * and notes as JsonObjects, add them to AppHost.backend.store, sign a user in with a stored
 * location fix, and open ForumDetailActivity once its praise count is bound. Outcomes are checked
 * both in views and in the backend's lists (messages, notices, praises, meetings, comments), read
 * while holding the store's lock. Posts and notes share the static seq counter, and settle idles
 * the looper after every test so no pending click re-enable carries into the next one.
 */
package com.sydator.new27s.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.main.MainHost;
import com.sydator.new27s.mvp_model.bean.Message;
import com.sydator.new27s.uiactivity.ForumDetailActivity;
import com.sydator.new27s.uiactivity.ForumMessageActivity;
import com.sydator.new27s.uiactivity.ImageViewPagerActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.MeetingListActivity;
import com.sydator.new27s.uiactivity.PraiseListActivity;
import com.sydator.new27s.uiactivity.UserActivity;
import com.sydator.new27s.uiactivity.UserHomePageActivity;
import com.sydator.new27s.uiactivity.YesOrNoUserActivity;
import com.sydator.new27s.util.SPUtils;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: a post's detail (images, video, praise, delete, author name), its note and YES list, the praise list, comments, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {
    /**
     * Never reset, so ids keep growing across tests in one JVM: ++seq makes the first post or note
     * 801, the next 802, and so on.
     */
    private static int seq = 800;

    /** ButterKnife takes no click until the looper has run the re-enabling it posted (a static flag, kept across tests). */
    @After
    public void settle() throws Exception {
        AppHost.idle(100);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user with a point, signed in on this device with a location fix as MainActivity saves it. */
    private static JsonObject signIn(JsonObject u) {
        AppHost.signIn(u);
        // The fix is 30.29, 120.36, while user() places people at 30.30, 120.37, about 1.5 km
        // apart, which the detail screen shows as "1km".
        SPUtils.put(app(), "LATITUDE", "30.29");
        SPUtils.put(app(), "LONGITUDE", "120.36");
        return u;
    }

    private static JsonObject user(String name) throws Exception {
        JsonObject u = AppHost.user(name, "浙江省 杭州市 西湖区");
        u.addProperty("latitude", "30.30");
        u.addProperty("longitude", "120.37");
        return u;
    }

    /** A post as PostForumActivity sends it; pictures are image keys, or "video:KEY" for a video post. */
    private static JsonObject post(JsonObject author, String... pics) {
        JsonObject p = new JsonObject();
        int id = ++seq;
        p.addProperty("id", id);
        p.addProperty("trendsId", "t" + id);
        p.addProperty("userId", author.get("userId").getAsString());
        // A fixed creation time; the date label is expected to read "03/15 ".
        p.addProperty("createTime", "2024-03-15 10:00:00");
        p.addProperty("issueContent", "text " + id);
        p.addProperty("issueUnifyContent", "西湖" + id);
        p.addProperty("issueType", 1);
        // Image keys go into these two slots by position, so a third image argument would index
        // past keys and throw ArrayIndexOutOfBoundsException.
        String[] keys = {"picFirstPath", "picSecondPath"};
        for (int i = 0; i < pics.length; i++) {
            if (pics[i].startsWith("video:")) {
                p.addProperty("stockpileType", 1);
                // Strips the six-character "video:" prefix, e.g. "video:v1" gives video key "v1"
                // and cover key "v1-cover".
                p.addProperty("videoPath", pics[i].substring(6));
                p.addProperty("videoPicPath", pics[i].substring(6) + "-cover");
            } else p.addProperty(keys[i], pics[i]);
        }
        AppHost.backend.store.posts.add(p);
        return p;
    }

    /** A running note of the post, as SetRequirementActivity creates it. */
    private static JsonObject note(JsonObject post, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ++seq);
        m.addProperty("trendsId", post.get("trendsId").getAsString());
        m.addProperty("userId", post.get("userId").getAsString());
        m.addProperty("text", text);
        // The note runs from now for one hour (3,600,000 ms), so it is current when the post is
        // opened.
        m.addProperty("startTime", "" + System.currentTimeMillis());
        m.addProperty("endTime", "" + (System.currentTimeMillis() + 3_600_000L));
        AppHost.backend.store.meetings.add(m);
        return m;
    }

    private static ForumDetailActivity open(Intent intent) throws Exception {
        ForumDetailActivity a = (ForumDetailActivity) AppHost.launch(intent);
        // Text in the praise count is taken as the sign that the post has been bound; the extra
        // 300 ms lets later asynchronous loads finish.
        assertTrue(AppHost.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_praise_num)).getText().length() > 0));
        AppHost.idle(300);
        return a;
    }

    private static ForumDetailActivity open(JsonObject post) throws Exception {
        return open(new Intent(app(), ForumDetailActivity.class).putExtra("id", post.get("id").getAsInt()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps an item of the author's/others' menu (DialogUtil's item dialog). */
    private static void menu(Activity a, String item) throws Exception {
        // Opens the more menu, then clicks the item whose text equals the argument exactly; if no
        // item matches, nothing is clicked.
        a.findViewById(R.id.iv_more).performClick();
        AppHost.idle(100);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (item.equals(items.getItemAtPosition(i))) items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        AppHost.idle(300);
    }

    /** Confirms BaseActivity's alert dialog. */
    private static void confirm(FragmentActivity a) throws Exception {
        AppHost.idle(100);
        // Throws NullPointerException if no "dialogAlert" fragment is showing when it is looked
        // up.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogAlert");
        f.getDialog().findViewById(R.id.tv_alert_confirm).performClick();
    }

    private static Intent nextIntent() {
        // Read from the application's shadow, so starts from any activity show up here, in order,
        // each taken off the queue once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the backend holds such a record (read under the lock its handlers take). */
    private static boolean any(List<JsonObject> records, Predicate<JsonObject> p) {
        synchronized (AppHost.backend.store) {
            // The stream runs inside the lock so a handler cannot change the list while it is
            // being scanned.
            return records.stream().anyMatch(p);
        }
    }

    /** The IM SYSTEM message publish/pushMessageByUser stored for the user. */
    private static boolean hasMessage(JsonObject to, String text) {
        // Matches on targetId equal to the user's id and on content containing the text as a
        // substring.
        return any(AppHost.backend.store.messages, m -> m.get("targetId").getAsString().equals(to.get("userId").getAsString())
                && m.get("content").getAsString().contains(text));
    }

    @Test
    public void imagePostFromHomeFeedShowsBothImagesAndAPraiseReachesTheAuthor() throws Exception {
        AppHost.backend();
        JsonObject author = user("Author");
        JsonObject p = post(author, "k1", "k2");
        signIn(user("Fan"));
        MainActivity main = (MainActivity) AppHost.launch(new Intent(app(), MainActivity.class));
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0));
        AppHost.idle(500);
        Intent intent = null;
        // Walks the feed from position 0, clicking each row until the intent it starts carries the
        // post's id; a row that starts nothing yields null and the walk goes on, and running past
        // the end throws on a null holder.
        for (int i = 0; intent == null || intent.getIntExtra("id", 0) != p.get("id").getAsInt(); i++) {
            feed.scrollToPosition(i);
            AppHost.idle(100);
            feed.findViewHolderForAdapterPosition(i).itemView.performClick();
            intent = nextIntent();
        }
        ForumDetailActivity a = open(intent);

        // The banner's first child is its ViewPager: two images give two pages and two indicator
        // dots.
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView_indicator)).getAdapter().getItemCount());
        assertEquals("text " + p.get("id"), text(a, R.id.tv_text));
        assertEquals("西湖" + p.get("id"), text(a, R.id.tv_tag));
        assertEquals("03/15 ", text(a, R.id.tv_date));
        assertEquals("1km", text(a, R.id.tv_distance));
        assertEquals("Author,20", text(a, R.id.tv_user_name));
        assertEquals("0次赞", text(a, R.id.tv_praise_num));

        a.findViewById(R.id.iv_praise_icon).performClick();
        // The count changes at once on the tap, before the backend answers, and uses a different
        // wording ("次点赞") from the loaded label ("次赞").
        assertEquals("1次点赞", text(a, R.id.tv_praise_num));
        // A praise has three effects: a message to the author, isHongdian set on the post record,
        // and a praise record whose praiseId is the post's trendsId.
        assertTrue(AppHost.idleUntil(() -> hasMessage(author, "赞了你的动态") && p.has("isHongdian")
                && any(AppHost.backend.store.praises, x -> x.get("praiseId").getAsString().equals(p.get("trendsId").getAsString()))));
        assertEquals("1", p.get("isHongdian").getAsString());
        // The notice for the author has notifyType 2 and carries the post's first image key "k1"
        // in androidOne.
        assertTrue(any(AppHost.backend.store.notices, n -> n.get("notifyUserId").getAsString().equals(author.get("userId").getAsString())
                && n.get("notifyType").getAsInt() == 2 && n.get("androidOne").getAsString().equals("k1")));
        a.finish();
        // Reopening reads the praise back from the backend: count 1 and the icon selected.
        ForumDetailActivity again = open(p);
        assertEquals("1次赞", text(again, R.id.tv_praise_num));
        assertTrue(again.findViewById(R.id.iv_praise_icon).isSelected());
    }

    @Test
    public void viewerOpensAtTheTappedImage() throws Exception {
        AppHost.backend();
        JsonObject p = post(user("Painter"), "k1", "k2");
        signIn(user("Looker"));
        ForumDetailActivity a = open(p);
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // Moves to page 1 and taps it; the viewer should open at index 1, with a one-based label
        // of "2 / 2".
        pages.setCurrentItem(1);
        AppHost.idle(300);
        pages.getChildAt(1).performClick(); // pages are added in order: 0 (shown first), then 1
        Activity viewer = AppHost.next();
        assertTrue(viewer instanceof ImageViewPagerActivity);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.hvp_forum_pic_photo)).getCurrentItem());
        assertEquals("2 / 2", text(viewer, R.id.image_current) + " / " + text(viewer, R.id.image_count));
    }

    public static class Deleted {
        int count;

        @Subscribe
        public void on(Message m) {
            count++;
        }
    }

    @Test
    public void authorDeletesThePost() throws Exception {
        AppHost.backend();
        JsonObject author = signIn(user("Owner"));
        JsonObject p = post(author, "k1");
        Deleted deleted = new Deleted();
        // Registered before the screen opens so the delete's event is counted; exactly one is
        // expected.
        EventBus.getDefault().register(deleted);
        ForumDetailActivity a = open(p);
        menu(a, "删除");
        confirm(a);
        assertTrue(AppHost.idleUntil(() -> "已成功删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppHost.backend.store.posts.contains(p));
        assertEquals(1, deleted.count);
        // The screen finishes itself only after a delay, so the looper runs past it before
        // isFinishing is checked.
        AppHost.idle(1100);
        assertTrue(a.isFinishing());
        EventBus.getDefault().unregister(deleted);
    }

    @Test
    public void authorSetsANoteForTwoHoursOnTheWheel() throws Exception {
        AppHost.backend();
        JsonObject author = signIn(user("Host"));
        JsonObject p = post(author, "k1");
        ForumDetailActivity a = open(p);
        // With no note set, the author sees the prompt text, and the same text is the menu item
        // that opens the note setup.
        assertEquals("现在你可以开始设置限时留言", text(a, R.id.tv_meet));
        menu(a, "现在你可以开始设置限时留言");
        Intent sent = nextIntent();
        Activity set = AppHost.launch(sent);
        ((TextView) set.findViewById(R.id.et_requirement)).setText("coffee");
        set.findViewById(R.id.ll_set_time).performClick();
        AppHost.idle(300);
        Dialog wheelDialog = ShadowDialog.getLatestDialog();
        ViewGroup wheel = wheelDialog.findViewById(R.id.main_wv);
        // The height of one wheel row, taken from the first child of the wheel's first child;
        // scrolling down by it puts the second option in the middle row.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, row); // "2小时" in the middle row
        // The ACTION_UP lets the wheel settle on the row it was scrolled to.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle(300);
        wheelDialog.dismiss();
        set.findViewById(R.id.tv_save).performClick();
        assertTrue(AppHost.idleUntil(set::isFinishing));
        // The setup screen finishes with result code 24, and the saved note spans exactly two
        // hours.
        assertEquals(24, shadowOf(set).getResultCode());
        JsonObject m = AppHost.backend.store.meetings.get(AppHost.backend.store.meetings.size() - 1);
        assertEquals(p.get("trendsId").getAsString(), m.get("trendsId").getAsString());
        assertEquals(2 * 3_600_000L, m.get("endTime").getAsLong() - m.get("startTime").getAsLong());

        // The setup result is handed back by hand; the detail screen then shows the note text and
        // the small YES icon.
        shadowOf(a).receiveResult(sent, 24, null);
        assertTrue(AppHost.idleUntil(() -> "coffee".equals(text(a, R.id.tv_meet))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_meet_small).getVisibility());
    }

    /** The note's text has room on the strip, with the YES icon at its right. */
    private static void noteShowsLeftOf(Activity a, int icon) throws Exception {
        AppHost.idle(100);
        View note = a.findViewById(R.id.tv_meet);
        // Passes only when the note has a non-zero width and the icon starts at or right of the
        // note's right edge.
        assertTrue(note.getWidth() > 0 && a.findViewById(icon).getLeft() >= note.getRight());
    }

    @Test
    public void anotherUsersYesAppearsInTheAuthorsYesList() throws Exception {
        AppHost.backend();
        JsonObject author = user("Host2");
        JsonObject p = post(author, "k1");
        // The note belongs to the author, while Yesser is the one signed in.
        note(p, "coffee");
        JsonObject fan = signIn(user("Yesser"));
        ForumDetailActivity a = open(p);
        assertTrue(AppHost.idleUntil(() -> "coffee".equals(text(a, R.id.tv_meet))));
        noteShowsLeftOf(a, R.id.iv_meet_small);
        // Tapping the note swaps the small icon for the big one, and tapping the big one sends the
        // YES.
        a.findViewById(R.id.tv_meet).performClick();
        noteShowsLeftOf(a, R.id.iv_meet_big);
        a.findViewById(R.id.iv_meet_big).performClick();
        assertTrue(AppHost.idleUntil(() -> "已向对方发出YES".equals(ShadowToast.getTextOfLatestToast()) && hasMessage(author, "收到来自TA的YES")
                && p.has("supplementUser")));
        // The post record's supplementUser count becomes 1 after one YES.
        assertEquals(1, p.get("supplementUser").getAsInt());

        // Signing back in as the author makes the small icon open the YES list instead.
        signIn(author);
        ForumDetailActivity mine = open(p);
        assertTrue(AppHost.idleUntil(() -> "coffee".equals(text(mine, R.id.tv_meet))));
        mine.findViewById(R.id.iv_meet_small).performClick();
        Activity list = AppHost.next();
        assertTrue(list instanceof MeetingListActivity);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppHost.idleUntil(() -> rows.getChildCount() == 1));
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("已获得的YES", "Yesser", "刚刚")));
        rows.getChildAt(0).findViewById(R.id.iv_user_image).performClick();
        Intent home = nextIntent();
        assertEquals(UserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(fan.get("userId").getAsString(), home.getStringExtra("userId"));
        rows.getChildAt(0).findViewById(R.id.iv_project_logo).performClick();
        // The chat button starts an intent whose URI carries the fan's id as the targetId query
        // parameter.
        assertEquals(fan.get("userId").getAsString(), nextIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void closingTheNoteDeletesItAndThePromptOnlyHides() throws Exception {
        AppHost.backend();
        JsonObject author = signIn(user("Closer"));
        // running has a note; bare has none and shows only the prompt.
        JsonObject running = post(author, "k1"), bare = post(author, "k2");
        JsonObject m = note(running, "tea");
        ForumDetailActivity a = open(running);
        assertTrue(AppHost.idleUntil(() -> "tea".equals(text(a, R.id.tv_meet))));
        // Closing a running note asks for confirmation, then removes the meeting record and hides
        // the strip.
        a.findViewById(R.id.iv_close).performClick();
        confirm(a);
        assertTrue(AppHost.idleUntil(() -> a.findViewById(R.id.rl_meet).getVisibility() == View.GONE));
        assertFalse(AppHost.backend.store.meetings.contains(m));

        int notes = AppHost.backend.store.meetings.size();
        ForumDetailActivity b = open(bare);
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_meet).getVisibility());
        // With no note, close hides the prompt at once: no dialog, and the meeting count stays the
        // same.
        b.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.rl_meet).getVisibility());
        assertNull(b.getSupportFragmentManager().findFragmentByTag("dialogAlert"));
        assertEquals(notes, AppHost.backend.store.meetings.size());
    }

    @Test
    public void someoneElsesVideoPostOpensWithThePlayer() throws Exception {
        AppHost.backend();
        JsonObject author = user("Filmer");
        JsonObject p = post(author, "video:v1");
        signIn(user("Viewer"));
        ForumDetailActivity a = open(p);
        // A video post shows the player and hides the image banner.
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoPlayer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
        // The notice carries the post id in pushComId and the cover key, not the video key, in
        // androidOne.
        assertTrue(AppHost.idleUntil(() -> any(AppHost.backend.store.notices, n -> n.get("pushComId").getAsString().equals(p.get("id").getAsString())
                && n.get("androidOne").getAsString().equals("v1-cover"))));
    }

    @Test
    public void authorNameOpensTheCardOrTheFriendScreenByRelation() throws Exception {
        AppHost.backend();
        JsonObject author = user("Named");
        JsonObject p = post(author, "k1");
        JsonObject me = signIn(user("Curious"));
        SPUtils.put(app(), "LATITUDE", ""); // no fix on this device yet: no distance, the rest of the row shows
        SPUtils.put(app(), "LONGITUDE", "");
        ForumDetailActivity a = open(p);
        // the author's city lookup fails here (no AMap service) and falls back to the fixed label
        assertTrue(AppHost.idleUntil(() -> text(a, R.id.tv_location).equals("杭州市,")));
        assertEquals("", text(a, R.id.tv_distance));
        // The other-user menu button is shown because the signed-in user is not the author.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_more_forum).getVisibility());
        a.findViewById(R.id.tv_user_name).performClick();
        // A one-element array so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = nextIntent()) != null));
        assertEquals(UserActivity.class.getName(), next[0].getComponent().getClassName());
        // With no relation, tapping the name opens UserActivity for the author.
        assertEquals(author.get("userId").getAsString(), next[0].getStringExtra("userId"));

        JsonObject friends = new JsonObject();
        friends.addProperty("userId", me.get("userId").getAsString());
        friends.addProperty("toUserId", author.get("userId").getAsString());
        friends.addProperty("status", 1);
        // A relation with status 1 from the signed-in user to the author changes what the same tap
        // opens.
        AppHost.backend.store.relations.add(friends);
        a.findViewById(R.id.tv_user_name).performClick();
        assertTrue(AppHost.idleUntil(() -> (next[0] = nextIntent()) != null));
        assertEquals(YesOrNoUserActivity.class.getName(), next[0].getComponent().getClassName());
        // With that relation, YesOrNoUserActivity opens with type 2.
        assertEquals(2, next[0].getIntExtra("type", 0));
        assertNotNull(next[0].getStringExtra("userId"));
    }

    @Test
    public void praiseListShowsWhoPraisedAndAnEmptyOneStopsRefreshing() throws Exception {
        AppHost.backend();
        JsonObject author = user("Liked"), fan = user("Liker");
        JsonObject p = post(author, "k1"), quiet = post(author, "k2");
        JsonObject praise = new JsonObject();
        praise.addProperty("praiseId", p.get("trendsId").getAsString());
        praise.addProperty("userId", fan.get("userId").getAsString());
        AppHost.backend.store.praises.add(praise);
        // The post is flagged with a praise to see; opening the praise list as the author resets
        // the flag to "0".
        p.addProperty("isHongdian", "1");
        signIn(author);
        ForumDetailActivity a = open(p);
        a.findViewById(R.id.tv_praise_num).performClick();
        Activity list = AppHost.next();
        assertTrue(list instanceof PraiseListActivity);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains("Liker")));
        assertEquals("0", p.get("isHongdian").getAsString());

        // quiet has no praises, so this list is empty.
        Activity empty = AppHost.launch(new Intent(app(), PraiseListActivity.class).putExtra("forumId", quiet.get("trendsId").getAsString()));
        ViewGroup refresh = empty.findViewById(R.id.refresh_layout);
        MainHost.pull(refresh);
        // A pull moves the content down; returning to translationY 0 shows that the refresh has
        // ended.
        assertTrue(refresh.getChildAt(0).getTranslationY() > 0);
        assertTrue(AppHost.idleUntil(() -> refresh.getChildAt(0).getTranslationY() == 0));
        // The same check with the trends/queryPraiseList route taken away through AppHost.without.
        AppHost.without("trends/queryPraiseList", () -> { // a failed page stops refreshing too
            MainHost.pull(refresh);
            assertTrue(AppHost.idleUntil(() -> refresh.getChildAt(0).getTranslationY() == 0));
        });
    }

    @Test
    public void aCommentIsPostedAndDeletedAndAnEmptyOneRefused() throws Exception {
        AppHost.backend();
        JsonObject author = user("Poster");
        JsonObject p = post(author, "k1");
        signIn(user("Commenter"));
        ForumMessageActivity a = (ForumMessageActivity) AppHost.launch(new Intent(app(), ForumMessageActivity.class)
                .putExtra("forumId", p.get("trendsId").getAsString()).putExtra("userId", author.get("userId").getAsString()));
        // Posting with empty text only raises a toast.
        a.findViewById(R.id.tv_post).performClick();
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.idle(100); // ButterKnife takes the next click once the looper ran
        ((TextView) a.findViewById(R.id.et_text)).setText("nice");
        a.findViewById(R.id.tv_post).performClick();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // A posted comment adds one row, sends the author a message and stores a comment under the
        // post's trendsId.
        assertTrue(AppHost.idleUntil(() -> rows.getChildCount() == 1 && hasMessage(author, "给你留言了")));
        assertTrue(any(AppHost.backend.store.comments, c -> c.get("trendsId").getAsString().equals(p.get("trendsId").getAsString())));
        // The input is cleared after a successful post.
        assertEquals("", text(a, R.id.et_text));
        TextView comment = rows.getChildAt(0).findViewById(R.id.tv_text);
        assertEquals("nice", comment.getText().toString());

        // A long click on the comment asks for confirmation, then deletes the comment from both
        // the list and the store.
        comment.performLongClick();
        confirm(a);
        assertTrue(AppHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getChildCount() == 0));
        assertFalse(any(AppHost.backend.store.comments, c -> c.get("trendsId").getAsString().equals(p.get("trendsId").getAsString())));
    }
}
