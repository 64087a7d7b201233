/*
 * Binds the activity_select_clip layout, which has a FrameLayout root, to typed references for
 * twenty-two child views, among them a CardView, a RecyclerView, a CoordinatorLayout, a Toolbar, a
 * Guideline and two preview views. Besides one field per looked-up view, the constructor fills
 * thirteen more fields that point at those same view objects, so several fields share one view.
 * For example, dragTip alone backs clipHeader, selectedCount and tipLayout, and changing text or
 * visibility through any of them changes it for all. inflate always hands off to bind, which
 * checks ids in a fixed order and throws on the first one it cannot find.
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

public final class ActivitySelectClipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Also reachable as emptyHint and emptyTip. All three fields refer to the single view found
   * under add_clip_tip.
   */
  @NonNull
  public final TextView addClipTip;

  @NonNull
  public final TextView buttonNext;

  @NonNull
  public final CardView cvPermission;

  /**
   * Shared with clipHeader, selectedCount and tipLayout, so text set through selectedCount is also
   * what clipHeader and tipLayout show.
   */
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
  public final AppCompatImageView ivVisibleMode;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llFolder;

  /**
   * A Guideline is a View subclass, so bind looks it up by id like the other children, and the
   * layout must contain it or bind throws.
   */
  @NonNull
  public final Guideline navigationBarLine;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final CoordinatorLayout slideUpPanel;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView textNum;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoToPreview;

  // The picker also reads these views under the names of their roles: the empty tip, the clip
  // strip and its drag header, the Next button, the folder title and arrow, the clear and menu
  // icons, the count text, and the clip title.
  @NonNull
  public final TextView emptyHint;

  /**
   * Same object as emptyHint and addClipTip, because bind performs no lookup of its own for it.
   */
  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final RecyclerView clipRecycler;

  @NonNull
  public final TextView clipHeader;

  @NonNull
  public final TextView selectedCount;

  /**
   * The third field backed by dragTip, after clipHeader and selectedCount, so it is a TextView
   * rather than a container.
   */
  @NonNull
  public final TextView tipLayout;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView folderTitle;

  /**
   * Points at the view found under iv_visible_mode, not at a separate view.
   */
  @NonNull
  public final AppCompatImageView arrowIcon;

  /**
   * Points at the view found under image_direct.
   */
  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatImageView clearIcon;

  /**
   * Same AppCompatTextView as textNum. In the same way, tvTitleClip below is the view stored in
   * textView.
   */
  @NonNull
  public final AppCompatTextView selectTip;

  @NonNull
  public final AppCompatTextView tvTitleClip;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivitySelectClipBinding(@NonNull FrameLayout rootView, @NonNull TextView addClipTip,
      @NonNull TextView buttonNext, @NonNull CardView cvPermission, @NonNull TextView dragTip,
      @NonNull ConstraintLayout dragView, @NonNull AppCompatImageView imageDirect,
      @NonNull ImageView imageToPreview, @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivPermission, @NonNull AppCompatImageView ivVisibleMode,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llFolder,
      @NonNull Guideline navigationBarLine, @NonNull RecyclerView recycler,
      @NonNull FrameLayout rlContainer, @NonNull CoordinatorLayout slideUpPanel,
      @NonNull Space space, @NonNull AppCompatTextView textNum, @NonNull AppCompatTextView textView,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull FrameLayout videoToPreview) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.buttonNext = buttonNext;
    this.cvPermission = cvPermission;
    this.dragTip = dragTip;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.imageToPreview = imageToPreview;
    this.ivClear = ivClear;
    this.ivPermission = ivPermission;
    this.ivVisibleMode = ivVisibleMode;
    this.llContainer = llContainer;
    this.llFolder = llFolder;
    this.navigationBarLine = navigationBarLine;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.slideUpPanel = slideUpPanel;
    this.space = space;
    this.textNum = textNum;
    this.textView = textView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.videoToPreview = videoToPreview;
    // No new views are stored from here on. Each of the thirteen fields below is given a parameter
    // already kept above, so they add no lookups and none can be null.
    this.emptyHint = addClipTip;
    this.emptyTip = addClipTip;
    this.clipRecycler = recycler;
    this.clipHeader = dragTip;
    this.selectedCount = dragTip;
    this.tipLayout = dragTip;
    this.nextButton = buttonNext;
    this.folderTitle = tvTitle;
    this.arrowIcon = ivVisibleMode;
    this.menuIcon = imageDirect;
    this.clearIcon = ivClear;
    this.selectTip = textNum;
    this.tvTitleClip = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectClipBinding bind(@NonNull View rootView) {
    // Records the current id so the code after the labelled block can report exactly which lookup
    // failed. Lookups follow the constructor's parameter order, so add_clip_tip is checked first
    // and video_to_preview last.
    int id;
    missingId: {
      id = R.id.add_clip_tip;
      TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
      if (addClipTip == null) {
        break missingId;
      }

      id = R.id.button_next;
      TextView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // ActivitySelectPhotoBinding looks up its CardView under the same cv_pemission entry.
      id = R.id.cv_pemission;
      CardView cvPermission = ViewBindings.findChildViewById(rootView, id);
      if (cvPermission == null) {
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

      id = R.id.iv_visible_mode;
      AppCompatImageView ivVisibleMode = ViewBindings.findChildViewById(rootView, id);
      if (ivVisibleMode == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_folder;
      LinearLayout llFolder = ViewBindings.findChildViewById(rootView, id);
      if (llFolder == null) {
        break missingId;
      }

      id = R.id.navigation_bar_line;
      Guideline navigationBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarLine == null) {
        break missingId;
      }

      // The view found here is stored twice, as recycler and as clipRecycler.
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

      // If the view under slideuppannel is some other ViewGroup, the generic result fails its cast
      // and a ClassCastException is thrown instead of the missing-view error.
      id = R.id.slideuppannel;
      CoordinatorLayout slideUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slideUpPanel == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_to_preview;
      FrameLayout videoToPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoToPreview == null) {
        break missingId;
      }

      // Reached only with all twenty-two views non-null. The root must be a FrameLayout, or the
      // cast throws ClassCastException.
      return new ActivitySelectClipBinding((FrameLayout) rootView, addClipTip, buttonNext,
          cvPermission, dragTip, dragView, imageDirect, imageToPreview, ivClear, ivPermission,
          ivVisibleMode, llContainer, llFolder, navigationBarLine, recycler, rlContainer,
          slideUpPanel, space, textNum, textView, toolbar, tvTitle, videoToPreview);
    }
    // Runs only after a break. For example, if only R.id.toolbar had no matching view, the message
    // ends with the package:id/toolbar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
