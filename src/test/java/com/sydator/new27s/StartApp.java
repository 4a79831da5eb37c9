package com.sydator.new27s;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android does (mvn test -Dtest=StartApp). Starts the backend stand-in,
 * launches the launcher activity with MyApplication, follows the screens the app routes to, prints
 * each screen's visible texts and saves it as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.backend();
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 1; screen != null && i <= 10; i++) {
            String name = String.format("%02d-%s", i, screen.getClass().getSimpleName());
            System.out.println("== " + name + ": " + AppHost.texts(screen) + " -> " + AppHost.shot(screen, name));
            AppHost.idle(5000);
            screen = AppHost.next();
        }
    }
}
