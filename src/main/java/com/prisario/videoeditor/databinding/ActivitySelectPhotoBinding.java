/*
 * Binds the activity_select_photo layout, which has a FrameLayout root, to typed fields for eight
 * views: a CardView, two AppCompatImageViews, a FrameLayout, an ImageView, a LinearLayout, an
 * AppCompatTextView and a Toolbar. It also holds a nested binding for an included layout. inflate
 * always ends in bind, which resolves ids in a fixed order and throws on the first one missing.
 * The included subtree is not kept as a raw view: bind passes it to SelectFolderLayoutBinding.bind
 * and stores the result, so callers reach its children through selectFolderLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class ActivitySelectPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvPermission;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView imageToPreview;

  /**
   * A nested binding object rather than a View. The included layout's children are reached through
   * this binding, not through fields of this class.
   */
  @NonNull
  public final SelectFolderLayoutBinding selectFolderLayout;

  @NonNull
  public final AppCompatImageView ivPermission;

  /**
   * Looked up right after ivPermission, and both are required. A layout without
   * iv_close_permission makes bind throw with that name in the message.
   */
  @NonNull
  public final AppCompatImageView ivClosePermission;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvPermission, @NonNull FrameLayout flContainer,
      @NonNull ImageView imageToPreview, @NonNull SelectFolderLayoutBinding selectFolderLayout,
      @NonNull AppCompatImageView ivPermission, @NonNull AppCompatImageView ivClosePermission,
      @NonNull LinearLayout llContainer,
      @NonNull AppCompatTextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cvPermission = cvPermission;
    this.flContainer = flContainer;
    this.imageToPreview = imageToPreview;
    this.selectFolderLayout = selectFolderLayout;
    this.ivPermission = ivPermission;
    this.ivClosePermission = ivClosePermission;
    this.llContainer = llContainer;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand afterwards. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_select_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPhotoBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message after the block names the first one that
    // failed, starting with cv_pemission.
    int id;
    missingId: {
      id = R.id.cv_pemission;
      CardView cvPermission = ViewBindings.findChildViewById(rootView, id);
      if (cvPermission == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      // The include's id comes from the ConstraintLayout library's R class, not the app's R, and
      // the lookup matches on that int value alone.
      id = androidx.constraintlayout.widget.R.id.included;
      View selectFolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectFolderLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found, before iv_permission and the
      // later ids are checked.
      SelectFolderLayoutBinding binding_selectFolderLayout = SelectFolderLayoutBinding.bind(selectFolderLayout);

      id = R.id.iv_permission;
      AppCompatImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.iv_close_permission;
      AppCompatImageView ivClosePermission = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePermission == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight views and the nested binding exist. The root cast assumes a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivitySelectPhotoBinding((FrameLayout) rootView, cvPermission, flContainer,
          imageToPreview, binding_selectFolderLayout, ivPermission, ivClosePermission, llContainer,
          textView, toolbar);
    }
    // Builds the message from the full package:id/entry name of whichever id caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
