/*
 * Holds the views of the pop_audio_of_music_layout layout, a ConstraintLayout with separate music
 * and video audio controls. Each has an icon, a label, a progress text and a MyAudioSeekBar, plus
 * a fade icon and label. The two inflate overloads both end in bind. bind looks up thirteen
 * children by id in a fixed order and throws naming the first absent one, so a returned binding
 * never holds a null field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import photo.music.video.maker.slideshow.R;

public final class PopAudioOfMusicLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMusicAudio;

  @NonNull
  public final AppCompatImageView ivMusicFade;

  @NonNull
  public final AppCompatImageView ivVideoAudio;

  /**
   * llMusicAudio and llVideoAudio are ConstraintLayout Group helpers, not containers. A Group
   * references other views by id, and setting its visibility applies to each referenced view.
   */
  @NonNull
  public final Group llMusicAudio;

  @NonNull
  public final Group llVideoAudio;

  /**
   * bind fetches this field from R.id.sb_music, and videoSeekBar from R.id.sb_video. The view with
   * each id must be a MyAudioSeekBar.
   */
  @NonNull
  public final MyAudioSeekBar musicSeekBar;

  @NonNull
  public final MyAudioSeekBar videoSeekBar;

  /**
   * A Space takes room in the constraint layout but draws nothing. It is still required: bind
   * fails if R.id.space is absent.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvFade;

  @NonNull
  public final TextView tvMusicAudio;

  @NonNull
  public final TextView tvMusicProgress;

  @NonNull
  public final TextView tvVideoAudio;

  @NonNull
  public final TextView tvVideoProgress;

  /**
   * The constructor is private, so instances come only from bind, which passes each view after its
   * null check.
   */
  private PopAudioOfMusicLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMusicAudio, @NonNull AppCompatImageView ivMusicFade,
      @NonNull AppCompatImageView ivVideoAudio, @NonNull Group llMusicAudio,
      @NonNull Group llVideoAudio, @NonNull MyAudioSeekBar musicSeekBar,
      @NonNull MyAudioSeekBar videoSeekBar, @NonNull Space space, @NonNull TextView tvFade,
      @NonNull TextView tvMusicAudio, @NonNull TextView tvMusicProgress,
      @NonNull TextView tvVideoAudio, @NonNull TextView tvVideoProgress) {
    this.rootView = rootView;
    this.ivMusicAudio = ivMusicAudio;
    this.ivMusicFade = ivMusicFade;
    this.ivVideoAudio = ivVideoAudio;
    this.llMusicAudio = llMusicAudio;
    this.llVideoAudio = llVideoAudio;
    this.musicSeekBar = musicSeekBar;
    this.videoSeekBar = videoSeekBar;
    this.space = space;
    this.tvFade = tvFade;
    this.tvMusicAudio = tvMusicAudio;
    this.tvMusicProgress = tvMusicProgress;
    this.tvVideoAudio = tvVideoAudio;
    this.tvVideoProgress = tvVideoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAudioOfMusicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAudioOfMusicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToRoot false, the inflater uses parent only to build layout
    // params. Adding the view is left to the next step.
    View root = inflater.inflate(R.layout.pop_audio_of_music_layout, parent, false);
    // This runs only when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAudioOfMusicLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id set to that lookup's id. Success returns
    // from inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.iv_music_audio;
      AppCompatImageView ivMusicAudio = ViewBindings.findChildViewById(rootView, R.id.iv_music_audio);
      if (ivMusicAudio == null) {
        break missingId;
      }

      id = R.id.iv_music_fade;
      AppCompatImageView ivMusicFade = ViewBindings.findChildViewById(rootView, R.id.iv_music_fade);
      if (ivMusicFade == null) {
        break missingId;
      }

      id = R.id.iv_video_audio;
      AppCompatImageView ivVideoAudio = ViewBindings.findChildViewById(rootView, R.id.iv_video_audio);
      if (ivVideoAudio == null) {
        break missingId;
      }

      id = R.id.ll_music_audio;
      Group llMusicAudio = ViewBindings.findChildViewById(rootView, R.id.ll_music_audio);
      if (llMusicAudio == null) {
        break missingId;
      }

      // bind fetches llVideoAudio from R.id.ll_video_autio, a spelling that differs from the other
      // audio ids.
      id = R.id.ll_video_autio;
      Group llVideoAudio = ViewBindings.findChildViewById(rootView, R.id.ll_video_autio);
      if (llVideoAudio == null) {
        break missingId;
      }

      id = R.id.sb_music;
      MyAudioSeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, R.id.sb_music);
      if (musicSeekBar == null) {
        break missingId;
      }

      id = R.id.sb_video;
      MyAudioSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, R.id.sb_video);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, R.id.space);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_fade;
      TextView tvFade = ViewBindings.findChildViewById(rootView, R.id.tv_fade);
      if (tvFade == null) {
        break missingId;
      }

      id = R.id.tv_music_audio;
      TextView tvMusicAudio = ViewBindings.findChildViewById(rootView, R.id.tv_music_audio);
      if (tvMusicAudio == null) {
        break missingId;
      }

      id = R.id.tv_music_progress;
      TextView tvMusicProgress = ViewBindings.findChildViewById(rootView, R.id.tv_music_progress);
      if (tvMusicProgress == null) {
        break missingId;
      }

      id = R.id.tv_video_audio;
      TextView tvVideoAudio = ViewBindings.findChildViewById(rootView, R.id.tv_video_audio);
      if (tvVideoAudio == null) {
        break missingId;
      }

      id = R.id.tv_video_progress;
      TextView tvVideoProgress = ViewBindings.findChildViewById(rootView, R.id.tv_video_progress);
      if (tvVideoProgress == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups pass. The root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException here.
      return new PopAudioOfMusicLayoutBinding((ConstraintLayout) rootView, ivMusicAudio, ivMusicFade,
          ivVideoAudio, llMusicAudio, llVideoAudio, musicSeekBar, videoSeekBar, space, tvFade,
          tvMusicAudio, tvMusicProgress, tvVideoAudio, tvVideoProgress);
    }
    // For example, if tv_fade is absent, the eight lookups before it pass and the message carries
    // tv_fade's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
