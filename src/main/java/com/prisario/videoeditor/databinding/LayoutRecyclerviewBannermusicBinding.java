/*
 * Wraps the layout_recyclerview_bannermusic tree, a CoordinatorLayout root with an AppBarLayout, a
 * CollapsingToolbarLayout, a FrameLayout, two image views, a Toolbar and an included layout, as
 * typed fields. inflate creates the tree and hands it to bind. bind resolves the seven children in
 * a fixed order, stops at the first one it cannot find and throws with that view's resource name,
 * and otherwise passes them all to the private constructor. The included layout is exposed as its
 * own binding object rather than as a raw View, so its children are reached through that nested
 * binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;

import photo.music.video.maker.slideshow.R;

public final class LayoutRecyclerviewBannermusicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final ShapeableImageView icon;

  /**
   * Binding built from the view found under pv_music_list_include, not the raw included view
   * itself.
   */
  @NonNull
  public final PvMusicListBinding pvMusicListInclude;

  @NonNull
  public final Toolbar toolbar;

  private LayoutRecyclerviewBannermusicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView banner,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout flBanner,
      @NonNull ShapeableImageView icon, @NonNull PvMusicListBinding pvMusicListInclude,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.flBanner = flBanner;
    this.icon = icon;
    this.pvMusicListInclude = pvMusicListInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewBannermusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewBannermusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so the parent only supplies
    // layout params; the attach happens in the following step and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_recyclerview_bannermusic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewBannermusicBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in field order; a null result breaks out with id left at the failing id, so with
    // appBarLayout and banner present but collapsingToolbar absent, the exception names
    // collapsingToolbar and the later views are never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      // This id is read from the androidx.media resource class rather than the app's R; the search
      // under rootView works the same way as for the other views.
      id = androidx.media.R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pv_music_list_include;
      // Found as a plain View because the include is turned into its own binding on the next line;
      // the null check comes first, so an absent include reports pv_music_list_include.
      View pvMusicListInclude = ViewBindings.findChildViewById(rootView, id);
      if (pvMusicListInclude == null) {
        break missingId;
      }
      PvMusicListBinding binding_pvMusicListInclude = PvMusicListBinding.bind(pvMusicListInclude);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the bound view is not a CoordinatorLayout.
      return new LayoutRecyclerviewBannermusicBinding((CoordinatorLayout) rootView, appBarLayout,
          banner, collapsingToolbar, flBanner, icon, binding_pvMusicListInclude, toolbar);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
