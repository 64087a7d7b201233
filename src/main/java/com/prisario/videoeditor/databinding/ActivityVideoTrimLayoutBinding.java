/*
 * Gives typed access to the views of the activity_video_trim_layout layout, including a toolbar, a
 * RecyclerView, a CoordinatorLayout, a CardView, a Guideline and several text and image views.
 * Trees come from an inflate overload, which passes the new root to bind, or from a direct bind
 * call. bind looks up twenty views by id in a fixed order and constructs the instance only if
 * every one is present. The first absent id stops binding with an exception naming it. The subtree
 * under ll_folder is wrapped in a nested SelectFolderLayoutBinding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class ActivityVideoTrimLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; unlike rlContainer it is the root itself.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addClipTip;

  @NonNull
  public final TextView buttonNext;

  @NonNull
  public final CardView cvPemission;

  @NonNull
  public final TextView dragTip;

  @NonNull
  public final ConstraintLayout dragView;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final ImageView imageToPreview;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPermission;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Nested binding over the subtree found under ll_folder, letting callers reach that subtree's
   * views through one object.
   */
  @NonNull
  public final SelectFolderLayoutBinding llFolder;

  /**
   * A ConstraintLayout Guideline, which positions other views and draws nothing itself.
   */
  @NonNull
  public final Guideline navigationBarLine;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Found by id below the root, so it is a separate view from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final CoordinatorLayout slideuppannel;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView textNum;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout videoToPreview;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private ActivityVideoTrimLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addClipTip, @NonNull TextView buttonNext, @NonNull CardView cvPemission,
      @NonNull TextView dragTip, @NonNull ConstraintLayout dragView,
      @NonNull AppCompatImageView imageDirect, @NonNull ImageView imageToPreview,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivPermission,
      @NonNull LinearLayout llContainer, @NonNull SelectFolderLayoutBinding llFolder,
      @NonNull Guideline navigationBarLine, @NonNull RecyclerView recycler,
      @NonNull FrameLayout rlContainer, @NonNull CoordinatorLayout slideuppannel,
      @NonNull Space space, @NonNull AppCompatTextView textNum, @NonNull AppCompatTextView textView,
      @NonNull Toolbar toolbar, @NonNull FrameLayout videoToPreview) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.buttonNext = buttonNext;
    this.cvPemission = cvPemission;
    this.dragTip = dragTip;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.imageToPreview = imageToPreview;
    this.ivClear = ivClear;
    this.ivPermission = ivPermission;
    this.llContainer = llContainer;
    this.llFolder = llFolder;
    this.navigationBarLine = navigationBarLine;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.slideuppannel = slideuppannel;
    this.space = space;
    this.textNum = textNum;
    this.textView = textView;
    this.toolbar = toolbar;
    this.videoToPreview = videoToPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's layout params, and false makes inflate return the layout's own
    // root for bind; attaching, if asked, is done below.
    View root = inflater.inflate(R.layout.activity_video_trim_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTrimLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_clip_tip;
      // findChildViewById searches below rootView; a match of another class throws
      // ClassCastException on assignment instead of reaching the null check, and the ordered
      // checks mean only the first missing id is ever reported.
      TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
      if (addClipTip == null) {
        break missingId;
      }

      id = R.id.button_next;
      TextView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.cv_pemission;
      CardView cvPemission = ViewBindings.findChildViewById(rootView, id);
      if (cvPemission == null) {
        break missingId;
      }

      id = R.id.drag_tip;
      TextView dragTip = ViewBindings.findChildViewById(rootView, id);
      if (dragTip == null) {
        break missingId;
      }

      id = R.id.drag_view;
      ConstraintLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.image_to_preview;
      ImageView imageToPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageToPreview == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      AppCompatImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The include root is looked up as a plain View because it is handed to the nested binding
      // rather than stored.
      id = R.id.ll_folder;
      View llFolder = ViewBindings.findChildViewById(rootView, id);
      if (llFolder == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so SelectFolderLayoutBinding.bind is never
      // handed a missing view.
      SelectFolderLayoutBinding binding_llFolder = SelectFolderLayoutBinding.bind(llFolder);

      id = R.id.navigation_bar_line;
      Guideline navigationBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarLine == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_container;
      FrameLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideuppannel = ViewBindings.findChildViewById(rootView, id);
      if (slideuppannel == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.text_num;
      AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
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

      // Last of the twenty lookups; once it passes, every field the constructor needs is non-null.
      id = R.id.video_to_preview;
      FrameLayout videoToPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoToPreview == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a FrameLayout fails
      // with ClassCastException only once every child was found.
      return new ActivityVideoTrimLayoutBinding((FrameLayout) rootView, addClipTip, buttonNext,
          cvPemission, dragTip, dragView, imageDirect, imageToPreview, ivClear, ivPermission,
          llContainer, binding_llFolder, navigationBarLine, recycler, rlContainer, slideuppannel,
          space, textNum, textView, toolbar, videoToPreview);
    }
    // Reached only through a break: id still holds the id that found nothing, for example
    // R.id.recycler when no view has it, and getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
