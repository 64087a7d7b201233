/*
 * Binds transition_bottom_select_layout, a ConstraintLayout holding a bottom RecyclerView, a none
 * image, a RangeDurationSeekBar, a Material TabLayout and two TextViews. inflate always routes to
 * bind, which looks the six children up by id and returns a binding only when every one is
 * present; otherwise it throws with the first missing id's resource name. The fields are final and
 * public, so callers read the views straight off the binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar;

import photo.music.video.maker.slideshow.R;

public final class TransitionBottomSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final AppCompatImageView noneImage;

  @NonNull
  public final RangeDurationSeekBar zoomSeekBar;

  @NonNull
  public final TabLayout themeTab;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final TextView seekText;

  private TransitionBottomSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomRecyclerView, @NonNull AppCompatImageView noneImage,
      @NonNull RangeDurationSeekBar zoomSeekBar, @NonNull TabLayout themeTab,
      @NonNull TextView durationValue, @NonNull TextView seekText) {
    this.rootView = rootView;
    this.bottomRecyclerView = bottomRecyclerView;
    this.noneImage = noneImage;
    this.zoomSeekBar = zoomSeekBar;
    this.themeTab = themeTab;
    this.durationValue = durationValue;
    this.seekText = seekText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitionBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching, so the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransitionBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // expects; attaching is done separately by addView when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.transition_bottom_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransitionBottomSelectLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // The order here fixes which id is reported: with bottom_recyclerview and iv_none found but
      // sb_zoom missing, the break leaves id at R.id.sb_zoom and theme_tab, tv_duration_value and
      // tv_sb are not looked up.
      id = R.id.bottom_recyclerview;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_none;
      AppCompatImageView noneImage = ViewBindings.findChildViewById(rootView, id);
      if (noneImage == null) {
        break missingId;
      }

      id = R.id.sb_zoom;
      RangeDurationSeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      id = R.id.theme_tab;
      TabLayout themeTab = ViewBindings.findChildViewById(rootView, id);
      if (themeTab == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.tv_sb;
      TextView seekText = ViewBindings.findChildViewById(rootView, id);
      if (seekText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all children are found, so a wrongly typed
      // root with a missing child reports the missing id first.
      return new TransitionBottomSelectLayoutBinding((ConstraintLayout) rootView,
          bottomRecyclerView, noneImage, zoomSeekBar, themeTab, durationValue, seekText);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
