/*
 * Binds the video_to_mp3 screen: a ConstraintLayout root with a Toolbar, a RecyclerView, an add
 * image, an image looked up as no_data_image, a video-to-audio image with its label, and a
 * ConstraintLayout Group. inflate calls bind, which fetches the seven children by id in order and
 * builds the binding, or throws naming the first absent id. Field names do not always match ids,
 * so the lookups in bind are the reference for which resource each field holds.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class VideoToMp3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  /**
   * Filled from R.id.no_data_image, not an iv_no_data id.
   */
  @NonNull
  public final AppCompatImageView ivNoData;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVideoToAudio;

  @NonNull
  public final AppCompatImageView videoToAudio;

  /**
   * A ConstraintLayout Group helper; it is found like any other child and must exist for bind to
   * succeed.
   */
  @NonNull
  public final Group videoToAudioGroup;

  private VideoToMp3Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAdd,
      @NonNull AppCompatImageView ivNoData, @NonNull RecyclerView recycler,
      @NonNull Toolbar toolbar, @NonNull TextView tvVideoToAudio,
      @NonNull AppCompatImageView videoToAudio, @NonNull Group videoToAudioGroup) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivNoData = ivNoData;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvVideoToAudio = tvVideoToAudio;
    this.videoToAudio = videoToAudio;
    this.videoToAudioGroup = videoToAudioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoToMp3Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent and no attaching, leaving layout params to whoever adds the
    // root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoToMp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the layout's own root is returned to bind; attaching is
    // left to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_to_mp3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoToMp3Binding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // Trace: with iv_add found and no_data_image missing, id holds R.id.no_data_image at the
      // break and the five later ids go unchecked.
      id = R.id.no_data_image;
      AppCompatImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_video_to_audio;
      TextView tvVideoToAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoToAudio == null) {
        break missingId;
      }

      id = R.id.video_to_audio;
      AppCompatImageView videoToAudio = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudio == null) {
        break missingId;
      }

      id = R.id.video_to_audio_group;
      Group videoToAudioGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudioGroup == null) {
        break missingId;
      }

      // Reached only with all seven views non-null, matching the @NonNull fields; the root cast to
      // ConstraintLayout is the last step that can fail.
      return new VideoToMp3Binding((ConstraintLayout) rootView, ivAdd, ivNoData, recycler, toolbar,
          tvVideoToAudio, videoToAudio, videoToAudioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
