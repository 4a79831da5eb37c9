package com.sydator.new27s.main;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.backend.Store;
import com.sydator.new27s.uiactivity.MainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** What the main-screen tests share: users at a point, their posts (one-colour pictures on the image host), the pages. */
public final class MainHost {
    private MainHost() {
    }

    /** A user with a profile and a portrait who has uploaded a point. */
    public static JsonObject userAt(String name, int sex, int age, double lat, double lon) throws Exception {
        JsonObject u = AppHost.user(name, "浙江省 杭州市 西湖区");
        u.addProperty("userHeadImg", picture("u" + name, sex == 1 ? 0xF48FB1 : 0x90CAF9));
        u.addProperty("sex", sex);
        u.addProperty("age", age);
        u.addProperty("latitude", String.valueOf(lat));
        u.addProperty("longitude", String.valueOf(lon));
        return u;
    }

    /** The user's newest post, under #tag#, with a picture of one colour. */
    public static JsonObject post(JsonObject user, String tag, int rgb) throws Exception {
        Store store = AppHost.backend.store;
        int id = 900 + store.posts.size();
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("trendsId", "t" + id);
        p.addProperty("userId", user.get("userId").getAsString());
        p.addProperty("issueUnifyContent", tag);
        p.addProperty("issueType", 2);
        p.addProperty("picFirstPath", picture("p" + id, rgb));
        store.posts.add(p);
        return p;
    }

    /** A one-colour picture on the image host; its key. */
    private static String picture(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        AppHost.backend.store.files.put(name + ".png", png.toByteArray());
        return name + ".png";
    }

    /** The main screen's page of that type. */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static int count(View root, int id) {
        RecyclerView r = list(root, id);
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** A finger drawn down over the view, as a pull to refresh. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 40; y <= 420; y += 60) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 420, 0));
    }
}
