/*
 * Binds the pv_music_list layout, whose root is the app's MusicListFrameLayout. Only bind is
 * offered, so a caller must inflate the layout itself and pass in its root. bind finds six
 * children, including a ViewStub, by id in order, throws a NullPointerException naming the first
 * one absent, and otherwise stores all of them in final fields through the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.MusicListFrameLayout;

import photo.music.video.maker.slideshow.R;

public final class PvMusicListBinding implements ViewBinding {
  @NonNull
  private final MusicListFrameLayout rootView;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AppCompatImageView ivNoMusic;

  @NonNull
  public final RecyclerView musicRecyclerview;

  /**
   * Holds the ViewStub itself; once a ViewStub is inflated it leaves the view hierarchy, so the
   * inflated view has to be taken from the stub's inflate result and not from this field.
   */
  @NonNull
  public final ViewStub sidebarStub;

  @NonNull
  public final TextView txtDialog;

  private PvMusicListBinding(@NonNull MusicListFrameLayout rootView,
      @NonNull LinearLayout emptyContainer, @NonNull TextView emptyView,
      @NonNull AppCompatImageView ivNoMusic, @NonNull RecyclerView musicRecyclerview,
      @NonNull ViewStub sidebarStub, @NonNull TextView txtDialog) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.emptyView = emptyView;
    this.ivNoMusic = ivNoMusic;
    this.musicRecyclerview = musicRecyclerview;
    this.sidebarStub = sidebarStub;
    this.txtDialog = txtDialog;
  }

  @Override
  @NonNull
  public MusicListFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the neighbouring bindings, this one has no inflate overloads, so the caller decides how
   * and where the view tree is created.
   */
  @NonNull
  public static PvMusicListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id naming that child, so the constructor
    // below is skipped.
    missingId: {
      id = R.id.empty_container;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_no_music;
      AppCompatImageView ivNoMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivNoMusic == null) {
        break missingId;
      }

      id = R.id.music_recyclerview;
      RecyclerView musicRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerview == null) {
        break missingId;
      }

      id = R.id.sidebar_stub;
      // A ViewStub that has already been inflated is no longer in the tree under this id, so
      // binding after inflation ends in the missing-view exception.
      ViewStub sidebarStub = ViewBindings.findChildViewById(rootView, id);
      if (sidebarStub == null) {
        break missingId;
      }

      id = R.id.txt_dialog;
      TextView txtDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtDialog == null) {
        break missingId;
      }

      // The cast expects the root to be a MusicListFrameLayout; any other root class throws a
      // ClassCastException.
      return new PvMusicListBinding((MusicListFrameLayout) rootView, emptyContainer, emptyView,
          ivNoMusic, musicRecyclerview, sidebarStub, txtDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
