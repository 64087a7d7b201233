/*
 * Gives typed access to the music screen's views: an empty-state container and text, a close icon
 * and its layout, a frame and a vertical list, and a tip text under a ConstraintLayout root.
 * inflate inflates the layout and hands it to bind. bind resolves seven ids in a fixed order,
 * stops at the first missing one and names it in a NullPointerException. Once all seven are found,
 * it passes them to the private constructor, so callers get either a complete binding or an
 * exception.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatImageView closeMusicIcon;

  /**
   * Held separately from recyclerView under its own id, layout_recycler, so both views must exist
   * for bind to succeed.
   */
  @NonNull
  public final FrameLayout recyclerLayout;

  @NonNull
  public final LinearLayout closeOriginalAudioLayout;

  /**
   * Its type is NestScrollVerticalRecyclerView, not a plain RecyclerView, and bind's typed
   * assignment enforces this class.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  @NonNull
  public final TextView closeTipText;

  @NonNull
  public final TextView emptyText;

  /**
   * Private; the only caller is bind, which guarantees every argument is non-null.
   */
  private FragmentMusicBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout emptyView,
      @NonNull AppCompatImageView closeMusicIcon, @NonNull FrameLayout recyclerLayout,
      @NonNull LinearLayout closeOriginalAudioLayout,
      @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull TextView closeTipText,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.closeMusicIcon = closeMusicIcon;
    this.recyclerLayout = recyclerLayout;
    this.closeOriginalAudioLayout = closeOriginalAudioLayout;
    this.recyclerView = recyclerView;
    this.closeTipText = closeTipText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, otherwise addView throws
   * NullPointerException. With false, the root comes back detached.
   */
  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so the inflater returns the layout's own top view,
    // which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups go in this order, so if both empty_view and tv_empty are absent, only empty_view
      // is reported.
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_close_music;
      AppCompatImageView closeMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeMusicIcon == null) {
        break missingId;
      }

      id = R.id.layout_recycler;
      FrameLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      // This id matches the one FragmentLibraryMusicBinding looks up for its close-audio layout,
      // so both layouts must declare it under this exact spelling.
      id = R.id.ll_close_orginal_audio;
      LinearLayout closeOriginalAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeOriginalAudioLayout == null) {
        break missingId;
      }

      // Because findChildViewById is generic, a view under recyclerview that is not a
      // NestScrollVerticalRecyclerView throws ClassCastException here instead of the missing-view
      // exception.
      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView closeTipText = ViewBindings.findChildViewById(rootView, id);
      if (closeTipText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Argument order must match the constructor,
      // since LinearLayout and TextView parameters appear more than once and a swap would compile.
      return new FragmentMusicBinding((ConstraintLayout) rootView, emptyView, closeMusicIcon,
          recyclerLayout, closeOriginalAudioLayout, recyclerView, closeTipText, emptyText);
    }
    // id holds the first null lookup, e.g. R.id.tv_close_tip if only that view is absent, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
