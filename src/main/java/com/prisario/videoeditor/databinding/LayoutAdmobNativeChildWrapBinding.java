/*
 * Exposes a ConstraintLayout as the ViewBinding root through getRoot and holds no references to
 * any of its child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAdmobNativeChildWrapBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
