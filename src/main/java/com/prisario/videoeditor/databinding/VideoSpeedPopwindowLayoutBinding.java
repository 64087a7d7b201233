/*
 * Keeps a single LinearLayout rootView and returns it from getRoot, the only member the
 * ViewBinding interface requires here.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VideoSpeedPopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
