package com.prisario.photoeditor.manager;

import android.app.Activity;

/**
 * The host's way of showing an ad at the editor's break points (before a result is shown). The
 * delegate must run {@code next} when the ad is closed or when it shows none.
 */
public interface ShowAdsDelegate {
    void showAds(Activity activity, Runnable next);
}
