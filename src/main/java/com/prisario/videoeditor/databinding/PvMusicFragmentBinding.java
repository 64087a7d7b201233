/*
 * Binds the pv_music_fragment layout, whose root is a LinearLayout. inflate produces the tree and
 * calls bind, which finds a LinearLayout, a RecyclerView, a Material TabLayout, a Toolbar, an
 * AppCompatImageView and a ViewPager2 by id, in that order. A binding is built only when all six
 * are present; otherwise bind throws a NullPointerException that names the first absent id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import photo.music.video.maker.slideshow.R;

public final class PvMusicFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView rvMusicBanner;

  @NonNull
  public final TabLayout tabsMusicType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarSearchIcon;

  @NonNull
  public final ViewPager2 vpMusicType;

  /**
   * Private, so instances exist only through bind; the fields are final, and each reference stays
   * fixed for the binding's lifetime.
   */
  private PvMusicFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTitle,
      @NonNull RecyclerView rvMusicBanner, @NonNull TabLayout tabsMusicType,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageView toolbarSearchIcon,
      @NonNull ViewPager2 vpMusicType) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.rvMusicBanner = rvMusicBanner;
    this.tabsMusicType = tabsMusicType;
    this.toolbar = toolbar;
    this.toolbarSearchIcon = toolbarSearchIcon;
    this.vpMusicType = vpMusicType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PvMusicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PvMusicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root and not the
    // parent; when attachToParent is true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.pv_music_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PvMusicFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that could not be found.
    int id;
    missingId: {
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rv_music_banner;
      RecyclerView rvMusicBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicBanner == null) {
        break missingId;
      }

      id = R.id.tabs_music_type;
      // The result is assigned to Material's TabLayout, so a view of an unrelated class under
      // tabs_music_type throws a ClassCastException at this assignment.
      TabLayout tabsMusicType = ViewBindings.findChildViewById(rootView, id);
      if (tabsMusicType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_search_icon;
      AppCompatImageView toolbarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchIcon == null) {
        break missingId;
      }

      id = R.id.vp_music_type;
      ViewPager2 vpMusicType = ViewBindings.findChildViewById(rootView, id);
      if (vpMusicType == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root must be a LinearLayout or the cast
      // throws a ClassCastException.
      return new PvMusicFragmentBinding((LinearLayout) rootView, layoutTitle, rvMusicBanner,
          tabsMusicType, toolbar, toolbarSearchIcon, vpMusicType);
    }
    // Runs only after a break; the message uses the resource name of the first missing id instead
    // of its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
