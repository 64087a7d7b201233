/*
 * Wraps a FrameLayout root and its one RecyclerView found under R.id.media_recycler. Only the
 * three-argument inflate exists, so callers always state a parent and whether to attach; it
 * delegates to bind, which throws with the ID's resource name if the RecyclerView is absent.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class ImageMaterialFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mediaRecycler;

  private ImageMaterialFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mediaRecycler) {
    this.rootView = rootView;
    this.mediaRecycler = mediaRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageMaterialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_material_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageMaterialFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.media_recycler;
      RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      // Reached only when media_recycler was found; the cast requires the layout's top view to be
      // a FrameLayout.
      return new ImageMaterialFragmentBinding((FrameLayout) rootView, mediaRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
