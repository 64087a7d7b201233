/*
 * Wraps the main_function1 layout: a ConstraintLayout root holding twelve views in four groups
 * named crop, merge, trim and video-to-audio, each group made of a plain click View, an
 * ImageButton icon and a TextView label. inflate builds the tree from R.layout.main_function1 and
 * always passes it to bind. bind finds every child by id in a fixed order and only then calls the
 * private constructor, so a binding never exists with a view missing. getRoot returns that root,
 * as ViewBinding requires.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * Built only through bind, since the constructor is private; the public fields are final and point
 * at views inside getRoot() that were found at bind time.
 */
public final class MainFunction1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cropClick;

  @NonNull
  public final View mergeClick;

  @NonNull
  public final View trimClick;

  @NonNull
  public final View videoToAudioClick;

  @NonNull
  public final ImageButton cropIcon;

  @NonNull
  public final ImageButton mergeIcon;

  @NonNull
  public final ImageButton trimIcon;

  @NonNull
  public final ImageButton videoToMp3Icon;

  @NonNull
  public final TextView cropText;

  @NonNull
  public final TextView mergeText;

  @NonNull
  public final TextView trimText;

  @NonNull
  public final TextView videoToMp3Text;

  private MainFunction1Binding(@NonNull ConstraintLayout rootView, @NonNull View cropClick,
      @NonNull View mergeClick, @NonNull View trimClick, @NonNull View videoToAudioClick,
      @NonNull ImageButton cropIcon, @NonNull ImageButton mergeIcon, @NonNull ImageButton trimIcon,
      @NonNull ImageButton videoToMp3Icon, @NonNull TextView cropText,
      @NonNull TextView mergeText, @NonNull TextView trimText, @NonNull TextView videoToMp3Text) {
    this.rootView = rootView;
    this.cropClick = cropClick;
    this.mergeClick = mergeClick;
    this.trimClick = trimClick;
    this.videoToAudioClick = videoToAudioClick;
    this.cropIcon = cropIcon;
    this.mergeIcon = mergeIcon;
    this.trimIcon = trimIcon;
    this.videoToMp3Icon = videoToMp3Icon;
    this.cropText = cropText;
    this.mergeText = mergeText;
    this.trimText = trimText;
    this.videoToMp3Text = videoToMp3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFunction1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater with attachToRoot false, so it can supply layout params without
    // adding the view; the addView below does the attaching, and both paths share the single bind
    // call.
    View root = inflater.inflate(R.layout.main_function1, parent, false);
    if (attachToParent) {
      // attachToParent may be true only with a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFunction1Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the error path with id still set to the id that was not found. For example, if click_crop
    // and click_merge are found but click_trim is not, id is R.id.click_trim at the break and the
    // nine later lookups never run.
    missingId: {
      id = R.id.click_crop;
      View cropClick = ViewBindings.findChildViewById(rootView, id);
      if (cropClick == null) {
        break missingId;
      }

      id = R.id.click_merge;
      View mergeClick = ViewBindings.findChildViewById(rootView, id);
      if (mergeClick == null) {
        break missingId;
      }

      id = R.id.click_trim;
      View trimClick = ViewBindings.findChildViewById(rootView, id);
      if (trimClick == null) {
        break missingId;
      }

      id = R.id.click_video_to_audio;
      View videoToAudioClick = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioClick == null) {
        break missingId;
      }

      id = R.id.iv_crop;
      // The generic lookup is cast to ImageButton on assignment, so a view with this id but
      // another type throws ClassCastException instead of the missing-view error.
      ImageButton cropIcon = ViewBindings.findChildViewById(rootView, id);
      if (cropIcon == null) {
        break missingId;
      }

      id = R.id.iv_merge;
      ImageButton mergeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mergeIcon == null) {
        break missingId;
      }

      id = R.id.iv_trim;
      ImageButton trimIcon = ViewBindings.findChildViewById(rootView, id);
      if (trimIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_to_mp3;
      ImageButton videoToMp3Icon = ViewBindings.findChildViewById(rootView, id);
      if (videoToMp3Icon == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView cropText = ViewBindings.findChildViewById(rootView, id);
      if (cropText == null) {
        break missingId;
      }

      id = R.id.tv_merge;
      TextView mergeText = ViewBindings.findChildViewById(rootView, id);
      if (mergeText == null) {
        break missingId;
      }

      id = R.id.tv_trim;
      TextView trimText = ViewBindings.findChildViewById(rootView, id);
      if (trimText == null) {
        break missingId;
      }

      id = R.id.tv_video_to_mp3;
      TextView videoToMp3Text = ViewBindings.findChildViewById(rootView, id);
      if (videoToMp3Text == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type throws ClassCastException here,
      // after all twelve lookups have passed.
      return new MainFunction1Binding((ConstraintLayout) rootView, cropClick, mergeClick, trimClick,
          videoToAudioClick, cropIcon, mergeIcon, trimIcon, videoToMp3Icon, cropText, mergeText,
          trimText, videoToMp3Text);
    }
    // Only the first missing id is reported, turned by getResourceName into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
