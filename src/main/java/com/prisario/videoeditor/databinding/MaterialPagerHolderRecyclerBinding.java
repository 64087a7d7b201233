/*
 * Binds a layout whose root is itself a NestScrollVerticalRecyclerView with no child views to look
 * up, so bind only checks and casts the given view.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

public final class MaterialPagerHolderRecyclerBinding implements ViewBinding {
  @NonNull
  private final NestScrollVerticalRecyclerView rootView;

  private MaterialPagerHolderRecyclerBinding(@NonNull NestScrollVerticalRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestScrollVerticalRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialPagerHolderRecyclerBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message "rootView"; a view that is not a
    // NestScrollVerticalRecyclerView throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MaterialPagerHolderRecyclerBinding((NestScrollVerticalRecyclerView) rootView);
  }
}
