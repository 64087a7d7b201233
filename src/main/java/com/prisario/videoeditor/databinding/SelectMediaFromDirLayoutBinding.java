/*
 * Inflates select_media_from_dir_layout and binds four of its views: a divider line, an
 * EmptyRecyclerView for media, a no-data tip layout and a no-video image. Both inflate overloads
 * end in bind, which checks the ids in the order line, media_recycler, no_data_tip, no_video and
 * throws a NullPointerException naming the first one missing; the root is cast to FrameLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class SelectMediaFromDirLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final EmptyRecyclerView mediaRecycler;

  @NonNull
  public final LinearLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideo;

  private SelectMediaFromDirLayoutBinding(@NonNull FrameLayout rootView, @NonNull View line,
      @NonNull EmptyRecyclerView mediaRecycler, @NonNull LinearLayout noDataTip,
      @NonNull AppCompatImageView noVideo) {
    this.rootView = rootView;
    this.line = line;
    this.mediaRecycler = mediaRecycler;
    this.noDataTip = noDataTip;
    this.noVideo = noVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root gets
    // none from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params and leaves the adding to
    // the next step; parent must be non-null when attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.select_media_from_dir_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMediaFromDirLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.media_recycler;
      // The result is assigned as EmptyRecyclerView, so a media_recycler view of another class
      // fails here with ClassCastException.
      EmptyRecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.no_video;
      AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      return new SelectMediaFromDirLayoutBinding((FrameLayout) rootView, line, mediaRecycler,
          noDataTip, noVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
