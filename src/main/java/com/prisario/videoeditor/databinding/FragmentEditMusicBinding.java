/*
 * Gives callers typed references to the views of the fragment_edit_music layout, so they need no
 * lookups of their own. Both inflate methods build the view tree and pass its root to bind. bind
 * searches for twenty-six required children by resource ID, in a fixed order. Only bind calls the
 * private constructor, and only after every search has returned a view, so a returned binding
 * never holds a null field. If a child is absent, bind throws instead of returning a partly filled
 * binding, and the message names the first missing ID in search order.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import photo.music.video.maker.slideshow.R;

public final class FragmentEditMusicBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout; it is private and reached only through
   * getRoot, and it is the same view the caller inflated or passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor, so it keeps pointing at
   * the view found when bind ran, even if the hierarchy under the root is later changed.
   */
  @NonNull
  public final Space actionBarMarginTop;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView btnEndTimeAdd;

  @NonNull
  public final AppCompatImageView btnEndTimeReduce;

  @NonNull
  public final AppCompatImageView btnMusicDelete;

  @NonNull
  public final AppCompatImageView btnMusicPlay;

  @NonNull
  public final AppCompatImageView btnMusicSearch;

  @NonNull
  public final AppCompatImageView btnMusicSearchClose;

  @NonNull
  public final AppCompatImageView btnStartTimeAdd;

  @NonNull
  public final AppCompatImageView btnStartTimeReduce;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView ivSortMenu;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout llChooseMusic;

  @NonNull
  public final ViewPager2 musicViewpager;

  @NonNull
  public final TextView save;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvPlayCurrent;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * The search result is cast to the custom WaveAudioView type, so a layout that gives wave_audio
   * another class makes bind fail with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final WaveAudioView waveAudio;

  /**
   * Private, so instances come only from bind. The argument order must match the call in bind
   * exactly. Nine parameters are AppCompatImageView and seven are TextView, so swapping two of the
   * same type would still compile but would wire a field to the wrong view.
   */
  private FragmentEditMusicBinding(@NonNull LinearLayout rootView, @NonNull Space actionBarMarginTop,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView btnEndTimeAdd,
      @NonNull AppCompatImageView btnEndTimeReduce, @NonNull AppCompatImageView btnMusicDelete,
      @NonNull AppCompatImageView btnMusicPlay, @NonNull AppCompatImageView btnMusicSearch,
      @NonNull AppCompatImageView btnMusicSearchClose, @NonNull AppCompatImageView btnStartTimeAdd,
      @NonNull AppCompatImageView btnStartTimeReduce, @NonNull AppCompatEditText etSearch,
      @NonNull AppCompatImageView ivSortMenu, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout llChooseMusic,
      @NonNull ViewPager2 musicViewpager, @NonNull TextView save, @NonNull ToastDisableTabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvEndTime, @NonNull TextView tvMusicDuration,
      @NonNull TextView tvMusicName, @NonNull TextView tvPlayCurrent, @NonNull TextView tvSelectTime,
      @NonNull TextView tvStartTime, @NonNull WaveAudioView waveAudio) {
    // Only references are stored; no listener, text or visibility is set here, so all view setup
    // happens in the caller after bind returns.
    this.rootView = rootView;
    this.actionBarMarginTop = actionBarMarginTop;
    this.appBarLayout = appBarLayout;
    this.btnEndTimeAdd = btnEndTimeAdd;
    this.btnEndTimeReduce = btnEndTimeReduce;
    this.btnMusicDelete = btnMusicDelete;
    this.btnMusicPlay = btnMusicPlay;
    this.btnMusicSearch = btnMusicSearch;
    this.btnMusicSearchClose = btnMusicSearchClose;
    this.btnStartTimeAdd = btnStartTimeAdd;
    this.btnStartTimeReduce = btnStartTimeReduce;
    this.etSearch = etSearch;
    this.ivSortMenu = ivSortMenu;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.llChooseMusic = llChooseMusic;
    this.musicViewpager = musicViewpager;
    this.save = save;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvEndTime = tvEndTime;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
    this.tvPlayCurrent = tvPlayCurrent;
    this.tvSelectTime = tvSelectTime;
    this.tvStartTime = tvStartTime;
    this.waveAudio = waveAudio;
  }

  /**
   * Returns the layout's own top-level LinearLayout, never the parent container, even when inflate
   * attached it to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater has no container to build layout params from, so the
    // root's layout attributes from XML are not applied and nothing is attached; the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. When LayoutInflater attaches, it
    // returns the parent rather than the new view. Inflating detached and then calling addView
    // keeps root equal to the layout's own top view for bind, while a non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout or an equivalent tree. All twenty-six searches
   * run before rootView is cast, so a root that is not a LinearLayout passes every search and then
   * fails at the cast with ClassCastException.
   */
  @NonNull
  public static FragmentEditMusicBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's ID.
    int id;
    // Every failed search jumps out of this labeled block to the single throw after it. Reaching
    // the return inside the block is the only way to leave the method without an exception.
    missingId: {
      // Worked case: if btn_music_play is absent, the first five searches succeed. The block is
      // left with id equal to R.id.btn_music_play, and the remaining twenty views are never
      // searched.
      id = R.id.action_bar_margin_top;
      // ViewBindings.findChildViewById searches below rootView and casts the result to the
      // declared type. A view with the right ID but the wrong class throws ClassCastException here
      // instead of being reported as missing.
      Space actionBarMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMarginTop == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_end_time_add;
      AppCompatImageView btnEndTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_end_time_reduce;
      AppCompatImageView btnEndTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeReduce == null) {
        break missingId;
      }

      id = R.id.btn_music_delete;
      AppCompatImageView btnMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicDelete == null) {
        break missingId;
      }

      id = R.id.btn_music_play;
      AppCompatImageView btnMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicPlay == null) {
        break missingId;
      }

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

      id = R.id.btn_start_time_add;
      AppCompatImageView btnStartTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_start_time_reduce;
      AppCompatImageView btnStartTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeReduce == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort_menu;
      AppCompatImageView ivSortMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSortMenu == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_choose_music;
      LinearLayout llChooseMusic = ViewBindings.findChildViewById(rootView, id);
      if (llChooseMusic == null) {
        break missingId;
      }

      id = R.id.music_viewpager;
      ViewPager2 musicViewpager = ViewBindings.findChildViewById(rootView, id);
      if (musicViewpager == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_play_current;
      TextView tvPlayCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCurrent == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.wave_audio;
      WaveAudioView waveAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveAudio == null) {
        break missingId;
      }

      // This is the only place the constructor is called. Every argument was checked non-null
      // above, and the root cast happens here, after all searches.
      return new FragmentEditMusicBinding((LinearLayout) rootView, actionBarMarginTop, appBarLayout,
          btnEndTimeAdd, btnEndTimeReduce, btnMusicDelete, btnMusicPlay, btnMusicSearch,
          btnMusicSearchClose, btnStartTimeAdd, btnStartTimeReduce, etSearch, ivSortMenu,
          layoutSearch, layoutTitle, llChooseMusic, musicViewpager, save, tabLayout, toolbar,
          tvEndTime, tvMusicDuration, tvMusicName, tvPlayCurrent, tvSelectTime, tvStartTime,
          waveAudio);
    }
    // getResourceName turns the integer ID into its full resource name, so the message names the
    // view rather than showing a bare number. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than a value returned, so a mismatch between this binding and
    // the inflated layout shows up when bind is called, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
