/*
 * Binds videotrim_one_fragment_layout, a FrameLayout root holding a single VideoTrimView. The
 * inflate overloads produce the view tree and pass it to bind, which returns the binding when
 * video_trim_view is found and otherwise throws naming that id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.VideoTrimView;

import photo.music.video.maker.slideshow.R;

public final class VideotrimOneFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoTrimView videoTrimView;

  private VideotrimOneFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VideoTrimView videoTrimView) {
    this.rootView = rootView;
    this.videoTrimView = videoTrimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root comes back for bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.videotrim_one_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideotrimOneFragmentLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.video_trim_view;
      VideoTrimView videoTrimView = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimView == null) {
        break missingId;
      }

      // The root cast to FrameLayout runs only after the child is found, so a missing
      // video_trim_view is reported before any type mismatch of the root.
      return new VideotrimOneFragmentLayoutBinding((FrameLayout) rootView, videoTrimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
