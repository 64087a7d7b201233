/*
 * Gives typed access to the library-music screen's views: an empty-state container, folder and
 * close controls, a vertical list, a side bar and several text views. inflate inflates the layout
 * and passes its root to bind. bind resolves twelve ids one after another, stops at the first one
 * missing and reports it by name. On success it builds the instance with every reference non-null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;
import com.prisario.videoeditor.view.seekbar.AZSideBar;

import photo.music.video.maker.slideshow.R;

public final class FragmentLibraryMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatImageView folderIcon;

  @NonNull
  public final AppCompatImageView closeMusicIcon;

  @NonNull
  public final LinearLayout closeOriginalAudioLayout;

  @NonNull
  public final LinearLayout folderLayout;

  @NonNull
  public final LinearLayout openFolderLayout;

  /**
   * Typed as NestScrollVerticalRecyclerView, so the view under the recyclerview id must be that
   * class or one of its subclasses for bind to succeed.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  @NonNull
  public final AZSideBar sideBar;

  @NonNull
  public final TextView closeTipText;

  @NonNull
  public final TextView folderText;

  @NonNull
  public final TextView localMusicText;

  @NonNull
  public final TextView dialogText;

  /**
   * Private; instances exist only after bind has found all twelve children, so none of these final
   * fields is ever null.
   */
  private FragmentLibraryMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull AppCompatImageView folderIcon,
      @NonNull AppCompatImageView closeMusicIcon, @NonNull LinearLayout closeOriginalAudioLayout,
      @NonNull LinearLayout folderLayout, @NonNull LinearLayout openFolderLayout,
      @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull AZSideBar sideBar,
      @NonNull TextView closeTipText, @NonNull TextView folderText,
      @NonNull TextView localMusicText, @NonNull TextView dialogText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.folderIcon = folderIcon;
    this.closeMusicIcon = closeMusicIcon;
    this.closeOriginalAudioLayout = closeOriginalAudioLayout;
    this.folderLayout = folderLayout;
    this.openFolderLayout = openFolderLayout;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
    this.closeTipText = closeTipText;
    this.folderText = folderText;
    this.localMusicText = localMusicText;
    this.dialogText = dialogText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, or addView throws NullPointerException. With
   * false, root is returned unattached, and the parent serves only to size its layout params.
   */
  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at the layout's own top view, which bind
    // expects to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_library_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryMusicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so if empty_view and txt_dialog are both absent, only
      // empty_view is reported.
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Field names differ from ids (ic_folder becomes folderIcon, ll_open_folder becomes
      // openFolderLayout). Renaming an id in the layout means changing only the constant here,
      // while the field can keep its name.
      id = R.id.ic_folder;
      AppCompatImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.iv_close_music;
      AppCompatImageView closeMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeMusicIcon == null) {
        break missingId;
      }

      // The id is used exactly as spelled here; it must match the layout's id for the lookup to
      // succeed.
      id = R.id.ll_close_orginal_audio;
      LinearLayout closeOriginalAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeOriginalAudioLayout == null) {
        break missingId;
      }

      id = R.id.ll_folder;
      LinearLayout folderLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderLayout == null) {
        break missingId;
      }

      id = R.id.ll_open_folder;
      LinearLayout openFolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (openFolderLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so if a view under this id is not a
      // NestScrollVerticalRecyclerView, this assignment throws ClassCastException instead of the
      // missing-view exception.
      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The same unchecked-type rule applies to AZSideBar: a wrong class under sidebar fails with
      // ClassCastException.
      id = R.id.sidebar;
      AZSideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_close_tip;
      TextView closeTipText = ViewBindings.findChildViewById(rootView, id);
      if (closeTipText == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = R.id.tv_local_music;
      TextView localMusicText = ViewBindings.findChildViewById(rootView, id);
      if (localMusicText == null) {
        break missingId;
      }

      id = R.id.txt_dialog;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. Arguments must follow
      // the constructor's order, since several neighbours share a type and a swap would still
      // compile.
      return new FragmentLibraryMusicBinding((ConstraintLayout) rootView, emptyView, folderIcon,
          closeMusicIcon, closeOriginalAudioLayout, folderLayout, openFolderLayout, recyclerView,
          sideBar, closeTipText, folderText, localMusicText, dialogText);
    }
    // id holds the first lookup that returned null, e.g. R.id.tv_folder if only that view is
    // absent, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
