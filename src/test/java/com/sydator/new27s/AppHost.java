package com.sydator.new27s;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sydator.new27s.backend.Backend;
import com.sydator.new27s.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** The host's part: the backend stand-in on 127.0.0.1, the settings that point the app at it, and the main looper. */
public final class AppHost {
    public static Backend backend;

    /** Starts the backend once per JVM and points the app at it; call before the app's first request. */
    public static Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("new27s.baseUrl", backend.url());
            System.setProperty("new27s.imageUrl", backend.url() + "files/");
            System.setProperty("new27s.uploadUrl", backend.uploadHost().replace("https://", ""));
        }
        return backend;
    }

    /** A user the backend knows: a finished profile with a password and a token. */
    public static JsonObject user(String name, String city) throws Exception {
        backend();
        String id = String.valueOf(10 + backend.store.users.size());
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("userName", name);
        u.addProperty("cityName", city);
        u.addProperty("phone", "139000000" + id);
        u.addProperty("password", "123456");
        u.addProperty("accessToken", "token" + id);
        u.addProperty("sex", 0);
        u.addProperty("age", 20);
        backend.store.users.put(id, u);
        return u;
    }

    /** Saves the user's session on this device as a past login would have. */
    public static JsonObject signIn(JsonObject u) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "IS_FIRST_TIME", false);
        SPUtils.put(c, "USER_ID", u.get("userId").getAsString());
        SPUtils.put(c, "ACCESS_TOKEN", u.get("accessToken").getAsString());
        SPUtils.put(c, "USER_NAME", u.get("userName").getAsString());
        return u;
    }

    /** Runs the main looper (fake time advancing by step ms) until done or ten real seconds passed. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Runs the main looper for ms of fake time, letting background work answer meanwhile; then,
     * without moving the clock, until the backend has been quiet for 200 ms.
     */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        long end = System.currentTimeMillis() + 5_000;
        while (backend != null && (backend.busy.get() > 0 || System.currentTimeMillis() - backend.lastAnswer < 200)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the backend has no such path, so its requests fail; then puts the path back. */
    public static void without(String path, Step step) throws Exception {
        Backend.Route route = backend.routes.remove(path);
        try {
            step.run();
        } finally {
            backend.routes.put(path, route);
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, launched; null when it started none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** The first view under v that matches. */
    public static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * In the picker that the activity has just opened for a result, on a device whose only photo is a width x height
     * JPEG (storage permission granted), taps that photo and hands the picker's result back to the activity.
     */
    public static void pick(Activity from, int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor photos = new MatrixCursor(projection);
                photos.addRow(new Object[]{photo.getPath()});
                return photos;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        idle(300);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), v -> v instanceof GridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(500);
    }

    /** The user's portrait on the backend's file host, as WIDTHxHEIGHT. */
    public static String portraitSize(JsonObject user) {
        byte[] portrait = backend.store.files.get(user.get("userHeadImg").getAsString());
        Bitmap uploaded = BitmapFactory.decodeByteArray(portrait, 0, portrait.length);
        return uploaded.getWidth() + "x" + uploaded.getHeight();
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
