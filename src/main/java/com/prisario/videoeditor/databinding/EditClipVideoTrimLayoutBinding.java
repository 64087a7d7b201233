/*
 * Holds the eight required views of the edit_clip_video_trim_layout layout, among them a toolbar,
 * a view pager, a tab layout and a media preview, under a LinearLayout root. The inflate overloads
 * create the layout and pass the root to bind, which finds each view by id and stops at the first
 * absent one with a NullPointerException naming its resource. Only bind calls the private
 * constructor, so a returned instance has all eight references set.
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
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import photo.music.video.maker.slideshow.R;

public final class EditClipVideoTrimLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final CustomViewPager customViewPager;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final AppCompatImageView playContrl;

  @NonNull
  public final TextView rlOk;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final ToastDisableTabLayout tablayout;

  @NonNull
  public final AppCompatImageView timeSetting;

  private EditClipVideoTrimLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull CustomViewPager customViewPager, @NonNull MediaPreviewView mediaPreview,
      @NonNull AppCompatImageView playContrl, @NonNull TextView rlOk,
      @NonNull RelativeLayout rlVideo, @NonNull ToastDisableTabLayout tablayout,
      @NonNull AppCompatImageView timeSetting) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.customViewPager = customViewPager;
    this.mediaPreview = mediaPreview;
    this.playContrl = playContrl;
    this.rlOk = rlOk;
    this.rlVideo = rlVideo;
    this.tablayout = tablayout;
    this.timeSetting = timeSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent and no attaching, so the root comes back detached and without
   * layout parameters from any parent.
   */
  @NonNull
  public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditClipVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root afterwards means the returned binding wraps the
    // inflated root, whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.edit_clip_video_trim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditClipVideoTrimLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor and jumps to the error path below,
    // carrying the last id assigned.
    missingId: {
      id = R.id.custom_toolbar_layout;
      // findChildViewById looks among the root's child views and returns null when the id is
      // absent; a view of a different class fails the assignment with ClassCastException.
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.custom_view_pager;
      CustomViewPager customViewPager = ViewBindings.findChildViewById(rootView, id);
      if (customViewPager == null) {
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

      id = R.id.rl_ok;
      // rl_ok is looked up as a TextView, so the layout must declare that id on a TextView or one
      // of its subclasses.
      TextView rlOk = ViewBindings.findChildViewById(rootView, id);
      if (rlOk == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.time_setting;
      AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another class fails here after all
      // lookups have passed.
      return new EditClipVideoTrimLayoutBinding((LinearLayout) rootView, customToolbarLayout,
          customViewPager, mediaPreview, playContrl, rlOk, rlVideo, tablayout, timeSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
