/*
 * Holds an ImageView root and returns it from getRoot to satisfy ViewBinding; no child views are
 * declared.
 */
package com.prisario.videoeditor.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutShowHideSerachTagBinding implements ViewBinding {
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
