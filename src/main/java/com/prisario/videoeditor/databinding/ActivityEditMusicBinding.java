/*
 * Maps the views of activity_edit_music onto public, mutable fields with plain findViewById calls
 * and no check for absent views. bind creates an empty instance, stores the cast root, then fills
 * each field. The generic field names do not show which id each one holds, so the assignments
 * below are the only record of that mapping.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import photo.music.video.maker.slideshow.R;

public final class ActivityEditMusicBinding implements ViewBinding {
  private LinearLayout rootView;

  public LinearLayout bottomContainer;

  public AppCompatEditText searchEditText;

  public Toolbar toolbar;

  public TextView textOne;

  public TextView textTwo;

  public TextView textThree;

  public TextView textFour;

  public TextView textFive;

  public AppCompatImageView firstImage;

  public AppCompatImageView secondImage;

  public AppCompatImageView thirdImage;

  public AppCompatImageView fourthImage;

  public AppCompatImageView fifthImage;

  public AppCompatImageView sixthImage;

  public AppCompatImageView seventhImage;

  public AppCompatImageView eighthImage;

  public AppCompatImageView ninthImage;

  public AppCompatImageView tenthImage;

  public LinearLayout topContainer;

  public ToastDisableTabLayout tabLayout;

  public WaveAudioView waveAudioView;

  public ViewPager viewPager;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the views of activity_edit_music under root. The ordinal fields follow the ids in
   * alphabetical order (images: btn_end_time_add .. save; texts: tv_end_time .. tv_start_time),
   * as EditMusicActivity's click handling reads them.
   */
  public static ActivityEditMusicBinding bind(View root) {
    // Built with the implicit constructor, so fields start null and are set one by one below.
    ActivityEditMusicBinding b = new ActivityEditMusicBinding();
    // The root must be a LinearLayout, else this cast throws ClassCastException before any lookup.
    b.rootView = (LinearLayout) root;
    // findViewById returns null for an id not under root, so any of these fields can be null and
    // callers must check before use.
    b.bottomContainer = root.findViewById(R.id.ll_choose_music);
    b.searchEditText = root.findViewById(R.id.et_search);
    b.toolbar = root.findViewById(R.id.toolbar);
    b.textOne = root.findViewById(R.id.tv_end_time);
    b.textTwo = root.findViewById(R.id.tv_music_name);
    b.textThree = root.findViewById(R.id.tv_play_current);
    b.textFour = root.findViewById(R.id.tv_select_time);
    b.textFive = root.findViewById(R.id.tv_start_time);
    b.firstImage = root.findViewById(R.id.btn_end_time_add);
    b.secondImage = root.findViewById(R.id.btn_end_time_reduce);
    b.thirdImage = root.findViewById(R.id.btn_music_delete);
    b.fourthImage = root.findViewById(R.id.btn_music_play);
    b.fifthImage = root.findViewById(R.id.btn_music_search);
    b.sixthImage = root.findViewById(R.id.btn_music_search_close);
    b.seventhImage = root.findViewById(R.id.btn_start_time_add);
    b.eighthImage = root.findViewById(R.id.btn_start_time_reduce);
    b.ninthImage = root.findViewById(R.id.iv_sort_menu);
    b.tenthImage = root.findViewById(R.id.save);
    // topContainer is the layout_search view, while bottomContainer above is ll_choose_music.
    b.topContainer = root.findViewById(R.id.layout_search);
    // tabLayout is the ToastDisableTabLayout under the tabLayout id, the only camel-case id in
    // this method.
    b.tabLayout = root.findViewById(R.id.tabLayout);
    b.waveAudioView = root.findViewById(R.id.wave_audio);
    // Returns the filled binding even if some lookups found nothing.
    b.viewPager = root.findViewById(R.id.view_pager);
    return b;
  }
}
