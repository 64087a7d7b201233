/*
 * Holds the eight required views of the edit_video_to_mp3_layout layout, including a media
 * preview, a VideoTrimView and two RelativeLayout containers, under a LinearLayout root. Creation
 * runs inflate, then bind, then the private constructor. bind checks the ids in a fixed order and
 * either returns a fully populated holder or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.VideoTrimView;

import photo.music.video.maker.slideshow.R;

public final class EditVideoToMp3LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final AppCompatImageView playContrl;

  /**
   * Typed TextView; bind looks up rl_exprot, and the cast fails if that view is of another class.
   */
  @NonNull
  public final TextView rlExprot;

  @NonNull
  public final RelativeLayout rlToolbarLayout;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final AppCompatImageView timeSetting;

  @NonNull
  public final VideoTrimView videoTrimView;

  private EditVideoToMp3LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView playContrl,
      @NonNull TextView rlExprot, @NonNull RelativeLayout rlToolbarLayout,
      @NonNull RelativeLayout rlVideo, @NonNull AppCompatImageView timeSetting,
      @NonNull VideoTrimView videoTrimView) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.mediaPreview = mediaPreview;
    this.playContrl = playContrl;
    this.rlExprot = rlExprot;
    this.rlToolbarLayout = rlToolbarLayout;
    this.rlVideo = rlVideo;
    this.timeSetting = timeSetting;
    this.videoTrimView = videoTrimView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVideoToMp3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is a separate addView so the returned binding wraps the
    // root itself, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_video_to_mp3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditVideoToMp3LayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first; the first null result breaks out with that id, so later
    // views are never searched.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.play_contrl;
      AppCompatImageView playContrl = ViewBindings.findChildViewById(rootView, id);
      if (playContrl == null) {
        break missingId;
      }

      id = R.id.rl_exprot;
      TextView rlExprot = ViewBindings.findChildViewById(rootView, id);
      if (rlExprot == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_layout;
      // rl_toolbar_layout and rl_video are both RelativeLayouts; changing either view's class in
      // the layout must be matched by the field type here.
      RelativeLayout rlToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.time_setting;
      AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      id = R.id.video_trim_view;
      VideoTrimView videoTrimView = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root itself must be a LinearLayout for
      // this cast to pass.
      return new EditVideoToMp3LayoutBinding((LinearLayout) rootView, customToolbarLayout,
          mediaPreview, playContrl, rlExprot, rlToolbarLayout, rlVideo, timeSetting,
          videoTrimView);
    }
    // Turns the numeric id into its package:type/entry name, for example one ending in
    // id/video_trim_view, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
