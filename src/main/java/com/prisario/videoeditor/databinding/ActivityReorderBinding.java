/*
 * Binds the activity_reorder layout, which has a LinearLayout root, to typed fields for five
 * children: a TextView tip, a CustomToolbarLayout, a RecyclerView, an inner LinearLayout and a
 * FrameLayout. Both inflate overloads pass the inflated tree to bind. bind resolves all five
 * children by id before building the binding, so every field of a returned instance is set. If the
 * layout lacks any of these ids, bind throws instead of returning a partial binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addClipTip;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout rlContainer;

  @NonNull
  public final FrameLayout rlTips;

  private ActivityReorderBinding(@NonNull LinearLayout rootView, @NonNull TextView addClipTip,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull RecyclerView recycler,
      @NonNull LinearLayout rlContainer, @NonNull FrameLayout rlTips) {
    this.rootView = rootView;
    this.addClipTip = addClipTip;
    this.customToolbarLayout = customToolbarLayout;
    this.recycler = recycler;
    this.rlContainer = rlContainer;
    this.rlTips = rlTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind works on a detached root. When attachToParent is true,
    // the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReorderBinding bind(@NonNull View rootView) {
    // Each step writes id before its lookup. For example, if recycler is absent, the break leaves
    // id at R.id.recycler, and the error names that entry rather than one found earlier.
    int id;
    missingId: {
      id = R.id.add_clip_tip;
      TextView addClipTip = ViewBindings.findChildViewById(rootView, id);
      if (addClipTip == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_container;
      LinearLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      FrameLayout rlTips = ViewBindings.findChildViewById(rootView, id);
      if (rlTips == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast assumes the layout's top element is
      // a LinearLayout and throws ClassCastException otherwise.
      return new ActivityReorderBinding((LinearLayout) rootView, addClipTip, customToolbarLayout,
          recycler, rlContainer, rlTips);
    }
    // Turns the numeric id into its full resource name, in package:id/entry form such as the
    // rl_tips entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
