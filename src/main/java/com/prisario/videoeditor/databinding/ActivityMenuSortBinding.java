/*
 * Binds the activity_menu_sort layout, whose LinearLayout root holds a CustomToolbarLayout and a
 * RecyclerView. inflate builds the layout unattached and adds it to a parent only when asked, then
 * bind finds both children by id. It throws a NullPointerException naming the first one that is
 * missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityMenuSortBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomToolbarLayout customToolbarLayout;

  public final RecyclerView rvMenuSort;

  private ActivityMenuSortBinding(LinearLayout rootView,
      CustomToolbarLayout customToolbarLayout, RecyclerView rvMenuSort) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.rvMenuSort = rvMenuSort;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMenuSortBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMenuSortBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_menu_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMenuSortBinding bind(View rootView) {
    int id;
    // If custom_toolbar_layout is missing, rv_menu_sort is never searched and the message names
    // custom_toolbar_layout.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_menu_sort;
      RecyclerView rvMenuSort = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuSort == null) {
        break missingId;
      }

      // Both views are non-null here; the cast requires the inflated root to be a LinearLayout.
      return new ActivityMenuSortBinding((LinearLayout) rootView, customToolbarLayout, rvMenuSort);
    }
    // id holds whichever lookup broke out, so the message points at that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
