/*
 * Holds the music center screen's root view and ten child views found by ID, so callers use fields
 * instead of repeated findViewById calls. Both inflate overloads create the tree from
 * R.layout.fragment_music_center and hand it to bind, which can also wrap a tree built elsewhere.
 * bind looks up each child in a fixed order and constructs the object only when all ten exist;
 * otherwise it throws, naming the first ID not found. All fields are final and set once in the
 * private constructor, so a binding never points at different views later.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.view.MusicCenterTabLayout;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import photo.music.video.maker.slideshow.R;

public final class FragmentMusicCenterBinding implements ViewBinding {
  /**
   * Kept private with its concrete type; getRoot is the only way out, which lets callers get the
   * translucent-bar container without a cast.
   */
  @NonNull
  private final TranslucentBarFrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnMusicSearch;

  @NonNull
  public final AppCompatImageView btnMusicSearchClose;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final FrameLayout musicSubFragment;

  @NonNull
  public final MusicCenterTabLayout musicType;

  @NonNull
  public final ViewPager2 musicTypePager;

  @NonNull
  public final RecyclerView rvMusicAlbum;

  @NonNull
  public final Space statusBarSpace;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to build a binding is through bind, after every lookup has succeeded.
   */
  private FragmentMusicCenterBinding(@NonNull TranslucentBarFrameLayout rootView,
      @NonNull AppCompatImageView btnMusicSearch, @NonNull AppCompatImageView btnMusicSearchClose,
      @NonNull AppCompatEditText etSearch, @NonNull LinearLayout layoutSearch,
      @NonNull FrameLayout musicSubFragment, @NonNull MusicCenterTabLayout musicType,
      @NonNull ViewPager2 musicTypePager, @NonNull RecyclerView rvMusicAlbum,
      @NonNull Space statusBarSpace, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnMusicSearch = btnMusicSearch;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
    this.musicSubFragment = musicSubFragment;
    this.musicType = musicType;
    this.musicTypePager = musicTypePager;
    this.rvMusicAlbum = rvMusicAlbum;
    this.statusBarSpace = statusBarSpace;
    this.toolbar = toolbar;
  }

  /**
   * Narrows ViewBinding's View return type to TranslucentBarFrameLayout.
   */
  @Override
  @NonNull
  public TranslucentBarFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the returned root is detached
   * and its layout_ attributes are not turned into LayoutParams.
   */
  @NonNull
  public static FragmentMusicCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies LayoutParams for the root, and the
    // add happens separately below.
    View root = inflater.inflate(R.layout.fragment_music_center, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicCenterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // A labeled block stands in for a chain of nested ifs: any null lookup breaks out with id
    // still holding the ID that failed, while falling through to the return means all ten were
    // found.
    missingId: {
      // The lookup order fixes which ID is reported when several are absent; with both
      // btn_music_search and toolbar missing, the block exits at the first and names
      // btn_music_search.
      id = R.id.btn_music_search;
      AppCompatImageView btnMusicSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearch == null) {
        break missingId;
      }

      id = R.id.btn_music_search_close;
      AppCompatImageView btnMusicSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearchClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.music_sub_fragment;
      FrameLayout musicSubFragment = ViewBindings.findChildViewById(rootView, id);
      if (musicSubFragment == null) {
        break missingId;
      }

      id = R.id.music_type;
      MusicCenterTabLayout musicType = ViewBindings.findChildViewById(rootView, id);
      if (musicType == null) {
        break missingId;
      }

      id = R.id.music_type_pager;
      ViewPager2 musicTypePager = ViewBindings.findChildViewById(rootView, id);
      if (musicTypePager == null) {
        break missingId;
      }

      id = R.id.rv_music_album;
      RecyclerView rvMusicAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicAlbum == null) {
        break missingId;
      }

      id = R.id.status_bar_space;
      Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a TranslucentBarFrameLayout; any other root type
      // fails here with ClassCastException.
      return new FragmentMusicCenterBinding((TranslucentBarFrameLayout) rootView, btnMusicSearch,
          btnMusicSearchClose, etSearch, layoutSearch, musicSubFragment, musicType, musicTypePager,
          rvMusicAlbum, statusBarSpace, toolbar);
    }
    // Converts the numeric ID into its full resource name so the message says which view is
    // missing rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
