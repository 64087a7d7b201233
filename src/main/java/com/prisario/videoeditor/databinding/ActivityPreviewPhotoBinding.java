/*
 * Binds the activity_preview_photo layout to typed fields: image views, a ViewPager2, three
 * LinearLayout containers and two text views. inflate builds the layout without attaching it, adds
 * it to a parent only when asked, and hands the root to bind. bind searches for nine ids in a
 * fixed order. It either returns an instance with all of them set or throws a NullPointerException
 * naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import photo.music.video.maker.slideshow.R;

public final class ActivityPreviewPhotoBinding implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot; bind casts to it only after all nine lookups
   * succeed.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView back;

  public final LinearLayout contentTitle;

  public final ViewPager2 imageToPreview;

  public final AppCompatImageView ivEdit;

  public final AppCompatImageView mediaItemSerialNumberToggle;

  public final LinearLayout titleLayout;

  public final TextView titlePlay;

  public final LinearLayout trimButtons;

  public final TextView tvEdit;

  /**
   * Private and called only from bind, which has already checked every view argument for null.
   */
  private ActivityPreviewPhotoBinding(ConstraintLayout rootView,
      AppCompatImageView back, LinearLayout contentTitle,
      ViewPager2 imageToPreview, AppCompatImageView ivEdit,
      AppCompatImageView mediaItemSerialNumberToggle, LinearLayout titleLayout,
      TextView titlePlay, LinearLayout trimButtons, TextView tvEdit) {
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
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPreviewPhotoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPreviewPhotoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root; parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPreviewPhotoBinding bind(View rootView) {
    int id;
    // findChildViewById searches each child's whole subtree, so a view is found at any depth below
    // the root, not only among its direct children; the root itself is never matched.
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
      ViewPager2 imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.media_item_serial_number_toggle;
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

      // All nine views are non-null here; the cast fails with ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityPreviewPhotoBinding((ConstraintLayout) rootView, back, contentTitle,
          imageToPreview, ivEdit, mediaItemSerialNumberToggle, titleLayout, titlePlay, trimButtons,
          tvEdit);
    }
    // For example, if back and content_title are present but image_to_preview is not, the break
    // leaves id at R.id.image_to_preview and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
