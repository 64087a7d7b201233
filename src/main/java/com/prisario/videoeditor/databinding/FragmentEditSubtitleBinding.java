/*
 * Gives typed references to the views of the fragment_edit_subtitle layout. inflate builds the
 * tree and passes its root to bind. bind searches for nine required children by ID in a fixed
 * order and only then calls the private constructor. Several IDs here also appear in the sticker
 * binding (add_btn, bt_save, custom_toolbar_layout, mPreview, preview_play, sticker_view). Because
 * R.id values are shared by name, renaming one of those IDs changes both bindings' searches. A
 * missing child makes bind throw, naming the first missing ID.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.HeighChangeLayout;
import com.prisario.videoeditor.view.sticker.StickerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentEditSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final AppCompatImageView btSave;

  @NonNull
  public final Toolbar customToolbarLayout;

  /**
   * The search result is cast to HeighChangeLayout, so the view with ll_subtitle_style must be
   * declared as that class or bind throws ClassCastException.
   */
  @NonNull
  public final HeighChangeLayout llSubtitleStyle;

  @NonNull
  public final MyPlayPreviewView mPreview;

  @NonNull
  public final AppCompatImageView previewPlay;

  /**
   * Set from rootView itself rather than by ID search, so it refers to the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final MediaPreviewView subtitleMediaPreview;

  @NonNull
  public final AppCompatImageView timeLineSubtitle;

  /**
   * Private, so only bind constructs this. Four parameters are AppCompatImageView and two are
   * ConstraintLayout, so the call in bind must keep this exact order or fields get the wrong
   * views.
   */
  private FragmentEditSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addBtn, @NonNull AppCompatImageView btSave,
      @NonNull Toolbar customToolbarLayout, @NonNull HeighChangeLayout llSubtitleStyle,
      @NonNull MyPlayPreviewView mPreview, @NonNull AppCompatImageView previewPlay,
      @NonNull ConstraintLayout root, @NonNull StickerView stickerView,
      @NonNull MediaPreviewView subtitleMediaPreview, @NonNull AppCompatImageView timeLineSubtitle) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.btSave = btSave;
    this.customToolbarLayout = customToolbarLayout;
    this.llSubtitleStyle = llSubtitleStyle;
    this.mPreview = mPreview;
    this.previewPlay = previewPlay;
    this.root = root;
    this.stickerView = stickerView;
    this.subtitleMediaPreview = subtitleMediaPreview;
    this.timeLineSubtitle = timeLineSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent by hand, so bind always receives
    // the layout's own top view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's ID.
    int id;
    // Lookup order decides what the error reports: if both bt_save and sticker_view are missing,
    // only bt_save is named, because the block is left at the first failure.
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.bt_save;
      AppCompatImageView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      Toolbar customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ll_subtitle_style;
      HeighChangeLayout llSubtitleStyle = ViewBindings.findChildViewById(rootView, id);
      if (llSubtitleStyle == null) {
        break missingId;
      }

      id = R.id.mPreview;
      MyPlayPreviewView mPreview = ViewBindings.findChildViewById(rootView, id);
      if (mPreview == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      // The root cast happens between searches, so a root that is not a ConstraintLayout throws
      // ClassCastException after six searches and before the last three run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.subtitle_media_preview;
      MediaPreviewView subtitleMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleMediaPreview == null) {
        break missingId;
      }

      id = R.id.time_line_subtitle;
      AppCompatImageView timeLineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (timeLineSubtitle == null) {
        break missingId;
      }

      // Built only when all nine searches found a view; casting rootView again here cannot fail
      // after the earlier cast succeeded.
      return new FragmentEditSubtitleBinding((ConstraintLayout) rootView, addBtn, btSave,
          customToolbarLayout, llSubtitleStyle, mPreview, previewPlay, root, stickerView,
          subtitleMediaPreview, timeLineSubtitle);
    }
    // Runs only after a break. getResourceName gives the readable name of the ID still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
