/*
 * Gives typed access to the two child views of the bottom_edit_photo_layout layout, a RecyclerView
 * and a TabLayout, under a LinearLayout root. inflate builds the tree and passes its root to bind;
 * bind looks up both ids in order and throws an exception naming the first one it cannot find.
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

import com.google.android.material.tabs.TabLayout;

import photo.music.video.maker.slideshow.R;

public final class BottomEditPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bottomRecyclerview;

  @NonNull
  public final TabLayout editTabs;

  private BottomEditPhotoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bottomRecyclerview, @NonNull TabLayout editTabs) {
    this.rootView = rootView;
    this.bottomRecyclerview = bottomRecyclerview;
    this.editTabs = editTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomEditPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; false keeps the returned view the layout's own root,
    // and attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.bottom_edit_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomEditPhotoLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom_recyclerview;
      RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerview == null) {
        break missingId;
      }

      id = R.id.edit_tabs;
      TabLayout editTabs = ViewBindings.findChildViewById(rootView, id);
      if (editTabs == null) {
        break missingId;
      }

      return new BottomEditPhotoLayoutBinding((LinearLayout) rootView, bottomRecyclerview,
          editTabs);
    }
    // Reached only through a break, so id names the missing view: bottom_recyclerview if that
    // check failed, otherwise edit_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
