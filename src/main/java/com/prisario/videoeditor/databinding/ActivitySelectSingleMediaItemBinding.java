/*
 * Binds the activity_select_single_media_item layout, which has a LinearLayout root, to typed
 * fields for ten children. These are three AppCompatImageViews, three LinearLayouts, two
 * TextViews, a TouchImageView under image_to_preview and a FrameLayout under video_to_preview.
 * Callers get an instance only through inflate or bind. inflate builds the tree and hands it to
 * bind, and bind needs every id to be present before it calls the constructor, so no field of a
 * returned object is null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.view.TouchImageView;

import photo.music.video.maker.slideshow.R;

public final class ActivitySelectSingleMediaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout contentTitle;

  /**
   * Declared with the TouchImageView type rather than ImageView, so callers can use its own
   * methods without casting.
   */
  @NonNull
  public final TouchImageView imageToPreview;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView mediaItemSerialNumberToggle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titlePlay;

  @NonNull
  public final LinearLayout trimButtons;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final FrameLayout videoToPreview;

  /**
   * Private, so only bind can create a binding, and only after every lookup has succeeded.
   */
  private ActivitySelectSingleMediaItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView back, @NonNull LinearLayout contentTitle,
      @NonNull TouchImageView imageToPreview, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView mediaItemSerialNumberToggle, @NonNull LinearLayout titleLayout,
      @NonNull TextView titlePlay, @NonNull LinearLayout trimButtons, @NonNull TextView tvEdit,
      @NonNull FrameLayout videoToPreview) {
    this.rootView = rootView;
    this.back = back;
    this.contentTitle = contentTitle;
    this.imageToPreview = imageToPreview;
    this.ivEdit = ivEdit;
    this.mediaItemSerialNumberToggle = mediaItemSerialNumberToggle;
    this.titleLayout = titleLayout;
    this.titlePlay = titlePlay;
    this.trimButtons = trimButtons;
    this.tvEdit = tvEdit;
    this.videoToPreview = videoToPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSingleMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSingleMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind sees a standalone root. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_single_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSingleMediaItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that a break names the failing view. back is checked
    // first and video_to_preview last.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_title;
      LinearLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      // The element under image_to_preview must be a TouchImageView or a subclass. A plain
      // ImageView there makes this assignment throw ClassCastException rather than the
      // missing-view error.
      TouchImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.media_item_serial_number_toggle;
      // Required like every other child, so a layout without media_item_serial_number_toggle makes
      // bind throw here.
      AppCompatImageView mediaItemSerialNumberToggle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemSerialNumberToggle == null) {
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

      id = R.id.trim_buttons;
      LinearLayout trimButtons = ViewBindings.findChildViewById(rootView, id);
      if (trimButtons == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.video_to_preview;
      FrameLayout videoToPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoToPreview == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root cast assumes the layout's top
      // element is a LinearLayout.
      return new ActivitySelectSingleMediaItemBinding((LinearLayout) rootView, back, contentTitle,
          imageToPreview, ivEdit, mediaItemSerialNumberToggle, titleLayout, titlePlay, trimButtons,
          tvEdit, videoToPreview);
    }
    // Converts the failing id to its package:id/entry name. For example, a missing trim_buttons
    // view yields a message ending in id/trim_buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
