/*
 * Holds the five required views of the fragment_draft_or_work layout, a RecyclerView, an
 * ImageView, a LinearLayout and two TextViews, under a FrameLayout root. Callers get an instance
 * from the three-argument inflate or from bind on an existing root. Both paths run the same
 * ordered lookups and throw on the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class FragmentDraftOrWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgNoData;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView rlCreateNow;

  @NonNull
  public final LinearLayout rlNoData;

  @NonNull
  public final TextView txtNoData;

  private FragmentDraftOrWorkBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgNoData, @NonNull RecyclerView recycler,
      @NonNull TextView rlCreateNow, @NonNull LinearLayout rlNoData,
      @NonNull TextView txtNoData) {
    this.rootView = rootView;
    this.imgNoData = imgNoData;
    this.recycler = recycler;
    this.rlCreateNow = rlCreateNow;
    this.rlNoData = rlNoData;
    this.txtNoData = txtNoData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDraftOrWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the root joins it through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_draft_or_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftOrWorkBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in the order img_no_data, recycler, rl_create_now, rl_no_data,
    // txt_no_data; a break leaves id on the first one missing.
    missingId: {
      id = R.id.img_no_data;
      ImageView imgNoData = ViewBindings.findChildViewById(rootView, id);
      if (imgNoData == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_create_now;
      TextView rlCreateNow = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateNow == null) {
        break missingId;
      }

      id = R.id.rl_no_data;
      LinearLayout rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }

      id = R.id.txt_no_data;
      TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
      if (txtNoData == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDraftOrWorkBinding((FrameLayout) rootView, imgNoData, recycler,
          rlCreateNow, rlNoData, txtNoData);
    }
    // For a missing recycler, for example, the message ends in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
