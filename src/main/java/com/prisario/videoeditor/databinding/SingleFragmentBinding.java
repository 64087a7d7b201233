/*
 * Binds single_fragment, whose FrameLayout root is also the fragmentContainer field, so both
 * fields reference one view. inflate builds the tree and passes it to bind, which does no id
 * lookups.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import photo.music.video.maker.slideshow.R;

public final class SingleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private SingleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleFragmentBinding bind(@NonNull View rootView) {
    // An explicit check, because @NonNull does not stop a null at run time, and casting null would
    // pass it straight through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup here: the root is itself the container, and a root that is not a FrameLayout
    // fails this cast with a ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new SingleFragmentBinding((FrameLayout) rootView, fragmentContainer);
  }
}
