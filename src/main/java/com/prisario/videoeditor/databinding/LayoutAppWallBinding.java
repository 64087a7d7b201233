/*
 * Binds a layout whose root is an AppWallView and that has no child references, so bind only casts
 * and wraps the root.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.AppWallView;

public final class LayoutAppWallBinding implements ViewBinding {
  @NonNull
  private final AppWallView root;

  private LayoutAppWallBinding(@NonNull AppWallView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public AppWallView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutAppWallBinding bind(@NonNull View rootView) {
    // Fails with a message naming the parameter before the cast, since the @NonNull annotation
    // alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutAppWallBinding((AppWallView) rootView);
  }
}
