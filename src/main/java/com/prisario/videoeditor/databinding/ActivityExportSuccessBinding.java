/*
 * Holds typed references to the views of the export-success layout so that callers do not look
 * them up one by one. A caller gets an instance from inflate, which builds the view tree from the
 * layout resource and passes its root to bind, or calls bind on a tree that is already inflated.
 * bind looks up each required child id in a fixed order and passes the results to the private
 * constructor, which stores them in the public final fields. The root must be a LinearLayout, and
 * every listed id must be present, or bind throws and names the first id it failed to find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import photo.music.video.maker.slideshow.R;

/**
 * Implements ViewBinding, so generic code can reach the root view through getRoot without knowing
 * the layout.
 */
public final class ActivityExportSuccessBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is taken from the argument to bind rather than looked up by id,
   * and is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final LinearLayout goHome;

  @NonNull
  public final LinearLayout goHomeTwo;

  @NonNull
  public final ImageView murgeTwoVideoPreview;

  @NonNull
  public final ImageView murgeVideoPreview;

  @NonNull
  public final LinearLayout rlShare;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation changes to every view it
   * references, so one call here shows or hides a whole set of views.
   */
  @NonNull
  public final Group rlShareControl;

  /**
   * Another ConstraintLayout Group. It gathers the views of the second set, the ones whose names
   * end in Two, under one visibility switch.
   */
  @NonNull
  public final Group rlTwo;

  @NonNull
  public final AppCompatImageView saveHome;

  @NonNull
  public final AppCompatImageView saveHomeTwo;

  @NonNull
  public final AppCompatImageView saveTrim;

  @NonNull
  public final AppCompatImageView saveTrimTwo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView shareRecycler;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final LinearLayout trimBtn;

  @NonNull
  public final LinearLayout trimBtnTwo;

  @NonNull
  public final TextView trimOrEdit;

  @NonNull
  public final TextView trimOrEditTwo;

  @NonNull
  public final TextView videoPath;

  @NonNull
  public final AppCompatImageView videoPlay;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final TextView videoTwoPath;

  @NonNull
  public final AppCompatImageView videoTwoPlay;

  @NonNull
  public final TextView videoTwoSize;

  /**
   * Private, so bind is the only way to create an instance, and it runs only after every lookup
   * has returned a non-null view.
   */
  private ActivityExportSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout container,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull LinearLayout goHome,
      @NonNull LinearLayout goHomeTwo, @NonNull ImageView murgeTwoVideoPreview,
      @NonNull ImageView murgeVideoPreview, @NonNull LinearLayout rlShare,
      @NonNull Group rlShareControl, @NonNull Group rlTwo, @NonNull AppCompatImageView saveHome,
      @NonNull AppCompatImageView saveHomeTwo, @NonNull AppCompatImageView saveTrim,
      @NonNull AppCompatImageView saveTrimTwo, @NonNull ScrollView scrollView,
      @NonNull RecyclerView shareRecycler, @NonNull TextView shareText,
      @NonNull LinearLayout trimBtn, @NonNull LinearLayout trimBtnTwo,
      @NonNull TextView trimOrEdit, @NonNull TextView trimOrEditTwo, @NonNull TextView videoPath,
      @NonNull AppCompatImageView videoPlay, @NonNull TextView videoSize,
      @NonNull TextView videoTwoPath, @NonNull AppCompatImageView videoTwoPlay,
      @NonNull TextView videoTwoSize) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.container = container;
    this.customToolbarLayout = customToolbarLayout;
    this.goHome = goHome;
    this.goHomeTwo = goHomeTwo;
    this.murgeTwoVideoPreview = murgeTwoVideoPreview;
    this.murgeVideoPreview = murgeVideoPreview;
    this.rlShare = rlShare;
    this.rlShareControl = rlShareControl;
    this.rlTwo = rlTwo;
    this.saveHome = saveHome;
    this.saveHomeTwo = saveHomeTwo;
    this.saveTrim = saveTrim;
    this.saveTrimTwo = saveTrimTwo;
    this.scrollView = scrollView;
    this.shareRecycler = shareRecycler;
    this.shareText = shareText;
    this.trimBtn = trimBtn;
    this.trimBtnTwo = trimBtnTwo;
    this.trimOrEdit = trimOrEdit;
    this.trimOrEditTwo = trimOrEditTwo;
    this.videoPath = videoPath;
    this.videoPlay = videoPlay;
    this.videoSize = videoSize;
    this.videoTwoPath = videoTwoPath;
    this.videoTwoPlay = videoTwoPlay;
    this.videoTwoSize = videoTwoSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received. This is not constraintRoot, which is a child
    // found by id.
    return rootView;
  }

  @NonNull
  public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached. The caller must add it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent, when given, still supplies layout
    // params, and attaching is done by the addView call below, so a parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_export_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Looks up the children on the new root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView for the id. The later cast throws
   * ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityExportSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A labeled block. Any break jumps past the return to the throw below, so only a tree in which
    // every lookup succeeds yields a binding.
    missingId: {
      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      // This id comes from the Material library's R class, not the app's, so the layout has to use
      // that shared id for the FrameLayout.
      id = com.google.android.material.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.go_home;
      LinearLayout goHome = ViewBindings.findChildViewById(rootView, id);
      if (goHome == null) {
        break missingId;
      }

      id = R.id.go_home_two;
      LinearLayout goHomeTwo = ViewBindings.findChildViewById(rootView, id);
      if (goHomeTwo == null) {
        break missingId;
      }

      id = R.id.murge_two_video_preview;
      ImageView murgeTwoVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (murgeTwoVideoPreview == null) {
        break missingId;
      }

      id = R.id.murge_video_preview;
      ImageView murgeVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (murgeVideoPreview == null) {
        break missingId;
      }

      id = R.id.rl_share;
      LinearLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_share_control;
      Group rlShareControl = ViewBindings.findChildViewById(rootView, id);
      if (rlShareControl == null) {
        break missingId;
      }

      id = R.id.rl_two;
      Group rlTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTwo == null) {
        break missingId;
      }

      id = R.id.save_home;
      AppCompatImageView saveHome = ViewBindings.findChildViewById(rootView, id);
      if (saveHome == null) {
        break missingId;
      }

      id = R.id.save_home_two;
      AppCompatImageView saveHomeTwo = ViewBindings.findChildViewById(rootView, id);
      if (saveHomeTwo == null) {
        break missingId;
      }

      id = R.id.save_trim;
      AppCompatImageView saveTrim = ViewBindings.findChildViewById(rootView, id);
      if (saveTrim == null) {
        break missingId;
      }

      id = R.id.save_trim_two;
      AppCompatImageView saveTrimTwo = ViewBindings.findChildViewById(rootView, id);
      if (saveTrimTwo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_recycler;
      RecyclerView shareRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shareRecycler == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.trim_btn;
      LinearLayout trimBtn = ViewBindings.findChildViewById(rootView, id);
      if (trimBtn == null) {
        break missingId;
      }

      id = R.id.trim_btn_two;
      LinearLayout trimBtnTwo = ViewBindings.findChildViewById(rootView, id);
      if (trimBtnTwo == null) {
        break missingId;
      }

      id = R.id.trimOrEdit;
      TextView trimOrEdit = ViewBindings.findChildViewById(rootView, id);
      if (trimOrEdit == null) {
        break missingId;
      }

      id = R.id.trimOrEdit_two;
      TextView trimOrEditTwo = ViewBindings.findChildViewById(rootView, id);
      if (trimOrEditTwo == null) {
        break missingId;
      }

      id = R.id.video_path;
      TextView videoPath = ViewBindings.findChildViewById(rootView, id);
      if (videoPath == null) {
        break missingId;
      }

      id = R.id.video_play;
      AppCompatImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.video_size;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      id = R.id.video_two_path;
      TextView videoTwoPath = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoPath == null) {
        break missingId;
      }

      id = R.id.video_two_play;
      AppCompatImageView videoTwoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoPlay == null) {
        break missingId;
      }

      id = R.id.video_two_size;
      TextView videoTwoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoTwoSize == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after all child lookups have succeeded.
      return new ActivityExportSuccessBinding((LinearLayout) rootView, constraintRoot, container,
          customToolbarLayout, goHome, goHomeTwo, murgeTwoVideoPreview, murgeVideoPreview, rlShare,
          rlShareControl, rlTwo, saveHome, saveHomeTwo, saveTrim, saveTrimTwo, scrollView,
          shareRecycler, shareText, trimBtn, trimBtnTwo, trimOrEdit, trimOrEditTwo, videoPath,
          videoPlay, videoSize, videoTwoPath, videoTwoPlay, videoTwoSize);
    }
    // Turns the numeric id left over from the failed lookup into its package:type/entry name. If
    // video_size were missing, for example, the message would name the video_size id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
