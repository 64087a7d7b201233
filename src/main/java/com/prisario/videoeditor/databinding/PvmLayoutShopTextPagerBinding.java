/*
 * Implements ViewBinding for a layout rooted in the app's NestScrollLinearLayout, and getRoot
 * returns that root with its concrete type kept.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollLinearLayout;

public final class PvmLayoutShopTextPagerBinding implements ViewBinding {
  @NonNull
  private NestScrollLinearLayout rootView;

  @Override
  @NonNull
  public NestScrollLinearLayout getRoot() {
    return rootView;
  }
}
