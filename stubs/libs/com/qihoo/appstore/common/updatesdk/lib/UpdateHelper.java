package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the 360 app store's self-update SDK (UpdateHelper): there is no store to ask, so
 * every check answers "no update" and nothing is downloaded or shown.
 */
public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int themeColor) {
    }

    public void autoUpdate(String packageName, boolean isSilent, long delayMillis) {
        Log.i("UpdateHelper", "no update for " + packageName);
    }

    public void setDebugMode(boolean debugMode) {
    }
}
