/*
 * Wraps the layout_online_music view tree so callers reach its ViewPager2 and NestScrollTabLayout
 * as typed fields instead of repeated id lookups. Both inflate overloads create the tree and pass
 * it to bind, which resolves each required child in turn and builds the instance; a caller that
 * already holds the inflated view can call bind directly. The fields are final and are set once in
 * the private constructor, which only bind calls.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollLinearLayout;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollTabLayout;

import photo.music.video.maker.slideshow.R;

public final class LayoutOnlineMusicBinding implements ViewBinding {
  @NonNull
  private final NestScrollLinearLayout rootView;

  @NonNull
  public final ViewPager2 onlineMusicViewpager;

  @NonNull
  public final NestScrollTabLayout tabLayout;

  private LayoutOnlineMusicBinding(@NonNull NestScrollLinearLayout rootView,
      @NonNull ViewPager2 onlineMusicViewpager, @NonNull NestScrollTabLayout tabLayout) {
    this.rootView = rootView;
    this.onlineMusicViewpager = onlineMusicViewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public NestScrollLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnlineMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a parent
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnlineMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to the next
    // step, so attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_online_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnlineMusicBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, so the
    // code after it reports the first absent view in lookup order; the method returns only when
    // both views are found.
    missingId: {
      id = R.id.online_music_viewpager;
      ViewPager2 onlineMusicViewpager = ViewBindings.findChildViewById(rootView, id);
      if (onlineMusicViewpager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      NestScrollTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a NestScrollLinearLayout.
      return new LayoutOnlineMusicBinding((NestScrollLinearLayout) rootView, onlineMusicViewpager,
          tabLayout);
    }
    // getResourceName gives the name in package:type/entry form, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
