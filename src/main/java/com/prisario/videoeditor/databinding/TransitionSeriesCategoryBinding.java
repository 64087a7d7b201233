/*
 * Binds transition_series_category: a NestScrollLinearLayout root with a NestScrollTabLayout and a
 * ViewPager2 beneath it. Only the three-argument inflate exists, so callers must say whether to
 * attach; it feeds bind, which finds tabs, then view_pager, and throws naming the first one
 * absent.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollLinearLayout;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollTabLayout;

import photo.music.video.maker.slideshow.R;

public final class TransitionSeriesCategoryBinding implements ViewBinding {
  @NonNull
  private final NestScrollLinearLayout rootView;

  @NonNull
  public final NestScrollTabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private TransitionSeriesCategoryBinding(@NonNull NestScrollLinearLayout rootView,
      @NonNull NestScrollTabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NestScrollLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitionSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back; with attachToParent
    // true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.transition_series_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransitionSeriesCategoryBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // If tabs is present but view_pager is not, id is R.id.view_pager at the break, and that
      // name goes into the exception.
      id = R.id.tabs;
      NestScrollTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a NestScrollLinearLayout or this cast throws
      // ClassCastException.
      return new TransitionSeriesCategoryBinding((NestScrollLinearLayout) rootView, tabs,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
