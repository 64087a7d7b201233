/*
 * Binds the murge_video_aimation_layout screen: a ConstraintLayout root holding a Lottie
 * animation, a banner ad container, a back image, three TextViews, a location View and a
 * DynamicWave. Both inflate overloads end in bind, which looks up eight children by id in order
 * and takes the root itself as contentLayout. It calls the private constructor only when all of
 * these succeed; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.wave.DynamicWave;

import photo.music.video.maker.slideshow.R;

public final class MurgeVideoAimationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final BannerAdsContainer bannerAdsContainer;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Refers to the same object as getRoot(), not a separate child; bind assigns the cast root to
   * both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressTipText;

  @NonNull
  public final View locationView;

  @NonNull
  public final DynamicWave waveView;

  private MurgeVideoAimationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull BannerAdsContainer bannerAdsContainer,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView tipText, @NonNull TextView progressText, @NonNull TextView progressTipText,
      @NonNull View locationView, @NonNull DynamicWave waveView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bannerAdsContainer = bannerAdsContainer;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.tipText = tipText;
    this.progressText = progressText;
    this.progressTipText = progressTipText;
    this.locationView = locationView;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate: with no parent, the root gets no parent-derived layout
   * params and is not attached.
   */
  @NonNull
  public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MurgeVideoAimationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the addView below attaches
    // the root and then needs a non-null parent.
    View root = inflater.inflate(R.layout.murge_video_aimation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MurgeVideoAimationLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set. For example, if animation_view is found but
    // main_adv_banner_layout is not, the message names main_adv_banner_layout and the back button
    // is never looked up.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer bannerAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdsContainer == null) {
        break missingId;
      }

      id = R.id.murge_back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not updated. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the first three lookups pass and
      // before tv_tip is tried.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.txt_progress_tip;
      TextView progressTipText = ViewBindings.findChildViewById(rootView, id);
      if (progressTipText == null) {
        break missingId;
      }

      id = R.id.v_location;
      View locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.wave_view;
      // Found views are cast on assignment, so a wave_view of another type throws
      // ClassCastException, not the missing-view error.
      DynamicWave waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      return new MurgeVideoAimationLayoutBinding((ConstraintLayout) rootView, animationView,
          bannerAdsContainer, backButton, contentLayout, tipText, progressText, progressTipText,
          locationView, waveView);
    }
    // getResourceName turns the failed id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
