/*
 * Implements ViewBinding with only a root accessor, which returns the private
 * MyParentNestScrollView field. It declares no inflate or bind methods and no child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.twolayerscrollconflict.MyParentNestScrollView;

public final class ActivityGroupThemeBinding implements ViewBinding {
  private MyParentNestScrollView rootView;

  @Override
  public MyParentNestScrollView getRoot() {
    return rootView;
  }
}
