/*
 * View binding for a layout whose root is an AppWallViewMore. bind casts the given view to that
 * type and wraps it, and getRoot hands it back typed. A null view throws NullPointerException, and
 * a view of another type throws ClassCastException.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.AppWallViewMore;

public final class LayoutMoreGiftBinding implements ViewBinding {
  @NonNull
  private final AppWallViewMore root;

  private LayoutMoreGiftBinding(@NonNull AppWallViewMore root) {
    this.root = root;
  }

  @Override
  @NonNull
  public AppWallViewMore getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMoreGiftBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutMoreGiftBinding((AppWallViewMore) rootView);
  }
}
