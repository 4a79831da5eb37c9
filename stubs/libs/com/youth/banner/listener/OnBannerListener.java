package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's OnBannerListener: told which page (0-based) was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
