/*
 * Holds the recent-music layout's root LinearLayout and six child views: two LinearLayouts, an
 * image view, two TextViews and a NestScrollVerticalRecyclerView. inflate builds the tree from
 * R.layout.fragment_music_recent and passes it to bind, which can also be called on an existing
 * tree. bind finds the children by ID in declaration order and returns a binding only when every
 * one is present; otherwise it throws with the first missing ID's resource name. Fields are final
 * and assigned once by the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentMusicRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatImageView ivCloseMusic;

  @NonNull
  public final LinearLayout llCloseOriginalAudio;

  /**
   * Typed as NestScrollVerticalRecyclerView, not plain RecyclerView, so callers reach that
   * subclass's methods without casting; the view under R.id.recyclerview must be of that class.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  @NonNull
  public final TextView tvCloseTip;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMusicRecentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull AppCompatImageView ivCloseMusic,
      @NonNull LinearLayout llCloseOriginalAudio,
      @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull TextView tvCloseTip,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivCloseMusic = ivCloseMusic;
    this.llCloseOriginalAudio = llCloseOriginalAudio;
    this.recyclerView = recyclerView;
    this.tvCloseTip = tvCloseTip;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies LayoutParams for the root; it must be non-null if attachToParent
   * is true, because addView is called on it after inflation.
   */
  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicRecentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Any lookup returning null leaves the block early with id set to that view's ID, skipping
    // construction and reaching the throw below.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_close_music;
      AppCompatImageView ivCloseMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMusic == null) {
        break missingId;
      }

      id = R.id.ll_close_orginal_audio;
      LinearLayout llCloseOriginalAudio = ViewBindings.findChildViewById(rootView, id);
      if (llCloseOriginalAudio == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView tvCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTip == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout requires the layout's top view to be one.
      return new FragmentMusicRecentBinding((LinearLayout) rootView, emptyView, ivCloseMusic,
          llCloseOriginalAudio, recyclerView, tvCloseTip, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
