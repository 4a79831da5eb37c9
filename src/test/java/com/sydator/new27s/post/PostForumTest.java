/*
 * Exercises posting through PostForumActivity: it reaches MainActivity from the launcher, opens
 * the post screen, answers the media picker with files written to the app's files dir, drives the
 * tag and place pickers, and sends. It then checks the post that the backend store received and
 * the pages that reload from it. The backend is set up once in @BeforeClass so that it exists
 * before the application reads its upload URL; each test signs in a new user with a fixed last
 * location in SPUtils. Picker screens are started for a result and launched with AppHost, and
 * answer hands their result back to the post screen.
 */
package com.sydator.new27s.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.PostForumActivity;
import com.sydator.new27s.uifragment.HomeFragment;
import com.sydator.new27s.uifragment.NearFragment;
import com.sydator.new27s.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: posting a 动态 (text, images or a video, its tag), choosing a tag, picking a place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostForumTest {
    /**
     * Ids of posts seeded here start at 901 and keep rising across tests, because the counter is
     * static.
     */
    private static int seq = 900;

    /** Before MyApplication reads new27s.uploadUrl. */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JsonObject user(String name) throws Exception {
        JsonObject u = AppHost.user(name, "浙江省 杭州市 西湖区");
        // Every user made here sits at 30.30, 120.37, close to the device point that signIn
        // stores.
        u.addProperty("latitude", "30.30");
        u.addProperty("longitude", "120.37");
        return u;
    }

    /** Signed in on a device whose last fix was the place 西湖 in 杭州市. */
    private static JsonObject signIn(JsonObject u) {
        AppHost.signIn(u);
        // The stored fix supplies the defaults that the tests expect: the POI 西湖 becomes the tag
        // of a post with no tag chosen, and the city button uses 杭州市.
        SPUtils.put(app(), "LATITUDE", "30.29");
        SPUtils.put(app(), "LONGITUDE", "120.36");
        SPUtils.put(app(), "CURRENT_CITY", "杭州市");
        SPUtils.put(app(), "CURRENT_ADDRESS_POI", "西湖");
        SPUtils.put(app(), "CURRENT_ADDRESS_DETAIL", "杭州市西湖区龙井路1号");
        // Storage and camera are granted up front so that the picker and capture paths run without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return u;
    }

    /** A post of the author's under the tag, as the backend holds it. */
    private static JsonObject post(JsonObject author, String tag, int type) {
        JsonObject p = new JsonObject();
        int id = ++seq;
        p.addProperty("id", id);
        p.addProperty("trendsId", "t" + id);
        p.addProperty("userId", author.get("userId").getAsString());
        p.addProperty("issueUnifyContent", tag);
        p.addProperty("issueType", type);
        p.addProperty("stockpileType", 0);
        // picFirstPath is only a key; the test stores no bytes under it in the file store.
        p.addProperty("picFirstPath", "k" + id + ".jpg");
        AppHost.backend.store.posts.add(p);
        return p;
    }

    private static JsonObject lastPost() {
        // The newest post is the last one added, which send relies on to return what was just
        // posted.
        return AppHost.backend.store.posts.get(AppHost.backend.store.posts.size() - 1);
    }

    /** The main screen, reached from the launcher. */
    private static MainActivity main() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains intents left by earlier steps, so the activity awaited next is the
        // one the splash starts after the launch.
        AppHost.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppHost.next();
        // The extra second lets MainActivity's pages load their lists before tests count rows.
        AppHost.idle(1000);
        return main;
    }

    /** A small real JPEG on the device. */
    private static String jpeg(String name) throws Exception {
        // The file is a real 16x16 JPEG, so uploads send actual image bytes.
        File f = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Answers the picker the activity started with these files, as PictureSelector returns them. */
    private static void pick(Activity a, String... paths) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String p : paths) media.add(new LocalMedia(p));
        // The picker was started for a result, so its intent is answered with RESULT_OK and the
        // LocalMedia list under PictureSelector's result key.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, media));
    }

    /** Taps the big add button and the dialog's item (0 images, 1 video). */
    private static void openPicker(Activity a, int item) throws Exception {
        click(a, R.id.iv_add);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, item, item);
        // The short idle lets the picker be started before pick looks for its intent.
        AppHost.idle(100);
    }

    /** A tap; ButterKnife takes the next one only after the looper ran. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The near page's page of the tag. */
    private static View nearPage(MainActivity main, String tag) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NearFragment) {
                ViewPager vp = f.getView().findViewById(R.id.vp);
                for (int i = 0; i < vp.getChildCount(); i++)
                    if (((TextView) vp.getChildAt(i).findViewById(R.id.tv_location)).getText().toString().equals(tag)) return vp.getChildAt(i);
            }
        return null;
    }

    private static int nearPosts(MainActivity main, String tag) {
        RecyclerView list = nearPage(main, tag).findViewById(R.id.forum_recyclerView);
        // 0 is returned while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static int feedSize(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        return -1;
    }

    /** Posts and waits until the backend holds the new post. */
    private static JsonObject send(PostForumActivity post) throws Exception {
        // The store size is compared with its value before the tap because the post arrives
        // asynchronously; the 500 ms idle afterwards lets follow-up work, such as reloading the
        // pages, run.
        int before = AppHost.backend.store.posts.size();
        click(post, R.id.tv_post);
        assertTrue(AppHost.idleUntil(() -> AppHost.backend.store.posts.size() > before));
        AppHost.idle(500);
        return lastPost();
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the post screen's button starts for a result with this request code. */
    private static Activity picker(PostForumActivity post, int button, int request) throws Exception {
        click(post, button);
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        // The request code shows which picker the button started, so the wrong screen cannot be
        // answered by mistake.
        assertEquals(request, asked.requestCode);
        return AppHost.launch(asked.intent);
    }

    /** Hands what the picker answered back to the post screen. */
    private static Intent answer(Activity picker, PostForumActivity post) {
        Intent result = shadowOf(picker).getResultIntent();
        // receiveResult needs the intent the post screen started, which is the picker's own launch
        // intent.
        shadowOf(post).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void imagesUnderATypedTagReachTheFeedAndTheNearPage() throws Exception {
        JsonObject other = user("Other"), me = signIn(user("Me"));
        JsonObject first = post(other, "断桥", 2);
        MainActivity main = main();
        int feed = feedSize(main);
        // The one seeded 断桥 post already gives the near page a #断桥# page with one row.
        assertEquals(1, nearPosts(main, "#断桥#"));
        click(main, R.id.rl_post);
        PostForumActivity post = (PostForumActivity) AppHost.next();
        openPicker(post, 0);
        pick(post, jpeg("a.jpg"), jpeg("b.jpg"));
        ((TextView) post.findViewById(R.id.et_text)).setText("湖边 \uD83D\uDE00");
        Activity tags = picker(post, R.id.ll_new_tag, 777);
        ((TextView) tags.findViewById(R.id.searching_text)).setText(" 断桥 ");
        AppHost.idle(500);
        click(tags, R.id.tv_confirm);
        assertEquals(2, answer(tags, post).getIntExtra("type", 0)); // typed, not tapped
        assertTrue(AppHost.texts(post).contains("#断桥#"));
        JsonObject p = send(post);
        assertEquals(me.get("userId"), p.get("userId"));
        assertEquals("断桥", p.get("issueUnifyContent").getAsString());
        assertEquals(2, p.get("issueType").getAsInt());
        // A post under 断桥 already exists, so the new post is linked to it through dependentIssueId
        // equal to that post's trendsId.
        assertEquals(first.get("trendsId"), p.get("dependentIssueId"));
        assertEquals("湖边 \\u{1f600}", p.get("issueContent").getAsString());
        assertNotNull(AppHost.backend.store.files.get(p.get("picFirstPath").getAsString()));
        assertNotNull(AppHost.backend.store.files.get(p.get("picSecondPath").getAsString()));
        // the EventBus Message made the near page reload its tags and their posts
        assertEquals(2, nearPosts(main, "#断桥#"));
        assertEquals(feed + 1, feedSize(main())); // the home feed of the app opened again
    }

    @Test
    public void videoIsPostedWithItsFirstFrameAsCover() throws Exception {
        signIn(user("Filmer"));
        main();
        PostForumActivity post = (PostForumActivity) AppHost.launch(new Intent(app(), PostForumActivity.class));
        openPicker(post, 1);
        String video = jpeg("clip.mp4");
        // The JPEG written under a .mp4 name gets a frame registered on
        // ShadowMediaMetadataRetriever, which the screen uses for the cover.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        pick(post, video);
        JsonObject p = send(post);
        assertEquals("西湖", p.get("issueUnifyContent").getAsString()); // the detected place
        // The video post is stored with stockpileType 1, and both the video file and its cover are
        // in the file store.
        assertEquals(1, p.get("stockpileType").getAsInt());
        assertNotNull(AppHost.backend.store.files.get(p.get("videoPath").getAsString()));
        byte[] cover = AppHost.backend.store.files.get(p.get("videoPicPath").getAsString());
        assertEquals((byte) 0xFF, cover[0]); // a JPEG
        assertEquals((byte) 0xD8, cover[1]);
    }

    @Test
    public void postNeedsMediaAndKeepsTheChosenCity() throws Exception {
        signIn(user("Citizen"));
        main();
        PostForumActivity post = (PostForumActivity) AppHost.launch(new Intent(app(), PostForumActivity.class));
        int before = AppHost.backend.store.posts.size();
        // With no media chosen, tapping post only shows a toast, and the store keeps its earlier
        // size.
        click(post, R.id.tv_post);
        AppHost.idle(500);
        assertEquals("请选择发布图片或者小视频", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.backend.store.posts.size());
        openPicker(post, 0);
        pick(post, jpeg("c.jpg"));
        // The city button switches the tag to the stored city 杭州市, which is posted with issueType
        // 0.
        click(post, R.id.tv_city);
        JsonObject p = send(post);
        assertEquals("杭州市", p.get("issueUnifyContent").getAsString());
        assertEquals(0, p.get("issueType").getAsInt());
    }

    @Test
    public void typedTagFromTheNearPageIsNotWrappedTwice() throws Exception {
        JsonObject other = user("Barista");
        signIn(user("Drinker"));
        post(other, "咖啡", 2);
        MainActivity main = main();
        // Tapping the header of the #咖啡# page opens the post screen with that tag already shown.
        click(nearPage(main, "#咖啡#").findViewById(R.id.tv_location));
        PostForumActivity post = (PostForumActivity) AppHost.next();
        assertEquals("#咖啡#", shown(post, R.id.tv_location));
        openPicker(post, 0);
        pick(post, jpeg("d.jpg"));
        JsonObject p = send(post);
        // The tag is shown with # marks but sent as bare 咖啡 with issueType 2.
        assertEquals("咖啡", p.get("issueUnifyContent").getAsString());
        assertEquals(2, p.get("issueType").getAsInt());
    }

    @Test
    public void tagIsChosenFromTheMatchesOfTheTypedText() throws Exception {
        // The Walker post is seeded before signIn, so the tag 雷峰塔 already exists when the text 雷峰
        // is typed.
        post(user("Walker"), "雷峰塔", 0);
        signIn(user("Tagger"));
        PostForumActivity post = (PostForumActivity) AppHost.launch(new Intent(app(), PostForumActivity.class));
        Activity tags = picker(post, R.id.ll_new_tag, 777);
        ((TextView) tags.findViewById(R.id.searching_text)).setText("雷峰");
        RecyclerView list = tags.findViewById(R.id.recyclerView);
        // The search results must show exactly one row, the existing tag 雷峰塔.
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1));
        assertEquals("雷峰塔", ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        click(list.getChildAt(0));
        click(tags, R.id.tv_confirm);
        Intent chosen = answer(tags, post);
        assertEquals("雷峰塔", chosen.getStringExtra("tag"));
        assertEquals(1, chosen.getIntExtra("type", 0)); // a place tag
        assertTrue(AppHost.texts(post).contains("雷峰塔"));
    }

    @Test
    public void placeIsPickedWithItsPoint() throws Exception {
        signIn(user("Picker"));
        PostForumActivity post = (PostForumActivity) AppHost.launch(new Intent(app(), PostForumActivity.class));
        // The place picker is started for a result, just as the tag picker is.
        Activity places = picker(post, R.id.ll_new_location, 666);
        AppHost.idle(1000); // AMap's POI search has no server here: only the detected place is listed
        RecyclerView list = places.findViewById(R.id.recyclerView);
        // The first row is the detected place 西湖 taken from the stored POI.
        assertEquals("西湖", ((TextView) list.getChildAt(0)).getText().toString());
        click(list.getChildAt(0));
        Intent place = answer(places, post);
        // The chosen place comes back with the stored device point as strings, 30.29 and 120.36.
        assertEquals("30.29", place.getStringExtra("lat"));
        assertEquals("120.36", place.getStringExtra("lon"));
        assertEquals(2, Collections.frequency(AppHost.texts(post), "西湖")); // the suggestion and the choice
    }
}
