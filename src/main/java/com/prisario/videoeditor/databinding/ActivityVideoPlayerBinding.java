/*
 * Gives typed access to the views of the activity_video_player layout through one immutable
 * object. Callers either use an inflate overload, which creates the tree and passes its root to
 * bind, or call bind on a tree they already hold. bind looks up each required view by id in a
 * fixed order and hands them to the private constructor. The first id with no matching view ends
 * binding with an exception naming that id. The media controller subtree is wrapped in its own
 * nested binding, and the root is exposed both by getRoot and as rootLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.InterceptTouchEventRelativeLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * Nested binding over the subtree found under media_controller, so its children are reached
   * through this object rather than by id.
   */
  @NonNull
  public final MediaControllerBinding mediaController;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressIndicator;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final InterceptTouchEventRelativeLayout surfaceLayout;

  @NonNull
  public final MediaPreviewView surfaceView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titlePlay;

  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull MediaControllerBinding mediaController,
      @NonNull ProgressBar progress, @NonNull LinearLayout progressIndicator,
      @NonNull RelativeLayout rootLayout,
      @NonNull InterceptTouchEventRelativeLayout surfaceLayout,
      @NonNull MediaPreviewView surfaceView, @NonNull LinearLayout titleLayout,
      @NonNull TextView titlePlay) {
    this.rootView = rootView;
    this.back = back;
    this.mediaController = mediaController;
    this.progress = progress;
    this.progressIndicator = progressIndicator;
    this.rootLayout = rootLayout;
    this.surfaceLayout = surfaceLayout;
    this.surfaceView = surfaceView;
    this.titleLayout = titleLayout;
    this.titlePlay = titlePlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params come from it, while false keeps the call
    // returning the layout's own root; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches below rootView and the result is cast to the declared type, so
      // a view with this id but another class throws ClassCastException instead of reaching the
      // null check.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.media_controller;
      View mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }
      MediaControllerBinding binding_mediaController = MediaControllerBinding.bind(mediaController);

      id = android.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // rootLayout is the root itself, taken by cast rather than by lookup; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.surface_layout;
      InterceptTouchEventRelativeLayout surfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceLayout == null) {
        break missingId;
      }

      // This id comes from the media3 UI library's resources, not the app's.
      id = androidx.media3.ui.R.id.surface_view;
      MediaPreviewView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_play;
      TextView titlePlay = ViewBindings.findChildViewById(rootView, id);
      if (titlePlay == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, back, binding_mediaController,
          progress, progressIndicator, rootLayout, surfaceLayout, surfaceView, titleLayout,
          titlePlay);
    }
    // Reached only through a break, with id still holding the id that found nothing, for example
    // R.id.title_layout when no view has it; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
