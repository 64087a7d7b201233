/*
 * Inflates the add-doodle screen and holds typed references to its root LinearLayout and eleven
 * looked-up children, such as undo and resume controls, a pager, a tab layout and a doodle
 * container. Both inflate overloads funnel into bind. bind searches the root's descendants by id
 * in a fixed order and builds the holder only if every lookup succeeds. The first id not found
 * ends the search and is reported in a NullPointerException. The root is also exposed a second
 * time through a public field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityAddDoodleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final TextView tvUndo;

  @NonNull
  public final CustomToolbarLayout titleBar;

  @NonNull
  public final AppCompatImageView ivResume;

  @NonNull
  public final AppCompatImageView ivUndo;

  @NonNull
  public final LinearLayout doodleOperateLayout;

  @NonNull
  public final LinearLayout llResume;

  @NonNull
  public final LinearLayout llUndo;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Same object as rootView, made public because rootView itself is private. getRoot returns the
   * same instance.
   */
  @NonNull
  public final LinearLayout rootCopy;

  @NonNull
  public final RelativeLayout doodleContainer;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  /**
   * Parameters are stored under different field names: resumeButton becomes tvResume,
   * toolbarLayout becomes titleBar, and doodleLayout becomes doodleContainer. Keep this mapping
   * when adding or renaming views.
   */
  private ActivityAddDoodleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resumeButton, @NonNull TextView undoButton,
      @NonNull CustomToolbarLayout toolbarLayout, @NonNull AppCompatImageView resumeImage,
      @NonNull AppCompatImageView undoImage, @NonNull LinearLayout doodleOperateLayout,
      @NonNull LinearLayout resumeLayout, @NonNull LinearLayout undoLayout,
      @NonNull CustomViewPager pager, @NonNull LinearLayout rootCopy,
      @NonNull RelativeLayout doodleLayout, @NonNull ToastDisableTabLayout tabLayout) {
    this.rootView = rootView;
    this.tvResume = resumeButton;
    this.tvUndo = undoButton;
    this.titleBar = toolbarLayout;
    this.ivResume = resumeImage;
    this.ivUndo = undoImage;
    this.doodleOperateLayout = doodleOperateLayout;
    this.llResume = resumeLayout;
    this.llUndo = undoLayout;
    this.viewPager = pager;
    this.rootCopy = rootCopy;
    this.doodleContainer = doodleLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the parent only provides layout params. When
    // attachToParent is true, addView attaches the view instead, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_add_doodle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDoodleLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A null lookup breaks to the throw with id still set to the failed id. For example, if
    // ll_undo is missing, the lookups for btn_resume through ll_resume succeed, id stays
    // R.id.ll_undo, and the message names that id.
    missingId: {
      id = R.id.btn_resume;
      TextView resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      TextView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.img_resume;
      AppCompatImageView resumeImage = ViewBindings.findChildViewById(rootView, id);
      if (resumeImage == null) {
        break missingId;
      }

      id = R.id.img_undo;
      AppCompatImageView undoImage = ViewBindings.findChildViewById(rootView, id);
      if (undoImage == null) {
        break missingId;
      }

      id = R.id.ll_doodle_operate;
      LinearLayout doodleOperateLayout = ViewBindings.findChildViewById(rootView, id);
      if (doodleOperateLayout == null) {
        break missingId;
      }

      id = R.id.ll_resume;
      LinearLayout resumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (resumeLayout == null) {
        break missingId;
      }

      id = R.id.ll_undo;
      LinearLayout undoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it can never be the missing id. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootCopy = (LinearLayout) rootView;

      id = R.id.rl_doodle;
      RelativeLayout doodleLayout = ViewBindings.findChildViewById(rootView, id);
      if (doodleLayout == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Five are LinearLayouts (including
      // the root), two are TextViews and two are AppCompatImageViews, so a swapped pair would
      // still compile.
      return new ActivityAddDoodleLayoutBinding((LinearLayout) rootView, resumeButton, undoButton,
          toolbarLayout, resumeImage, undoImage, doodleOperateLayout, resumeLayout, undoLayout,
          pager, rootCopy, doodleLayout, tabLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
