/*
 * ViewBinding whose only member is a RecyclerView root, returned by getRoot typed as RecyclerView,
 * so callers can use it without a cast.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class StickerTextBubblePagerItemBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
