/*
 * Gives callers typed references to the views of the history-sticker layout: the root frame, an
 * empty-state text view and the list. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each child in a fixed order and builds the instance only when every
 * lookup succeeds.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentHistoryStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final EmptyRecyclerView historyStickerRecycler;

  /**
   * Private, so the only way to get an instance is through bind, after both children were found
   * non-null.
   */
  private FragmentHistoryStickerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyView, @NonNull EmptyRecyclerView historyStickerRecycler) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.historyStickerRecycler = historyStickerRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentHistoryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while attaching is done separately below.
    // This keeps root as the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_history_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryStickerLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.history_sticker_recycler;
      EmptyRecyclerView historyStickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyStickerRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHistoryStickerLayoutBinding((FrameLayout) rootView, emptyView,
          historyStickerRecycler);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // if the text view is present but the list is absent, the message names
    // history_sticker_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
