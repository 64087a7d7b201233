/*
 * Gives typed references to three views of the fragment_gallery_sticker_layout layout, an
 * AppCompatImageView, a LinearLayout and an EmptyRecyclerView, under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind searches for iv_add_gallery, ll_empty and
 * rc_sticker_gallery in that order, and constructs the binding only when all three exist.
 * Otherwise it throws, naming the first absent ID.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentGalleryStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddGallery;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * The search result is cast to EmptyRecyclerView, so the layout must declare that class at
   * rc_sticker_gallery; a view of an unrelated class fails with ClassCastException.
   */
  @NonNull
  public final EmptyRecyclerView rcStickerGallery;

  /**
   * Private, so instances come only from bind, after all three searches succeed; every field is
   * therefore non-null.
   */
  private FragmentGalleryStickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAddGallery, @NonNull LinearLayout llEmpty,
      @NonNull EmptyRecyclerView rcStickerGallery) {
    this.rootView = rootView;
    this.ivAddGallery = ivAddGallery;
    this.llEmpty = llEmpty;
    this.rcStickerGallery = rcStickerGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand, so the returned binding's root is the
    // layout's own top view; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gallery_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's ID.
    int id;
    // Worked case: if ll_empty is absent, iv_add_gallery is found first. The block is left with id
    // equal to R.id.ll_empty, rc_sticker_gallery is never searched, and the message names
    // ll_empty.
    missingId: {
      id = R.id.iv_add_gallery;
      AppCompatImageView ivAddGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivAddGallery == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rc_sticker_gallery;
      EmptyRecyclerView rcStickerGallery = ViewBindings.findChildViewById(rootView, id);
      if (rcStickerGallery == null) {
        break missingId;
      }

      // rootView is cast only here, after all searches, so a non-ConstraintLayout root throws
      // ClassCastException even when all three children exist.
      return new FragmentGalleryStickerLayoutBinding((ConstraintLayout) rootView, ivAddGallery,
          llEmpty, rcStickerGallery);
    }
    // Reached only through a break; getResourceName turns the ID left in id into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
