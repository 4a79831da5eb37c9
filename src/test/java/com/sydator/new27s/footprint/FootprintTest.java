/*
 * Runs a tag's footprint board under Robolectric against the backend that AppHost.backend()
 * starts, seeding users and posts straight into its store and reading the store back to see what
 * the app sent. Each test signs in a user whose stored fix matches the seeded posts' coordinates.
 * It then opens screens by intent or by taps on the near page and feeds a real JPEG through the
 * picker's result. The three tests cover how a board is made from a tag's first post and lists
 * footprints, posting a footprint with isFoot set, and how isFoot is decided once the first post
 * is gone or the own location is blank. The static counter seq keeps ids and file names apart
 * across all tests in the class.
 */
package com.sydator.new27s.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.main.MainHost;
import com.sydator.new27s.uiactivity.FootprintActivity;
import com.sydator.new27s.uiactivity.MainActivity;
import com.sydator.new27s.uiactivity.PostFootprintActivity;
import com.sydator.new27s.uiactivity.PostForumActivity;
import com.sydator.new27s.uifragment.NearFragment;
import com.sydator.new27s.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: a tag's footprint board and posting a footprint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FootprintTest {
    /**
     * Only ever pre-incremented, so the first value handed out is 701. Post ids, footprint ids and
     * picture file names all draw from it, which keeps them distinct within one run.
     */
    private static int seq = 700;

    /** Before MyApplication reads new27s.uploadUrl. */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JsonObject user(String name) throws Exception {
        // AppHost.user takes a name and a city string; the latitude and longitude added next are
        // strings equal to the fix that signIn writes, so the user's own point and the device's
        // point coincide.
        JsonObject u = AppHost.user(name, "浙江省 杭州市 西湖区");
        u.addProperty("latitude", "30.26");
        u.addProperty("longitude", "120.15");
        return u;
    }

    /** Signed in on a device whose last fix was at 30.26, 120.15. */
    private static JsonObject signIn(JsonObject u) {
        AppHost.signIn(u);
        // Stored as strings under LATITUDE and LONGITUDE; the last test blanks them to make the
        // device count as not at the tag.
        SPUtils.put(app(), "LATITUDE", "30.26");
        SPUtils.put(app(), "LONGITUDE", "120.15");
        SPUtils.put(app(), "CURRENT_CITY", "杭州市");
        // Granted up front, so the app's runtime permission checks find storage and camera already
        // held and the picker flows are not stopped by a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return u;
    }

    /** A post with two pictures under the tag, made at 30.26, 120.15. */
    private static JsonObject post(JsonObject author, String tag) {
        JsonObject p = new JsonObject();
        // For example, with seq at 700 this gives id 701, trendsId "t701" and pictures "k701a.jpg"
        // and "k701b.jpg"; boards() later finds the post's board through that trendsId.
        int id = ++seq;
        p.addProperty("id", id);
        p.addProperty("trendsId", "t" + id);
        p.addProperty("userId", author.get("userId").getAsString());
        // The tag text goes in issueUnifyContent; nearPage and the board look the post up by this
        // same text.
        p.addProperty("issueUnifyContent", tag);
        p.addProperty("issueType", 0);
        p.addProperty("userLatitude", "30.26");
        p.addProperty("userLongitude", "120.15");
        p.addProperty("picFirstPath", "k" + id + "a.jpg");
        p.addProperty("picSecondPath", "k" + id + "b.jpg");
        // Added to the backend's store directly, not through the app, so the app only sees it on
        // its next query.
        AppHost.backend.store.posts.add(p);
        return p;
    }

    private static MainActivity main() throws Exception {
        AppHost.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Waits until some activity has been started by the launch, then AppHost.next() hands it
        // back, cast to MainActivity.
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppHost.next();
        AppHost.idle(1000);
        return main;
    }

    /** The near page's page of the tag. */
    private static View nearPage(MainActivity main, String tag) {
        // Searches every fragment for the NearFragment, then the pager's child views for the one
        // whose tv_location equals the tag. Only pages the pager currently holds as children are
        // checked, and null is returned when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NearFragment) {
                ViewPager vp = f.getView().findViewById(R.id.vp);
                for (int i = 0; i < vp.getChildCount(); i++)
                    if (((TextView) vp.getChildAt(i).findViewById(R.id.tv_location)).getText().toString().equals(tag)) return vp.getChildAt(i);
            }
        return null;
    }

    /** A tap; ButterKnife takes the next one only after the looper ran. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Picks a small real JPEG in the picker the activity started. */
    private static void pickImage(Activity a) throws Exception {
        // A 16 by 16 bitmap compressed as JPEG at quality 90 into the app's files directory, so
        // the app gets a real, decodable image file.
        File f = new File(app().getFilesDir(), "fp" + (++seq) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(new LocalMedia(f.getPath()));
        // Must run right after the tap that opened the picker: it takes the intent that activity
        // started for a result.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers that request with RESULT_OK and a one-item LocalMedia list under
        // PictureConfig.EXTRA_RESULT_SELECTION, which is how the picker library returns a
        // selection.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, media));
    }

    private static Activity board(String tag, int type) throws Exception {
        Activity board = AppHost.launch(new Intent(app(), FootprintActivity.class).putExtra("tagText", tag).putExtra("tagType", type));
        // The header shows the tag only once the screen has loaded it; the assertion fails if that
        // never happens, and the extra idle then lets the footprint list arrive.
        assertTrue(AppHost.idleUntil(() -> ((TextView) board.findViewById(R.id.tv_name)).getText().toString().equals(tag)));
        AppHost.idle(500);
        return board;
    }

    private static List<JsonObject> boards(JsonObject post) {
        List<JsonObject> r = new ArrayList<>();
        // Compares the JSON elements, so a board counts for the post when its trendsId value
        // equals the post's.
        for (JsonObject f : AppHost.backend.store.footprintMains) if (f.get("trendsId").equals(post.get("trendsId"))) r.add(f);
        return r;
    }

    @Test
    public void boardIsMadeFromTheTagsFirstPostAndListsFootprintsWithAuthors() throws Exception {
        // Both users post under the same tag, the poster first, while a third user is the one
        // signed in.
        JsonObject poster = user("Poster"), walker = user("Walker");
        signIn(user("Visitor"));
        JsonObject first = post(poster, "北山街");
        post(walker, "北山街");
        Activity board = board("北山街", 0);
        // Opening the board makes exactly one board record for the first post, and its
        // picSecondPath is copied from that post, not from the later one.
        assertEquals(1, boards(first).size());
        JsonObject made = boards(first).get(0);
        assertEquals(first.get("picSecondPath"), made.get("picSecondPath"));
        assertEquals(View.VISIBLE, board.findViewById(R.id.banner).getVisibility());

        JsonObject f = new JsonObject();
        f.addProperty("id", ++seq);
        f.add("footprintId", made.get("footprintId"));
        f.add("userId", walker.get("userId"));
        // The Java string holds a literal backslash escape; the assertion below expects the board
        // to show the decoded U+1F600 character, written as its surrogate pair, and the author's
        // name resolved from userId.
        f.addProperty("footprintText", "来过 \\u{1f600}");
        f.addProperty("isFoot", 0);
        f.addProperty("createTime", "2020-01-02 03:04:05");
        AppHost.backend.store.footprints.add(f);
        Activity again = board("北山街", 0);
        assertEquals(1, boards(first).size()); // the board exists now: it is shown, not made again
        List<String> texts = AppHost.texts(again);
        assertTrue(texts.toString(), texts.contains("Walker") && texts.contains("来过 \uD83D\uDE00"));
        synchronized (AppHost.backend.store) { // edit tapped before the post has arrived
            // Launched without tagType; the edit tap inside this block must start no screen.
            Activity early = AppHost.launch(new Intent(app(), FootprintActivity.class).putExtra("tagText", "北山街"));
            click(early, R.id.iv_edit);
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        Activity none; // a tag with no post: a pull made before that answer stops when it fails
        synchronized (AppHost.backend.store) {
            none = AppHost.launch(new Intent(app(), FootprintActivity.class).putExtra("tagText", "无人街"));
            // Pulls to refresh on a tag that has no post; the check below waits until the refresh
            // layout's content slides back to a translation of 0, meaning the pull was released.
            MainHost.pull(none.findViewById(R.id.refresh_layout));
        }
        View content = ((ViewGroup) none.findViewById(R.id.refresh_layout)).getChildAt(0);
        assertTrue(AppHost.idleUntil(() -> content.getTranslationY() == 0));
    }

    @Test
    public void footprintFromTheNearPagesTagShowsOnItsBoard() throws Exception {
        JsonObject poster = user("Painter");
        JsonObject me = signIn(user("Hiker"));
        JsonObject first = post(poster, "苏堤");
        MainActivity main = main();
        // The footprint icon on the near page's tag page opens the board, which AppHost.next()
        // returns as a FootprintActivity.
        click(nearPage(main, "苏堤").findViewById(R.id.iv_footprint));
        FootprintActivity board = (FootprintActivity) AppHost.next();
        assertTrue(AppHost.idleUntil(() -> ((TextView) board.findViewById(R.id.tv_name)).getText().toString().equals("苏堤")));
        AppHost.idle(500);
        click(board, R.id.iv_edit);
        Intent edit = shadowOf(board).getNextStartedActivity();
        // The signed-in fix equals the post's coordinates, so the board passes isFoot 1 to the
        // edit screen.
        assertEquals(1, edit.getIntExtra("isFoot", 0)); // here, within 500 m of the tag's point
        PostFootprintActivity write = (PostFootprintActivity) AppHost.launch(edit);

        // With no text and no picture, the post tap only shows the empty-content toast and the
        // screen stays open.
        click(write, R.id.tv_post);
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        // Here iv_add opens the picker directly, so the picked image can be answered at once.
        click(write, R.id.iv_add);
        pickImage(write);
        ((TextView) write.findViewById(R.id.et_text)).setText("又来了");
        int before = AppHost.backend.store.footprints.size();
        click(write, R.id.tv_post);
        assertTrue(AppHost.idleUntil(() -> AppHost.backend.store.footprints.size() > before));
        // New records are appended, so the first one past the old size is the footprint just
        // posted.
        JsonObject f = AppHost.backend.store.footprints.get(before);
        assertEquals(me.get("userId"), f.get("userId"));
        // The footprint is linked to the board made from the tag's first post and keeps isFoot 1.
        assertEquals(boards(first).get(0).get("footprintId"), f.get("footprintId"));
        assertEquals(1, f.get("isFoot").getAsInt());
        // The picture was uploaded: the backend's files hold something under the name the
        // footprint record points to.
        assertNotNull(AppHost.backend.store.files.get(f.get("picFirstPath").getAsString()));
        // The open board refreshes by itself to show the new text and the signed-in user's name.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(board).contains("又来了")));
        assertTrue(AppHost.texts(board).contains("Hiker"));
    }

    @Test
    public void placeTagPostedFromTheNearPageGivesItsBoardAPoint() throws Exception {
        JsonObject poster = user("Sketcher");
        signIn(user("Climber"));
        JsonObject first = post(poster, "宝石山");
        MainActivity main = main();
        // Tapping the tag's name on the near page opens the forum post screen for it.
        click(nearPage(main, "宝石山").findViewById(R.id.tv_location));
        PostForumActivity write = (PostForumActivity) AppHost.next();
        click(write, R.id.iv_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 选择图片
        pickImage(write);
        int before = AppHost.backend.store.posts.size();
        click(write, R.id.tv_post);
        assertTrue(AppHost.idleUntil(() -> AppHost.backend.store.posts.size() > before));
        AppHost.idle(500);
        // The tag's first post is removed after the device has posted from its own location, so
        // the board must take its point from the remaining post.
        AppHost.backend.store.posts.remove(first); // its author deletes the tag's first post
        // Opened with tagType 1.
        Activity board = board("宝石山", 1);
        click(board, R.id.iv_edit);
        // With the stored fix still in place the device counts as at the tag's point.
        assertEquals(1, shadowOf(board).getNextStartedActivity().getIntExtra("isFoot", 0));
        SPUtils.put(app(), "LATITUDE", ""); // the own location not stored: not counted as here
        SPUtils.put(app(), "LONGITUDE", "");
        click(board, R.id.iv_edit);
        // The default here is 1, so reading 0 proves the extra was actually set to 0 once the
        // location was blank.
        assertEquals(0, shadowOf(board).getNextStartedActivity().getIntExtra("isFoot", 1));
    }
}
