/*
 * Holds typed references to a preview item laid out in a ConstraintLayout. The references cover a
 * preview image, a media3 PlayerView, a seek bar, a play icon, favorite and share controls with
 * their labels, a LoadingView, a ButtonProgressView and a bottom mask view. inflate builds the
 * view tree from the item layout and hands its root to bind. bind resolves each child by resource
 * ID and either returns a binding or throws an exception naming the first missing view. Instances
 * do not change once built, because the private constructor only copies its arguments into final
 * fields.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.loading.LoadingView;

import photo.music.video.maker.slideshow.R;

public final class ItemThemePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final LottieAnimationView ivFavoriteTouch;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatSeekBar ivSeekBar;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ButtonProgressView themeUse;

  @NonNull
  public final AppCompatTextView tvFavorite;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final View vMaskBottom;

  private ItemThemePreviewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivFavorite, @NonNull LottieAnimationView ivFavoriteTouch,
      @NonNull AppCompatImageView ivPreview, @NonNull AppCompatSeekBar ivSeekBar,
      @NonNull AppCompatImageView ivShare, @NonNull LoadingView loading,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView playIcon,
      @NonNull PlayerView playerView, @NonNull ButtonProgressView themeUse,
      @NonNull AppCompatTextView tvFavorite, @NonNull AppCompatTextView tvShare,
      @NonNull View vMaskBottom) {
    this.root = root;
    this.ivFavorite = ivFavorite;
    this.ivFavoriteTouch = ivFavoriteTouch;
    this.ivPreview = ivPreview;
    this.ivSeekBar = ivSeekBar;
    this.ivShare = ivShare;
    this.loading = loading;
    this.contentLayout = contentLayout;
    this.playIcon = playIcon;
    this.playerView = playerView;
    this.themeUse = themeUse;
    this.tvFavorite = tvFavorite;
    this.tvShare = tvShare;
    this.vMaskBottom = vMaskBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Creates a new view tree and its binding in one step. attachToParent decides whether the new
   * root is also added to parent right away.
   */
  @NonNull
  public static ItemThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // parent, so bind receives the ConstraintLayout. Passing parent still lets the root's layout
    // parameters be built for it, and the explicit addView below does the attaching when it is
    // requested.
    View root = inflater.inflate(R.layout.item_theme_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves twelve required child views in a fixed order. The first one that is missing stops the
   * search and is the only one named in the exception.
   */
  @NonNull
  public static ItemThemePreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break from this labeled block jumps past the return to the exception code and leaves id
    // set to the lookup that failed. For example, a missing player_view leaves id at
    // R.id.player_view.
    missingId:
    {
      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_favorite_touch;
      LottieAnimationView ivFavoriteTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteTouch == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_seek_bar;
      AppCompatSeekBar ivSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekBar == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // contentLayout is not looked up and gets no ID. It is the root view itself, so
      // contentLayout and getRoot return the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.play_icon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.theme_use;
      ButtonProgressView themeUse = ViewBindings.findChildViewById(rootView, id);
      if (themeUse == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      AppCompatTextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.v_mask_bottom;
      View vMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (vMaskBottom == null) {
        break missingId;
      }

      // This cast needs rootView to be a ConstraintLayout. The earlier cast for contentLayout
      // already throws ClassCastException if it is not, before the later lookups run.
      return new ItemThemePreviewBinding((ConstraintLayout) rootView, ivFavorite, ivFavoriteTouch,
          ivPreview, ivSeekBar, ivShare, loading, contentLayout, playIcon, playerView, themeUse,
          tvFavorite, tvShare, vMaskBottom);
    }
    // The numeric ID is converted to its resource name so the message identifies the missing view
    // by its layout ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
