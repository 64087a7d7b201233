/*
 * Lets the user type a crop width and height and keeps the two in proportion when the crop view
 * has a fixed aspect ratio. Each text watcher writes into the other field. The updatingWidth and
 * updatingHeight flags stop the echo that setText would otherwise start. OK checks both values
 * against the given maximums and the crop view's minimum result size, then reports them through
 * OnCropSizeListener and closes.
 */
package com.prisario.photoeditor.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.view.crop.CropImageView;
import com.lb.library.KeyboardUtil;
import toast.ToastUtil;

import app.editor.res.IdRes;
import app.editor.res.LayoutRes;
import app.editor.res.StringRes;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {
  private AppCompatEditText widthEdit;
  private AppCompatEditText heightEdit;
  /**
   * Upper bounds checked on OK. width and height are only the starting text of the fields.
   */
  private int maxWidth;
  private int maxHeight;
  private int width;
  private int height;
  private OnCropSizeListener listener;
  private CropImageView cropView;
  // Set while a watcher runs so the other watcher does not write back
  private boolean updatingWidth;
  private boolean updatingHeight;

  public CropSizeDialog(@NonNull BaseActivity activity, int maxWidth, int maxHeight, int width,
      int height, CropImageView cropView) {
    super(activity);
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.width = width;
    this.height = height;
    this.cropView = cropView;
  }

  @Override protected void onContentViewCreated(View contentView) {
    widthEdit = contentView.findViewById(IdRes.et_width);
    heightEdit = contentView.findViewById(IdRes.et_height);
    widthEdit.setText(String.valueOf(width));
    heightEdit.setText(String.valueOf(height));
    widthEdit.setOnClickListener(this);
    heightEdit.setOnClickListener(this);
    widthEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set before the setText below, which fires the height watcher at once. That watcher sees
        // this flag and skips writing the width back.
        updatingWidth = true;
        String widthText = s.toString().trim();
        // An empty field counts as 0, so clearing the width sets the height to 0 under a fixed
        // ratio.
        if (widthText.length() == 0) {
          widthText = "0";
        }
        if (cropView.isAspectRatioFixed() && !updatingHeight) {
          Pair<Integer, Integer> pair = cropView.getAspectRatio();
          float aspectRatio = pair.first * 1.f / pair.second;
          // Divides by the ratio and rounds to nearest. With 16:9, width 1600 gives 1600 / 1.778 +
          // 0.5 = 900.5, stored as 900.
          int height = (int) (Integer.parseInt(widthText) / aspectRatio + 0.5f);
          heightEdit.setText(String.valueOf(height));
        }
        updatingWidth = false;
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    heightEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the width watcher: the width watcher fired by the setText below sees this flag
        // and leaves the height alone.
        updatingHeight = true;
        String heightText = s.toString().trim();
        if (heightText.length() == 0) {
          heightText = "0";
        }
        if (cropView.isAspectRatioFixed() && !updatingWidth) {
          Pair<Integer, Integer> pair = cropView.getAspectRatio();
          float aspectRatio = pair.first * 1.f / pair.second;
          // Multiplies by the ratio instead. With 16:9, height 900 gives about 1600.5, stored as
          // 1600.
          int width = (int) (Integer.parseInt(heightText) * aspectRatio + 0.5f);
          widthEdit.setText(String.valueOf(width));
        }
        updatingHeight = false;
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    contentView.findViewById(IdRes.tv_cancel).setOnClickListener(this);
    contentView.findViewById(IdRes.tv_ok).setOnClickListener(this);
  }

  @Override public void dismiss() {
    // Hides the keyboard before closing, on every call to dismiss, including Cancel and a valid
    // OK.
    KeyboardUtil.hideKeyboard(widthEdit, activity);
    super.dismiss();
  }

  @Override
  protected int getLayoutId() {
    return LayoutRes.dialog_crop_size;
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == IdRes.et_width) {
      // Moves the caret to the end before showing the keyboard, so typing appends to the current
      // value.
      widthEdit.setSelection(widthEdit.getText().length());
      KeyboardUtil.showKeyboard(widthEdit, activity);
    } else if (vId == IdRes.et_height) {
      heightEdit.setSelection(heightEdit.getText().length());
      KeyboardUtil.showKeyboard(heightEdit, activity);
    } else if (vId == IdRes.tv_cancel) {
      dismiss();
    } else if (vId == IdRes.tv_ok) {
      int width = 0;
      int height = 0;
      try {
        // A parse failure stops the reads and leaves that value, and any after it, at 0. Those
        // values still go through the range checks below.
        width = Integer.parseInt(widthEdit.getText().toString());
        height = Integer.parseInt(heightEdit.getText().toString());
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      // Both bounds are inclusive. The toast shows the allowed range as min*max.
      if (width > maxWidth || width < cropView.getMinCropResultWidth()) {
        ToastUtil.show(activity, activity
            .getString(StringRes.p_crop_set_width_failed,
                cropView.getMinCropResultWidth() + "*" + maxWidth));
        return;
      }
      if (height > maxHeight || height < cropView.getMinCropResultHeight()) {
        ToastUtil.show(activity, activity
            .getString(StringRes.p_crop_set_height_failed,
                cropView.getMinCropResultHeight() + "*" + maxHeight));
        return;
      }
      // The listener is optional. Without one, OK only validates and closes.
      if (listener != null) {
        listener.onSizeConfirmed(width, height);
      }
      dismiss();
    }
  }

  public void setOnCropSizeListener(OnCropSizeListener listener) {
    this.listener = listener;
  }

  public interface OnCropSizeListener {
    void onSizeConfirmed(int width, int height);
  }
}
