/*
 * Binds vm_activity_all_theme to a ConstraintLayout root and four children: a Toolbar, a
 * RecyclerView, a ViewPager and a plain View. inflate routes to bind, which resolves the four ids
 * with nested ifs on rootView.findViewById and throws naming the first id it fails to find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import photo.music.video.maker.slideshow.R;

/**
 * Binding of vm_activity_all_theme: the toolbar, the type tabs, the type pages and the delete button.
 */
public final class VmActivityAllThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView themeRecyclerview;

  @NonNull
  public final ViewPager themeViewpager;

  /**
   * Typed as plain View, so callers get no subtype-specific methods without a cast.
   */
  @NonNull
  public final View btnDelete;

  private VmActivityAllThemeBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView themeRecyclerview, @NonNull ViewPager themeViewpager, @NonNull View btnDelete) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.themeRecyclerview = themeRecyclerview;
    this.themeViewpager = themeViewpager;
    this.btnDelete = btnDelete;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind; parent only lends layout params,
    // and attachToParent true needs it non-null for addView.
    View root = inflater.inflate(R.layout.vm_activity_all_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmActivityAllThemeBinding bind(@NonNull View rootView) {
    // findViewById also tests rootView itself before its descendants, so the root would match an
    // id equal to its own.
    int id = R.id.toolbar;
    Toolbar toolbar = rootView.findViewById(id);
    if (toolbar != null) {
      id = R.id.theme_recyclerview;
      RecyclerView themeRecyclerview = rootView.findViewById(id);
      if (themeRecyclerview != null) {
        id = R.id.theme_viewpager;
        ViewPager themeViewpager = rootView.findViewById(id);
        if (themeViewpager != null) {
          id = R.id.btn_delete;
          View btnDelete = rootView.findViewById(id);
          if (btnDelete != null) {
            return new VmActivityAllThemeBinding((ConstraintLayout) rootView, toolbar, themeRecyclerview,
                themeViewpager, btnDelete);
          }
        }
      }
    }
    // id is reassigned before each lookup, so when a nested if fails it holds the id that failed;
    // for example, toolbar and theme_recyclerview found but theme_viewpager missing leaves id at
    // R.id.theme_viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
