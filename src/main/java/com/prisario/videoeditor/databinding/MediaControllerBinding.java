/*
 * Binds a media controller layout whose LinearLayout root holds five ImageButtons (fast-forward,
 * next, pause, previous, rewind), a progress SeekBar and two TextViews for time. bind is the only
 * factory: it takes an already inflated tree and looks up all eight children by id in a fixed
 * order. It builds the binding only when every one is found, and otherwise throws a
 * NullPointerException that names the first missing id. The views are exposed as public final
 * fields.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * No inflate method exists, so the layout must be inflated elsewhere and its root passed to bind.
 */
public final class MediaControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ffwdButton;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final ImageButton rewindButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView currentTimeText;

  private MediaControllerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ffwdButton,
      @NonNull SeekBar progressSeekBar, @NonNull ImageButton nextButton,
      @NonNull ImageButton pauseButton, @NonNull ImageButton prevButton,
      @NonNull ImageButton rewindButton, @NonNull TextView timeText,
      @NonNull TextView currentTimeText) {
    this.rootView = rootView;
    this.ffwdButton = ffwdButton;
    this.progressSeekBar = progressSeekBar;
    this.nextButton = nextButton;
    this.pauseButton = pauseButton;
    this.prevButton = prevButton;
    this.rewindButton = rewindButton;
    this.timeText = timeText;
    this.currentTimeText = currentTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block with id still set. For example, if ffwd and
    // mediacontroller_progress are found but next is missing, id is R.id.next and the exception
    // message names it.
    missingId: {
      id = R.id.ffwd;
      ImageButton ffwdButton = ViewBindings.findChildViewById(rootView, id);
      if (ffwdButton == null) {
        break missingId;
      }

      id = R.id.mediacontroller_progress;
      // Found views are cast on assignment, so a mediacontroller_progress view that is not a
      // SeekBar throws ClassCastException.
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.rew;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // This id comes from the androidx.media library's R class rather than the app's R, so the
      // time view must carry that library id.
      id = androidx.media.R.id.time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after all
      // eight lookups succeed.
      return new MediaControllerBinding((LinearLayout) rootView, ffwdButton, progressSeekBar,
          nextButton, pauseButton, prevButton, rewindButton, timeText, currentTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
