package com.youth.banner;

/**
 * Stand-in for Banner 1.4's BannerConfig: the style and indicator-gravity codes that
 * setBannerStyle / setIndicatorGravity take.
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
