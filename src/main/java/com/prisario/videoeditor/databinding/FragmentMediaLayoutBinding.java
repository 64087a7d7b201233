/*
 * Gives typed access to the media layout's views: a list that is an EmptyRecyclerView, a no-data
 * tip container and an icon inside a FrameLayout root. inflate inflates the layout and passes it
 * to bind. bind resolves the three ids in order, throws on the first one missing, and otherwise
 * builds the instance through the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be an EmptyRecyclerView. A view of another class under media_recycler makes the typed
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EmptyRecyclerView mediaRecycler;

  @NonNull
  public final LinearLayout noDataTip;

  @NonNull
  public final AppCompatImageView noVideoIcon;

  /**
   * Reached only from bind, after all three lookups returned non-null views.
   */
  private FragmentMediaLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyRecyclerView mediaRecycler, @NonNull LinearLayout noDataTip,
      @NonNull AppCompatImageView noVideoIcon) {
    this.rootView = rootView;
    this.mediaRecycler = mediaRecycler;
    this.noDataTip = noDataTip;
    this.noVideoIcon = noVideoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the step below, so root stays the layout's own top view, which
    // bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order matters for reporting: if media_recycler and no_video are both absent, the exception
      // names media_recycler.
      id = R.id.media_recycler;
      EmptyRecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      // The id no_video is bound to the field noVideoIcon; renaming either side needs only its own
      // change here.
      id = R.id.no_video;
      AppCompatImageView noVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (noVideoIcon == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different top-level type throws ClassCastException.
      return new FragmentMediaLayoutBinding((FrameLayout) rootView, mediaRecycler, noDataTip,
          noVideoIcon);
    }
    // id holds whichever of the three lookups returned null, and getResourceName converts it for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
