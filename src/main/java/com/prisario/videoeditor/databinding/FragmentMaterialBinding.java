/*
 * Gives typed access to the material layout: a LinearLayout root, a nested binding for an included
 * pen-size section, and a RecyclerView. inflate hands the inflated root to bind. bind first
 * resolves the include view and delegates its contents to DoodlePensizeFragmentLayoutBinding, then
 * finds the recycler.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class FragmentMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View. Its own fields reach views inside the included layout, and its
   * root is the view found under the include id.
   */
  @NonNull
  public final DoodlePensizeFragmentLayoutBinding pensizeLayout;

  @NonNull
  public final RecyclerView mosaicRecycler;

  private FragmentMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull DoodlePensizeFragmentLayoutBinding pensizeLayout,
      @NonNull RecyclerView mosaicRecycler) {
    this.rootView = rootView;
    this.pensizeLayout = pensizeLayout;
    this.mosaicRecycler = mosaicRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The include tag's id is looked up like any other view. Only after it is found are its
      // inner views resolved by the nested bind call below.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Views inside the included subtree are checked by DoodlePensizeFragmentLayoutBinding.bind,
      // not by this method, and that happens before rv_mosaic is looked up.
      DoodlePensizeFragmentLayoutBinding pensizeLayout = DoodlePensizeFragmentLayoutBinding.bind(include);

      id = R.id.rv_mosaic;
      RecyclerView mosaicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mosaicRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentMaterialBinding((LinearLayout) rootView, pensizeLayout, mosaicRecycler);
    }
    // id is either R.id.include or R.id.rv_mosaic, whichever lookup failed first, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
