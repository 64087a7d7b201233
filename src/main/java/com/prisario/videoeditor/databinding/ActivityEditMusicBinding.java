package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

/**
 * All view fields are public and not final, so any holder can replace a reference. getRoot returns
 * only the private rootView field. The five text views and the ten image views are separate fields
 * with ordinal names, not an array.
 */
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
}
