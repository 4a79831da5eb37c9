/*
 * Each method reads the MyApplication instance's display metrics, so no Activity is needed.
 */
package com.sydator.new27s.util;

import android.util.DisplayMetrics;

import com.sydator.new27s.uiactivity.MyApplication;

/**
 * Screen size and dp conversion from the application's display metrics.
 */
public class UiUtils {

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    //dp转px
    public static int dip2px(int dip) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28 px.
        return (int) (dip * getMetrics().density + 0.5f);
    }

    private static DisplayMetrics getMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }
}
