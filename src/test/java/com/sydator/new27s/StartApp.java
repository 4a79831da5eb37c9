package com.sydator.new27s;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sydator.new27s.main.MainHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android does (mvn test -Dtest=StartApp). Starts the backend stand-in,
 * launches the launcher activity with MyApplication, follows the screens the app routes to, prints
 * each screen's visible texts and saves it (each page of a paged screen too) as target/screens/NAME.png.
 * Once on a fresh install, once on a device where a user of the stand-in is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void freshInstall() throws Exception {
        follow("fresh");
    }

    @Test
    public void signedInUser() throws Exception {
        AppHost.backend();
        AppHost.signIn(AppHost.user("Mia", "浙江省 杭州市 西湖区"));
        JsonObject olly = MainHost.userAt("Olly", 0, 22, 30.30, 120.37);
        MainHost.post(olly, "西湖", 0x1E88E5);
        MainHost.post(olly, "断桥", 0xE53935);
        follow("signed-in");
    }

    private static void follow(String run) throws Exception {
        AppHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 1; screen != null && i <= 10; i++) {
            String name = String.format("%s-%02d-%s", run, i, screen.getClass().getSimpleName());
            show(screen, name);
            ViewPager pages = find(screen.getWindow().getDecorView(), ViewPager.class);
            if (pages != null) {
                AppHost.idle(9000);
                for (int page = 0; page < pages.getAdapter().getCount(); page++) {
                    pages.setCurrentItem(page, false);
                    AppHost.idle(1000);
                    show(screen, name + "-page" + page);
                }
            }
            AppHost.idle(5000);
            screen = AppHost.next();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + name + ": " + AppHost.texts(screen) + " -> " + AppHost.shot(screen, name));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
