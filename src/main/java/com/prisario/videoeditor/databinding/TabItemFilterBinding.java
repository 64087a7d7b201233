/*
 * Binds the tab_item_filter layout: a FrameLayout root holding a filter LinearLayout, two
 * RecyclerViews, a background image and a back row made of a RelativeLayout and its text. Callers
 * go through inflate, which always ends in bind; bind resolves the six ids in a fixed order and
 * builds the binding only once all are found. Every field is final, so a binding keeps the views
 * found at bind time.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class TabItemFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final RecyclerView filterSetRecyclerView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final RelativeLayout backLayout;

  @NonNull
  public final TextView backText;

  private TabItemFilterBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout filterLayout,
      @NonNull RecyclerView filterRecyclerView, @NonNull RecyclerView filterSetRecyclerView,
      @NonNull AppCompatImageView backgroundImage, @NonNull RelativeLayout backLayout,
      @NonNull TextView backText) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.filterRecyclerView = filterRecyclerView;
    this.filterSetRecyclerView = filterSetRecyclerView;
    this.backgroundImage = backgroundImage;
    this.backLayout = backLayout;
    this.backText = backText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToParent true requires a non-null parent,
    // since addView below is called on it.
    View root = inflater.inflate(R.layout.tab_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemFilterBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss; for example, if filter_layout is
      // found but filter_recyclerview is not, id still holds R.id.filter_recyclerview at the
      // break, so the error names that id and the later four are never checked.
      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_recyclerview;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_set_recyclerview;
      RecyclerView filterSetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterSetRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_back_bg;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast to FrameLayout here, so a
      // different root type throws ClassCastException rather than the missing-view error.
      return new TabItemFilterBinding((FrameLayout) rootView, filterLayout, filterRecyclerView,
          filterSetRecyclerView, backgroundImage, backLayout, backText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
