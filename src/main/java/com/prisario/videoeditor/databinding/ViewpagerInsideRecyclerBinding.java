/*
 * Binds viewpager_inside_recycler, whose SwipeRefreshLayout root wraps a
 * NestScrollVerticalRecyclerView. inflate builds the tree and hands it to bind, which finds the
 * recycler by id and returns the binding, or throws with that id's resource name if it is absent.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class ViewpagerInsideRecyclerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final NestScrollVerticalRecyclerView recycler;

  private ViewpagerInsideRecyclerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestScrollVerticalRecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the SwipeRefreshLayout root as the returned view; addView
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewpager_inside_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerInsideRecyclerBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.recycler;
      NestScrollVerticalRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // getRoot returns this SwipeRefreshLayout; a root of another type throws ClassCastException
      // here, after the recycler check.
      return new ViewpagerInsideRecyclerBinding((SwipeRefreshLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
