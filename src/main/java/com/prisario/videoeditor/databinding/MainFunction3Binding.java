/*
 * Wraps the main_function3 layout, a ConstraintLayout root with one pic-sew group (a click View,
 * an ImageButton icon and a TextView label) plus a placeholder View. inflate builds the tree from
 * R.layout.main_function3 and passes it to bind, which finds the four children in order and only
 * then calls the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class MainFunction3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View picSewClick;

  @NonNull
  public final ImageButton picSewIcon;

  @NonNull
  public final TextView picSewText;

  @NonNull
  public final View placeholderView;

  private MainFunction3Binding(@NonNull ConstraintLayout rootView, @NonNull View picSewClick,
      @NonNull ImageButton picSewIcon, @NonNull TextView picSewText,
      @NonNull View placeholderView) {
    this.rootView = rootView;
    this.picSewClick = picSewClick;
    this.picSewIcon = picSewIcon;
    this.picSewText = picSewText;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFunction3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the addView below attaches the root
    // when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.main_function3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFunction3Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here with id holding the failed id. For example, if click_pic_sew
    // and iv_pic_sew are found but tv_pic_sew is not, the exception names tv_pic_sew and the
    // placeholder lookup is skipped.
    missingId: {
      id = R.id.click_pic_sew;
      View picSewClick = ViewBindings.findChildViewById(rootView, id);
      if (picSewClick == null) {
        break missingId;
      }

      id = R.id.iv_pic_sew;
      ImageButton picSewIcon = ViewBindings.findChildViewById(rootView, id);
      if (picSewIcon == null) {
        break missingId;
      }

      id = R.id.tv_pic_sew;
      TextView picSewText = ViewBindings.findChildViewById(rootView, id);
      if (picSewText == null) {
        break missingId;
      }

      // The id is spelled v_placehoder, and the layout must use exactly that name for this lookup
      // to succeed.
      id = R.id.v_placehoder;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, after all four children
      // were found.
      return new MainFunction3Binding((ConstraintLayout) rootView, picSewClick, picSewIcon,
          picSewText, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
