/*
 * Binds the video player screen layout by giving typed access to the player view, the toolbar and
 * two spacer views. Both inflate methods build the tree from R.layout.activity_exoplayer and pass
 * its root to bind. bind stops with a NullPointerException naming the first id it cannot find. The
 * root ConstraintLayout is exposed both through getRoot and as contentLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.media3.ui.PlayerView;

import photo.music.video.maker.slideshow.R;

public final class ActivityExoplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final Toolbar toolbar;

  private ActivityExoplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View navigationBarSpace, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout contentLayout, @NonNull View statusBarSpace,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.navigationBarSpace = navigationBarSpace;
    this.playerView = playerView;
    this.contentLayout = contentLayout;
    this.statusBarSpace = statusBarSpace;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value while parent, if given, still
    // shapes its LayoutParams, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_exoplayer, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoplayerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Breaking out of this label on the first null lookup skips the return and leads to the
    // exception code below.
    missingId: {
      id = R.id.navigation_bar_space;
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarSpace == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // contentLayout is the root itself, cast rather than looked up, so it and rootView are the
      // same object; a root of another type fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded, so every @NonNull field receives a real
      // view.
      return new ActivityExoplayerBinding((ConstraintLayout) rootView, navigationBarSpace,
          playerView, contentLayout, statusBarSpace, toolbar);
    }
    // id still holds the last id tried, which is the one whose lookup failed, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
