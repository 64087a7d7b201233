/*
 * Holds a ConstraintLayout root and five child views: a back image, a banner ad container, a
 * SquareProgressBar and two TextViews. All six fields are non-final, and there is no constructor
 * or bind method, so getRoot returns whatever rootView currently holds.
 */
package com.prisario.videoeditor.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.SquareProgressBar;

public final class MurgeLayoutSquareProgressBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public AppCompatImageView backImage;

  @NonNull
  public BannerAdsContainer bannerAds;

  @NonNull
  public SquareProgressBar progressBar;

  @NonNull
  public TextView progressText;

  @NonNull
  public TextView progressTipText;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
