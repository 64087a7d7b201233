/*
 * Exposes a BannerAdsContainer as the ViewBinding root through getRoot and holds no references to
 * any child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.adv.BannerAdsContainer;

public final class LayoutAdBannerBinding implements ViewBinding {
  @NonNull
  private BannerAdsContainer root;

  @Override
  @NonNull
  public BannerAdsContainer getRoot() {
    return root;
  }
}
