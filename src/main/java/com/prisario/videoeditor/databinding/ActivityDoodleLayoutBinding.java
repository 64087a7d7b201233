/*
 * Inflates the doodle screen and holds typed references to its root LinearLayout and eleven
 * looked-up children. These include a toolbar, a media preview, a sticker view, a play preview, a
 * banner container, and thumbnail and video layouts. Both inflate overloads end in bind, which
 * checks each id among the root's descendants in a fixed order. bind builds the holder only when
 * every child is found. On the first missing id it throws a NullPointerException naming that id.
 * The root is also exposed a second time through the public rootCopy field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;

import photo.music.video.maker.slideshow.R;

public final class ActivityDoodleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final CustomToolbarLayout toolbarLayout;

  @NonNull
  public final MediaPreviewView doodleMediaPreview;

  @NonNull
  public final AppCompatImageView doodleTimeLine;

  @NonNull
  public final LinearLayout thumbnailLayout;

  /**
   * Bound from main_adv_banner_layout, an id that does not match this field's name.
   */
  @NonNull
  public final BannerAdsContainer bannerAdsContainer;

  @NonNull
  public final MyPlayPreviewView preview;

  @NonNull
  public final AppCompatImageView previewPlay;

  /**
   * Same object as rootView, published because rootView is private.
   */
  @NonNull
  public final LinearLayout rootCopy;

  @NonNull
  public final RelativeLayout thumbnailContainer;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final StickerView stickerView;

  /**
   * Thirteen views arrive in a fixed order that bind must follow. There are three
   * AppCompatImageViews, three LinearLayouts (including the root) and two RelativeLayouts, so
   * swapping two of the same type still compiles.
   */
  private ActivityDoodleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addButton, @NonNull CustomToolbarLayout toolbarLayout,
      @NonNull MediaPreviewView doodleMediaPreview, @NonNull AppCompatImageView doodleTimeLine,
      @NonNull LinearLayout thumbnailLayout, @NonNull BannerAdsContainer bannerAdsContainer,
      @NonNull MyPlayPreviewView preview, @NonNull AppCompatImageView previewPlay,
      @NonNull LinearLayout rootCopy, @NonNull RelativeLayout thumbnailContainer,
      @NonNull RelativeLayout videoLayout, @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.toolbarLayout = toolbarLayout;
    this.doodleMediaPreview = doodleMediaPreview;
    this.doodleTimeLine = doodleTimeLine;
    this.thumbnailLayout = thumbnailLayout;
    this.bannerAdsContainer = bannerAdsContainer;
    this.preview = preview;
    this.previewPlay = previewPlay;
    this.rootCopy = rootCopy;
    this.thumbnailContainer = thumbnailContainer;
    this.videoLayout = videoLayout;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to addView when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_doodle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoodleLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A null lookup breaks to the throw with id still set to the failed id. For example, if
    // rl_video is missing, the nine lookups before it pass, id stays R.id.rl_video, and the
    // message names it.
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.doodle_media_preview;
      MediaPreviewView doodleMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (doodleMediaPreview == null) {
        break missingId;
      }

      id = R.id.doodle_time_line;
      AppCompatImageView doodleTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (doodleTimeLine == null) {
        break missingId;
      }

      id = R.id.ll_thumbnail;
      LinearLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer bannerAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdsContainer == null) {
        break missingId;
      }

      id = R.id.preview;
      MyPlayPreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it never triggers a missing-id error. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootCopy = (LinearLayout) rootView;

      id = R.id.rl_thumbnail;
      RelativeLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Last of the eleven lookups, so its failure is reported only after the ten before it have
      // passed.
      id = R.id.stickerview;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // Reached only when every lookup has returned non-null.
      return new ActivityDoodleLayoutBinding((LinearLayout) rootView, addButton, toolbarLayout,
          doodleMediaPreview, doodleTimeLine, thumbnailLayout, bannerAdsContainer, preview,
          previewPlay, rootCopy, thumbnailContainer, videoLayout, stickerView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
