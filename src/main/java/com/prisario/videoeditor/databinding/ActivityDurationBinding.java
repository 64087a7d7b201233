/*
 * Binds the activity_duration layout: a LinearLayout root with a back button, a title area, a
 * DurationSeekBar, a preview image, a label icon and four text views. inflate builds the tree and
 * passes it to bind. bind resolves the ten children in a fixed order and throws on the first one
 * absent, so callers get either a complete binding or an exception.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.DurationSeekBar;

import photo.music.video.maker.slideshow.R;

/**
 * Instances exist only through bind, and every public view field is final and non-null once bind
 * returns.
 */
public final class ActivityDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final ConstraintLayout contentTitle;

  @NonNull
  public final DurationSeekBar durationSeekBar;

  @NonNull
  public final ImageView imageToPreview;

  @NonNull
  public final AppCompatImageView ivEditLabel;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titlePlay;

  @NonNull
  public final TextView tvImageDuration;

  @NonNull
  public final TextView tvImageLabel;

  @NonNull
  public final TextView tvOk;

  private ActivityDurationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull ConstraintLayout contentTitle,
      @NonNull DurationSeekBar durationSeekBar, @NonNull ImageView imageToPreview,
      @NonNull AppCompatImageView ivEditLabel, @NonNull LinearLayout titleLayout,
      @NonNull TextView titlePlay, @NonNull TextView tvImageDuration,
      @NonNull TextView tvImageLabel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.back = back;
    this.contentTitle = contentTitle;
    this.durationSeekBar = durationSeekBar;
    this.imageToPreview = imageToPreview;
    this.ivEditLabel = ivEditLabel;
    this.titleLayout = titleLayout;
    this.titlePlay = titlePlay;
    this.tvImageDuration = tvImageDuration;
    this.tvImageLabel = tvImageLabel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back detached and without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout parameters, because
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_duration, parent, false);
    // The caller must pass a non-null parent when asking to attach, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDurationBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, which the error path after the block reports.
    int id;
    // Any missing child view aborts with the name of its resource id.
    missingId: {
      // Lookups run in id order; if back is missing, none of the later lookups run and the message
      // names back.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_title;
      ConstraintLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.duration_seekbar;
      DurationSeekBar durationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (durationSeekBar == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_edit_label;
      AppCompatImageView ivEditLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLabel == null) {
        break missingId;
      }

      // titleLayout is a LinearLayout child, separate from the LinearLayout root returned by
      // getRoot.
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

      id = R.id.tv_image_duration;
      TextView tvImageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvImageDuration == null) {
        break missingId;
      }

      id = R.id.tv_image_label;
      TextView tvImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImageLabel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast to LinearLayout, so a root
      // of another type throws ClassCastException.
      return new ActivityDurationBinding((LinearLayout) rootView, back, contentTitle,
          durationSeekBar, imageToPreview, ivEditLabel, titleLayout, titlePlay, tvImageDuration,
          tvImageLabel, tvOk);
    }
    // Only reached through a break, and turns the numeric id into its resource name; if only the
    // last check fails, the name ends in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
