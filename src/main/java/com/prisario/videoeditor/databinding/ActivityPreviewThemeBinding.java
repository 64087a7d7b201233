/*
 * Wraps the activity_preview_theme layout, whose root is a TranslucentBarFrameLayout, and holds
 * typed references to the AppCompatImageView under iv_backpress and the ViewPager2 under
 * theme_preview. Callers can use inflate, which always finishes by calling bind, or they can call
 * bind on a view tree that already exists. bind looks up both children by id and throws if either
 * is absent, so a returned binding never holds a null field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welmerix.common.view.translucent.TranslucentBarFrameLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityPreviewThemeBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarFrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackpress;

  @NonNull
  public final ViewPager2 themePreview;

  private ActivityPreviewThemeBinding(@NonNull TranslucentBarFrameLayout rootView,
      @NonNull AppCompatImageView ivBackpress, @NonNull ViewPager2 themePreview) {
    this.rootView = rootView;
    this.ivBackpress = ivBackpress;
    this.themePreview = themePreview;
  }

  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching is done
    // by hand below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_preview_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewThemeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the first missing view.
    // iv_backpress is checked before theme_preview.
    int id;
    missingId: {
      id = R.id.iv_backpress;
      AppCompatImageView ivBackpress = ViewBindings.findChildViewById(rootView, id);
      if (ivBackpress == null) {
        break missingId;
      }

      id = R.id.theme_preview;
      ViewPager2 themePreview = ViewBindings.findChildViewById(rootView, id);
      if (themePreview == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // TranslucentBarFrameLayout.
      return new ActivityPreviewThemeBinding((TranslucentBarFrameLayout) rootView, ivBackpress,
          themePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
