/*
 * Wraps an already inflated view whose FrameLayout root holds a ButtonProgressView and a
 * RecyclerView, exposing both as final fields. The class offers only bind, so callers inflate the
 * view themselves and pass it in. bind fails with a NullPointerException naming the first child it
 * cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.model.download.ButtonProgressView;

import photo.music.video.maker.slideshow.R;

public final class LayoutStickerDownloadPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonProgressView downloadBtn;

  @NonNull
  public final RecyclerView stickerList;

  private LayoutStickerDownloadPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonProgressView downloadBtn, @NonNull RecyclerView stickerList) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.stickerList = stickerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickerDownloadPagerBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // download_btn is checked before sticker_list, so when both are absent the message names
    // download_btn and the second lookup never runs.
    missingId: {
      id = R.id.download_btn;
      ButtonProgressView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      RecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new LayoutStickerDownloadPagerBinding((FrameLayout) rootView, downloadBtn,
          stickerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
