/*
 * Holds the music search layout's TranslucentBarLinearLayout root and six child views: an image
 * view, an edit text, a LinearLayout, a TabLayout, a ViewPager2 and a Toolbar. Both inflate
 * overloads read R.layout.fragment_music_search and delegate to bind, which checks every child by
 * ID in a fixed order and builds the binding only when all are found; a missing view raises an
 * exception naming its ID. The fields are final and set only in the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import photo.music.video.maker.slideshow.R;

public final class FragmentMusicSearchBinding implements ViewBinding {
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnMusicSearchClose;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * Here the music_type ID maps to a material TabLayout, unlike the music center binding, so code
   * that handles the ID on both screens must not assume one tab class.
   */
  @NonNull
  public final TabLayout musicType;

  @NonNull
  public final ViewPager2 musicTypePager;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMusicSearchBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull AppCompatImageView btnMusicSearchClose, @NonNull AppCompatEditText etSearch,
      @NonNull LinearLayout layoutSearch, @NonNull TabLayout musicType,
      @NonNull ViewPager2 musicTypePager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
    this.musicType = musicType;
    this.musicTypePager = musicTypePager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to add the returned root to
   * a container.
   */
  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent is passed only so the root's layout attributes
    // become LayoutParams, and attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_music_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSearchBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out with id holding that view's ID; for example, if only et_search
    // is missing, btn_music_search_close passes, the block exits at et_search and the message
    // names it.
    missingId: {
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

      id = R.id.music_type;
      TabLayout musicType = ViewBindings.findChildViewById(rootView, id);
      if (musicType == null) {
        break missingId;
      }

      id = R.id.music_type_pager;
      ViewPager2 musicTypePager = ViewBindings.findChildViewById(rootView, id);
      if (musicTypePager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentMusicSearchBinding((TranslucentBarLinearLayout) rootView,
          btnMusicSearchClose, etSearch, layoutSearch, musicType, musicTypePager, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
