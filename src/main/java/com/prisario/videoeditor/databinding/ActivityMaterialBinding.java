/*
 * Binds the activity_material layout. inflate builds it without attaching it to the given parent,
 * then bind finds the tab_layout, toolbar, tv_title and view_pager children in that order and
 * stores them. The first missing one ends the lookups with a NullPointerException naming its id;
 * otherwise getRoot returns the root as a NestScrollLinearLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollLinearLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityMaterialBinding implements ViewBinding {
  /**
   * Typed as NestScrollLinearLayout, so bind's cast fails if the layout's root is any other class.
   */
  private final NestScrollLinearLayout rootView;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final AppCompatTextView tvTitle;

  public final ViewPager2 viewPager;

  private ActivityMaterialBinding(NestScrollLinearLayout rootView,
      TabLayout tabLayout, Toolbar toolbar, AppCompatTextView tvTitle,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  public NestScrollLinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMaterialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMaterialBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout root, not parent;
    // attaching, when asked for, is done by addView next.
    View root = inflater.inflate(R.layout.activity_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMaterialBinding bind(View rootView) {
    int id;
    // Lookups run top to bottom; a null result breaks out with id left at the failing lookup.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMaterialBinding((NestScrollLinearLayout) rootView, tabLayout, toolbar,
          tvTitle, viewPager);
    }
    // Reached only through a break; getResourceName turns the id left in id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
