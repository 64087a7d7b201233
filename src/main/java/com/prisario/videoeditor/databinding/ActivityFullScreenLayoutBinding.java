/*
 * Binds the full-screen preview layout. inflate builds the view tree from the layout resource and
 * passes its root to bind, which looks up each required child by id and hands them to the private
 * constructor. The root must be a ConstraintLayout, and it is stored twice: as rootView, which
 * getRoot returns, and as the public contentLayout field. If any required id is absent, bind
 * throws and names that id, so every instance has all of its fields set.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import photo.music.video.maker.slideshow.R;

public final class ActivityFullScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final MySeekbar previewSeekbar;

  @NonNull
  public final FrameLayout previewSeekbarBackground;

  /**
   * Refers to the same object as rootView. bind fills it from the root itself rather than from a
   * child found by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout rlVideo;

  @NonNull
  public final View statusBarSpace;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityFullScreenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull MediaPreviewView mediaPreview,
      @NonNull View navigationBarSpace, @NonNull AppCompatImageView previewPlay,
      @NonNull MySeekbar previewSeekbar, @NonNull FrameLayout previewSeekbarBackground,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout rlVideo,
      @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.mediaPreview = mediaPreview;
    this.navigationBarSpace = navigationBarSpace;
    this.previewPlay = previewPlay;
    this.previewSeekbar = previewSeekbar;
    this.previewSeekbarBackground = previewSeekbarBackground;
    this.contentLayout = contentLayout;
    this.rlVideo = rlVideo;
    this.statusBarSpace = statusBarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, and attaches afterwards with addView when asked. parent
    // must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_full_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A labeled block. A break on any failed lookup skips the return and reaches the throw below
    // with id still holding the failed lookup.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.navigation_bar_space;
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarSpace == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.preview_seekbar;
      MySeekbar previewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbar == null) {
        break missingId;
      }

      id = R.id.preview_seekbar_background;
      FrameLayout previewSeekbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbarBackground == null) {
        break missingId;
      }

      // Takes contentLayout from the root by cast instead of by lookup, so it needs no null check.
      // If the root is not a ConstraintLayout, this throws ClassCastException before the remaining
      // lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.rl_video;
      FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      return new ActivityFullScreenLayoutBinding((ConstraintLayout) rootView, customToolbarLayout,
          mediaPreview, navigationBarSpace, previewPlay, previewSeekbar, previewSeekbarBackground,
          contentLayout, rlVideo, statusBarSpace);
    }
    // Turns the numeric id of the failed lookup into its package:type/entry name for the message.
    // For example, a missing rl_video gives a message that ends with the rl_video id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
