/*
 * Gives typed references to the views of the fragment_edit_sticker layout, along the same
 * inflate-then-bind path. inflate builds the tree; bind searches for eight required children by ID
 * in a fixed order, then calls the private constructor. The root field is not searched for: it is
 * the top-level ConstraintLayout itself, so root and getRoot() return the same object. A missing
 * child makes bind throw with the first missing ID in search order, so no binding with null fields
 * is returned.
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
import com.prisario.videoeditor.view.sticker.StickerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentEditStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final AppCompatImageView btSave;

  @NonNull
  public final Toolbar customToolbarLayout;

  @NonNull
  public final MyPlayPreviewView mPreview;

  @NonNull
  public final AppCompatImageView previewPlay;

  /**
   * Unlike the other public fields, this one comes from casting rootView rather than from an ID
   * search. It refers to the same object as the private rootView field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MediaPreviewView stickerMediaPreview;

  @NonNull
  public final AppCompatImageView stickerTimeLine;

  @NonNull
  public final StickerView stickerView;

  /**
   * Private, so only bind creates instances. Four parameters are AppCompatImageView and two are
   * ConstraintLayout, so the order must match the call in bind one for one, or views would be
   * silently swapped.
   */
  private FragmentEditStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addBtn, @NonNull AppCompatImageView btSave,
      @NonNull Toolbar customToolbarLayout, @NonNull MyPlayPreviewView mPreview,
      @NonNull AppCompatImageView previewPlay, @NonNull ConstraintLayout root,
      @NonNull MediaPreviewView stickerMediaPreview, @NonNull AppCompatImageView stickerTimeLine,
      @NonNull StickerView stickerView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.btSave = btSave;
    this.customToolbarLayout = customToolbarLayout;
    this.mPreview = mPreview;
    this.previewPlay = previewPlay;
    this.root = root;
    this.stickerMediaPreview = stickerMediaPreview;
    this.stickerTimeLine = stickerTimeLine;
    this.stickerView = stickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added with addView, so the view passed to bind is the layout's
    // own root and not the parent that an attaching inflate would return. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditStickerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's ID.
    int id;
    // Each failed search breaks out of this block with id still holding the ID being searched. For
    // example, a missing mPreview leaves id at R.id.mPreview and skips the remaining four
    // searches.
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

      // root is not searched for, because findChildViewById looks only among the children of
      // rootView. If rootView is not a ConstraintLayout, this cast throws ClassCastException
      // before the last three searches run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sticker_media_preview;
      MediaPreviewView stickerMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerMediaPreview == null) {
        break missingId;
      }

      id = R.id.sticker_time_line;
      AppCompatImageView stickerTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (stickerTimeLine == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      // The second cast is of the same object and cannot fail once the earlier cast succeeded. All
      // eight searched views are non-null by this point.
      return new FragmentEditStickerBinding((ConstraintLayout) rootView, addBtn, btSave,
          customToolbarLayout, mPreview, previewPlay, root, stickerMediaPreview, stickerTimeLine,
          stickerView);
    }
    // Reached only through a break. The resource name makes the error identify which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
