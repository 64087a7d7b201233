/*
 * Binds the export progress screen layout, giving typed access to its animation view, banner
 * container, back button, three text views, a plain marker view and the wave view. Both inflate
 * methods build R.layout.activity_export_murge and pass its root to bind, and bind can also wrap a
 * tree inflated elsewhere. bind checks each required id in turn and throws a NullPointerException
 * naming the first one missing, so an instance is made only when every view was found. The root
 * TranslucentBarConstraintLayout is returned by getRoot and is also stored as translucentLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.wave.DynamicWave;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityExportMurgeBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final AppCompatImageView murgeBack;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final TranslucentBarConstraintLayout translucentLayout;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtProgressTip;

  @NonNull
  public final View vLocation;

  @NonNull
  public final DynamicWave waveView;

  /**
   * Private, so bind is the only caller, and it passes only views whose lookups returned non-null.
   */
  private ActivityExportMurgeBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull LottieAnimationView animationView,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull AppCompatImageView murgeBack,
      @NonNull TranslucentBarConstraintLayout translucentLayout, @NonNull TextView tvTip,
      @NonNull TextView txtProgress, @NonNull TextView txtProgressTip, @NonNull View vLocation,
      @NonNull DynamicWave waveView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.murgeBack = murgeBack;
    this.translucentLayout = translucentLayout;
    this.tvTip = tvTip;
    this.txtProgress = txtProgress;
    this.txtProgressTip = txtProgressTip;
    this.vLocation = vLocation;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportMurgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are ignored, because the inflater has
    // no ViewGroup to generate LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportMurgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and that
    // root is what bind needs; the attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_export_murge, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportMurgeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out of this block, which skips the return and reaches the
    // exception code after it.
    missingId: {
      id = R.id.animation_view;
      // findChildViewById searches rootView's descendants and returns null instead of throwing
      // when the id is absent, which is why every result is checked.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.murge_back;
      AppCompatImageView murgeBack = ViewBindings.findChildViewById(rootView, id);
      if (murgeBack == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself; if rootView is some other type, the
      // cast throws ClassCastException before the binding is built.
      TranslucentBarConstraintLayout translucentLayout = (TranslucentBarConstraintLayout) rootView;

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_progress_tip;
      TextView txtProgressTip = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressTip == null) {
        break missingId;
      }

      id = R.id.v_location;
      View vLocation = ViewBindings.findChildViewById(rootView, id);
      if (vLocation == null) {
        break missingId;
      }

      id = R.id.wave_view;
      DynamicWave waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Built only once every lookup has succeeded, which is why each @NonNull field holds a real
      // view.
      return new ActivityExportMurgeBinding((TranslucentBarConstraintLayout) rootView, animationView,
          mainAdvBannerLayout, murgeBack, translucentLayout, tvTip, txtProgress, txtProgressTip,
          vLocation, waveView);
    }
    // Only reached by a break, while id still holds the failed lookup; the resource name, in
    // package:type/entry form, shows which id, for example wave_view, is absent from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
