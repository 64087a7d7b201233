/*
 * Exposes a LinearLayout root to ViewBinding callers through getRoot; the class holds no other
 * view.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityEditStickerLayoutBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
