/*
 * Binds the activity_multi_music_layout layout to typed fields, among them a MyPlayPreviewView, a
 * MediaPreviewView, and image and text views for the music row. inflate builds the layout without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind looks up eleven
 * children by id in a fixed order and stores the root twice, as rootView and rootView1. It throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;

import photo.music.video.maker.slideshow.R;

public final class ActivityMultiMusicLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as rootView1.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView addBtn;

  public final CustomToolbarLayout customToolbarLayout;

  public final LinearLayoutCompat llMusic;

  public final MyPlayPreviewView myPlayPreview;

  public final MediaPreviewView multimusicMediaPreview;

  public final AppCompatImageView musicIcon;

  public final AppCompatImageView previewPlay;

  public final RelativeLayout rlVideo;

  /**
   * Not found by id: bind fills it from the root itself, so it always refers to the same
   * ConstraintLayout as rootView.
   */
  public final ConstraintLayout rootView1;

  public final AppCompatImageView timeLineMusic;

  public final TextView tvMusicDuration;

  public final TextView tvMusicName;

  private ActivityMultiMusicLayoutBinding(ConstraintLayout rootView,
      AppCompatImageView addBtn, CustomToolbarLayout customToolbarLayout,
      LinearLayoutCompat llMusic, MyPlayPreviewView myPlayPreview,
      MediaPreviewView multimusicMediaPreview, AppCompatImageView musicIcon,
      AppCompatImageView previewPlay, RelativeLayout rlVideo,
      ConstraintLayout rootView1, AppCompatImageView timeLineMusic,
      TextView tvMusicDuration, TextView tvMusicName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.customToolbarLayout = customToolbarLayout;
    this.llMusic = llMusic;
    this.myPlayPreview = myPlayPreview;
    this.multimusicMediaPreview = multimusicMediaPreview;
    this.musicIcon = musicIcon;
    this.previewPlay = previewPlay;
    this.rlVideo = rlVideo;
    this.rootView1 = rootView1;
    this.timeLineMusic = timeLineMusic;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMultiMusicLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMultiMusicLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the value returned is the inflated root that bind expects, not
    // parent; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_multi_music_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMultiMusicLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayoutCompat llMusic = ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      // The id is mPreview while the field is myPlayPreview; renaming the id in the layout means
      // changing this lookup.
      id = R.id.mPreview;
      MyPlayPreviewView myPlayPreview = ViewBindings.findChildViewById(rootView, id);
      if (myPlayPreview == null) {
        break missingId;
      }

      id = R.id.multimusic_media_preview;
      MediaPreviewView multimusicMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (multimusicMediaPreview == null) {
        break missingId;
      }

      id = R.id.music_icon;
      AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so the root is taken by casting rootView
      // instead; the cast throws ClassCastException if the root is not a ConstraintLayout, even
      // while later lookups are still pending.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.time_line_music;
      AppCompatImageView timeLineMusic = ViewBindings.findChildViewById(rootView, id);
      if (timeLineMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // rootView and rootView1 receive the same object; both casts have succeeded by this point.
      return new ActivityMultiMusicLayoutBinding((ConstraintLayout) rootView, addBtn,
          customToolbarLayout, llMusic, myPlayPreview, multimusicMediaPreview, musicIcon,
          previewPlay, rlVideo, rootView1, timeLineMusic, tvMusicDuration, tvMusicName);
    }
    // Reached only after a break. For instance, a layout without time_line_music leaves id at
    // R.id.time_line_music and the message names it, while tv_music_duration and tv_music_name are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
