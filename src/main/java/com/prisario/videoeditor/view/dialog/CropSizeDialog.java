/*
 * Lets the user type a crop width and height, keeping the two linked to the crop view's aspect
 * ratio when that ratio is fixed. Each text watcher rewrites the other field. The widthChanging
 * and heightChanging flags stop that rewrite from echoing back. On OK the values are checked
 * against the view's minimum crop size and the given maxima; the listener then receives them and
 * the dialog closes.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.videoeditor.view.crop.CropImageView;

import photo.music.video.maker.slideshow.R;

import toolkit.KeyboardUtils;
import toast.ToastUtils;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatEditText widthEdit, heightEdit;
    private int maxWidth, maxHeight, initWidth, initHeight;
    private OnSizeConfirmListener sizeListener;
    /**
     * Each flag is set only while its own watcher runs, and the other watcher skips its update
     * while it is up. So a width edit updates height once, and the height change does not write
     * width back.
     */
    private boolean widthChanging, heightChanging;
    private CropImageView cropView;

    public CropSizeDialog(Activity activity, int maxWidth, int maxHeight, int initWidth, int initHeight, CropImageView cropView) {
        super(activity);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        this.cropView = cropView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vm_dialog_crop_size;
    }

    @Override
    protected void onViewInflated(View view) {
        widthEdit = view.findViewById(R.id.et_width);
        heightEdit = view.findViewById(R.id.et_height);
        // The initial values are set before the watchers are attached, so they appear as given and
        // are not recomputed from the ratio.
        widthEdit.setText(String.valueOf(initWidth));
        heightEdit.setText(String.valueOf(initHeight));
        widthEdit.setOnClickListener(this);
        heightEdit.setOnClickListener(this);
        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 宽度修改
                widthChanging = true;
                String widthText = s.toString().trim();
                // An empty field counts as 0, so clearing the width sets the height to 0 under a
                // fixed ratio.
                if (widthText.length() == 0) widthText = "0";
                if (cropView.isFixedAspect() && !heightChanging) {
                    Pair<Integer, Integer> aspectRatio = cropView.getAspectRatio();
                    float ratio = 1.0f * aspectRatio.first / aspectRatio.second;
                    // Rounds to the nearest integer: at 16:9 the ratio is about 1.778, so width
                    // 1920 gives 1920 / 1.778 + 0.5 = 1080.5, stored as 1080.
                    int height = (int) (Integer.parseInt(widthText) / ratio + 0.5f);
                    heightEdit.setText(String.valueOf(height));
                }
                widthChanging = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 高度修改
                heightChanging = true;
                String heightText = s.toString().trim();
                if (heightText.length() == 0) heightText = "0";
                if (cropView.isFixedAspect() && !widthChanging) {
                    Pair<Integer, Integer> aspectRatio = cropView.getAspectRatio();
                    float ratio = 1.0f * aspectRatio.first / aspectRatio.second;
                    // Mirrors the width case: at 16:9, height 720 gives 720 * 1.778 + 0.5 =
                    // 1280.5, stored as 1280.
                    int width = (int) (Integer.parseInt(heightText) * ratio + 0.5f);
                    widthEdit.setText(String.valueOf(width));
                }
                heightChanging = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog goes away, for cancel, OK and any other dismiss
        // alike.
        KeyboardUtils.hideKeyboard(widthEdit, activity);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_width) {
            KeyboardUtils.showKeyboard(widthEdit, activity);
        } else if (id == R.id.et_height) {
            KeyboardUtils.showKeyboard(heightEdit, activity);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            int intWidth = 0, intHeight = 0;
            // If parsing fails, the value stays at 0 (or width is parsed and height stays 0), and
            // that value still goes through the range checks below.
            try {
                intWidth = Integer.parseInt(widthEdit.getText().toString());
                intHeight = Integer.parseInt(heightEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Width must lie between the view's minimum crop width and maxWidth, inclusive.
            // Otherwise a toast shows the allowed range as "min*max" and the dialog stays open;
            // height is checked the same way.
            if (intWidth > maxWidth || intWidth < cropView.getMinCropResultWidth()) {
                ToastUtils.show(activity, activity.getString(R.string.crop_set_width_failed, cropView.getMinCropResultWidth() + "*" + maxWidth));
                return;
            }
            if (intHeight > maxHeight || intHeight < cropView.getMinCropResultHeight()) {
                ToastUtils.show(activity, activity.getString(R.string.crop_set_height_failed, cropView.getMinCropResultHeight() + "*" + maxHeight));
                return;
            }
            // The listener is optional; after a valid size the dialog closes either way.
            if (sizeListener != null) sizeListener.onConfirm(intWidth, intHeight);
            dismiss();
        }
    }

    public void setSizeListener(OnSizeConfirmListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * Receives the validated width and height, each within its allowed range.
     */
    public interface OnSizeConfirmListener {
        void onConfirm(int widthText, int heightText);
    }
}
