package com.prisario.videoeditor.model;

import android.app.Activity;

import com.prisario.photoeditor.manager.ShowAdsDelegate;

import app.dimen.AdsHelper;

/** The photo editor's ad break points show the app's feature interstitial, then go on. */
public class PhotoLibShowAdsDelegate implements ShowAdsDelegate {
    @Override
    public void showAds(Activity activity, Runnable next) {
        AdsHelper.showFeaturesInterstitial(activity, next);
    }
}
