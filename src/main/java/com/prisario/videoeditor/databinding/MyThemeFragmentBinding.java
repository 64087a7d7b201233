/*
 * Holds the views of the my_theme_fragment layout, whose root is a SwipeRefreshLayout. inflate
 * builds the tree and hands it to bind. bind looks up five children by id and stops at the first
 * absent one with a named exception. The root is exposed twice, as getRoot and as
 * swipeRefreshLayout, so refresh code and generic ViewBinding code share one object.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class MyThemeFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout deleteButton;

  @NonNull
  public final RelativeLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideo;

  @NonNull
  public final TextView okTxt;

  /**
   * bind fetches this field from R.id.recyclerview. Any view with that id must be an
   * EmptyRecyclerView or the cast in bind fails.
   */
  @NonNull
  public final EmptyRecyclerView recyclerView;

  /**
   * Not looked up: bind sets it to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private MyThemeFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout deleteButton, @NonNull RelativeLayout noDataTip,
      @NonNull AppCompatImageView noVideo, @NonNull TextView okTxt,
      @NonNull EmptyRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.noDataTip = noDataTip;
    this.noVideo = noVideo;
    this.okTxt = okTxt;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_theme_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyThemeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, so the error names the first missing id. For example, if
    // no_video is absent, delete_button and no_data_tip pass and no_video is reported.
    missingId: {
      id = R.id.delete_button;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete_button);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      RelativeLayout noDataTip = ViewBindings.findChildViewById(rootView, R.id.no_data_tip);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.no_video;
      AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, R.id.no_video);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.ok_txt;
      TextView okTxt = ViewBindings.findChildViewById(rootView, R.id.ok_txt);
      if (okTxt == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerview);
      if (recyclerView == null) {
        break missingId;
      }

      // No null check is needed, because this is the root cast rather than a search. A root that
      // is not a SwipeRefreshLayout throws ClassCastException here, after all five lookups have
      // succeeded.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new MyThemeFragmentBinding((SwipeRefreshLayout) rootView, deleteButton, noDataTip,
          noVideo, okTxt, recyclerView, swipeRefreshLayout);
    }
    // getResourceName expands the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
