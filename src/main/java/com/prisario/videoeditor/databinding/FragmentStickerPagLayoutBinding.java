/*
 * Holds the RelativeLayout root and four children of the sticker PAG layout, using the same IDs
 * and view types as the GIF sticker binding but read from R.layout.fragment_sticker_pag_layout.
 * Both inflate overloads delegate to bind, which finds a ButtonProgressView, a FrameLayout, an
 * EmptyRecyclerView and a PAGImageView by ID and returns a binding only when all are present;
 * otherwise it throws naming the first one missing. All five references are final once the private
 * constructor sets them.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import org.libpag.PAGImageView;

import photo.music.video.maker.slideshow.R;

public final class FragmentStickerPagLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonProgressView bpDownload;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final EmptyRecyclerView historyStickerRecycler;

  @NonNull
  public final PAGImageView ivPreview;

  /**
   * Private; bind is the only caller, and it passes only views it has checked are non-null.
   */
  private FragmentStickerPagLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonProgressView bpDownload, @NonNull FrameLayout flDownload,
      @NonNull EmptyRecyclerView historyStickerRecycler, @NonNull PAGImageView ivPreview) {
    this.rootView = rootView;
    this.bpDownload = bpDownload;
    this.flDownload = flDownload;
    this.historyStickerRecycler = historyStickerRecycler;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_pag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPagLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // If history_sticker_recycler is missing, bp_download and fl_download are found first, then
    // the block breaks with id equal to that recycler's ID, which the message below reports.
    missingId: {
      id = R.id.bp_download;
      ButtonProgressView bpDownload = ViewBindings.findChildViewById(rootView, id);
      if (bpDownload == null) {
        break missingId;
      }

      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.history_sticker_recycler;
      EmptyRecyclerView historyStickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyStickerRecycler == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      PAGImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      return new FragmentStickerPagLayoutBinding((RelativeLayout) rootView, bpDownload, flDownload,
          historyStickerRecycler, ivPreview);
    }
    // getResourceName gives the full resource name for the message and itself throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
