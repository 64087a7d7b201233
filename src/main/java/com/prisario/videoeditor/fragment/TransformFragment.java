/*
 * Lets the user skew a cropped bitmap along X or Y and rotate it, using one seek bar for whichever
 * of the three modes is highlighted. The bitmap comes from the CropPhotoActivity that hosts either
 * this fragment or the given CropFragment. After layout, a base matrix scales the bitmap to fit
 * the centre frame. Each edit rebuilds the displayed matrix in the fixed order base, skewX,
 * rotate, skewY, so changing one mode keeps the other two. A rotate gesture on the image moves the
 * same rotation within ±25°. OK crops the transformed image at source resolution on a pool thread
 * and hands it back on the UI thread, either to the CropFragment or to the activity.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.view.editor.transform.GuideImageView;
import com.prisario.videoeditor.activity.CropPhotoActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.CursorSeekBar;

import photo.music.video.maker.slideshow.R;

import executor.ThreadPool;

public class TransformFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, CursorSeekBar.SeekListener {
    /**
     * Set in onAttach; the host must be a BaseActivity, or the cast there throws.
     */
    private BaseActivity activity;
    private Bitmap bitmap;
    private CropFragment cropFragment;
    private GuideImageView guideImageView;
    /**
     * baseMatrix holds the fit-to-frame scale; skewXMatrix, rotateMatrix and skewYMatrix each hold
     * one mode's edit; resultMatrix is their composition shown on the view.
     */
    private Matrix baseMatrix = new Matrix(), resultMatrix = new Matrix(),
            rotateMatrix = new Matrix(), skewXMatrix = new Matrix(), skewYMatrix = new Matrix();
    /**
     * Fitted size of the image view in pixels, set in the post-layout runnable; the transform math
     * uses it as the image rectangle.
     */
    private float viewWidth;
    private float viewHeight;
    private CursorSeekBar seekBar;
    /**
     * Decides which matrix onProgressChanged and reset act on; compared by reference against
     * layoutX, layoutY and layoutRotate.
     */
    private View selectedLayout;
    private LinearLayout layoutX, layoutY, layoutRotate;
    /**
     * Last angle per mode, so the seek bar can return to it when that mode is selected again.
     */
    private float rotateAngle, xAngle, yAngle;
    private TextView angleText;

    /**
     * The old button's icon and label get vm_image_color and the new one's get colorPrimary.
     * LightingColorFilter with multiply 0 replaces each pixel's RGB with the added colour, giving
     * a flat tint. Either argument may be null.
     */
    public void highlightLayout(View oldLayout, View newLayout) {
        if (oldLayout != null) {
            ImageView iv = oldLayout.findViewById(R.id.btn_icon);
            iv.setColorFilter(new LightingColorFilter(0, getResources().getColor(R.color.vm_image_color)));
            TextView tvName = oldLayout.findViewById(R.id.btn_name);
            tvName.setTextColor(getResources().getColor(R.color.vm_image_color));
        }
        if (newLayout != null) {
            ImageView iv = newLayout.findViewById(R.id.btn_icon);
            iv.setColorFilter(new LightingColorFilter(0, ContextCompat.getColor(activity, R.color.colorPrimary)));
            TextView tvName = newLayout.findViewById(R.id.btn_name);
            tvName.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        selectedLayout = newLayout;
    }

    @Override
    public void onTouchDown(CursorSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser) {
        // Shows the value truncated to whole degrees, e.g. 12.7 shows as "12°".
        angleText.setText((int) progress + "°");
        //x
        if (selectedLayout == layoutX) {
            xAngle = progress;
            // Only the magnitude of the angle drives the tangent; the sign picks which edge moves.
            double x = Math.abs((progress * Math.PI / 180));
            double tanX = Math.tan(x);
            // With progress 10 and viewWidth 400, offset is 10/25·400·0.5 = 80, and tanXOffset is
            // tan(10°)·480 ≈ 84.6.
            float offset = Math.abs(progress / 25 * viewWidth * 0.5f);
            float tanXOffset = (float) (tanX * (viewWidth + offset));
            float[] src = {0, 0, viewWidth, 0, 0, viewHeight, viewWidth, viewHeight};
            float[] dst;
            // For a positive angle the right edge is pushed out by offset and grows by tanXOffset
            // at top and bottom; for a negative angle the left edge moves the same way, giving a
            // trapezoid.
            if (progress >= 0) {
                dst = new float[]{0, 0, viewWidth + offset, 0 - tanXOffset, 0, viewHeight, viewWidth + offset, viewHeight + tanXOffset};
            } else {
                dst = new float[]{0 - offset, 0 - tanXOffset, viewWidth, 0, 0 - offset, viewHeight + tanXOffset, viewWidth, viewHeight};
            }
            resultMatrix.set(baseMatrix);
            // Four corner pairs map the view rectangle onto that trapezoid.
            skewXMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
        //rotate
        if (selectedLayout == layoutRotate) {
            rotateAngle = progress;
            // Rotation is about the centre of the fitted view.
            rotateMatrix.setRotate(progress, viewWidth / 2, viewHeight / 2);
            double x = Math.abs((progress * Math.PI / 180));
            double tanRotate = Math.tan(x);
            double sinRotate = Math.sin(x);
            double cosRotate = Math.cos(x);
            double newHeightSlash2;
            float scale;
            // The expression reduces to cos θ + (longer side / shorter side)·sin θ, the least
            // scale at which the rotated image still covers the unrotated rectangle. At 0° it is
            // 1; for 400×300 at 10° it is ≈ 0.985 + 1.333·0.174 ≈ 1.216.
            if (viewWidth >= viewHeight) {
                newHeightSlash2 = sinRotate * (viewWidth - tanRotate * viewHeight) + viewHeight / cosRotate;
                scale = (float) (newHeightSlash2 / viewHeight);
            } else {
                newHeightSlash2 = sinRotate * (viewHeight - tanRotate * viewWidth) + viewWidth / cosRotate;
                scale = (float) (newHeightSlash2 / viewWidth);
            }
            // The scale is applied about the same centre, after the rotation.
            rotateMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            resultMatrix.set(baseMatrix);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
        if (selectedLayout == layoutY) {
            yAngle = progress;
            double x = Math.abs((progress * Math.PI / 180));
            double tanY = Math.tan(x);
            // Same construction as X, but offset and tangent use viewHeight and move the top edge
            // for positive angles and the bottom edge for negative ones.
            float offset = Math.abs(progress / 25 * viewHeight * 0.5f);
            float tanYOffset = (float) (tanY * (viewHeight + offset));
            float[] src = {0, 0, viewWidth, 0, 0, viewHeight, viewWidth, viewHeight};
            float[] dst;
            if (progress >= 0) {
                dst = new float[]{0 - tanYOffset, 0 - offset, viewWidth + tanYOffset, 0 - offset, 0, viewHeight, viewWidth, viewHeight};
            } else {
                dst = new float[]{0, 0, viewWidth, 0, 0 - tanYOffset, viewHeight + offset, viewWidth + tanYOffset, viewHeight + offset};
            }
            resultMatrix.set(baseMatrix);
            skewYMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vm_fragment_transform;
    }

    @Override
    protected void onViewReady(final View view, @NonNull LayoutInflater inflater, Bundle savedInstanceState) {
        // onTouch always returns true, so touches on the root are consumed.
        view.setOnTouchListener(this);
        // Either way the bitmap source must be a CropPhotoActivity.
        if (cropFragment != null) {
            CropPhotoActivity cropPhotoActivity = (CropPhotoActivity) cropFragment.requireActivity();
            bitmap = cropPhotoActivity.getCroppedBitmap();
        } else {
            CropPhotoActivity cropPhotoActivity = (CropPhotoActivity) activity;
            bitmap = cropPhotoActivity.getCroppedBitmap();
        }
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        guideImageView = view.findViewById(R.id.guideImageView);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        angleText = view.findViewById(R.id.tv_angle);
        seekBar = view.findViewById(R.id.transformSeekBar);
        seekBar.setListener(this);
        layoutX = (LinearLayout) view.findViewById(R.id.layout_x);
        layoutX.setOnClickListener(this);
        ((ImageView) layoutX.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_x);
        ((TextView) layoutX.findViewById(R.id.btn_name)).setText("X");
        layoutY = (LinearLayout) view.findViewById(R.id.layout_y);
        layoutY.setOnClickListener(this);
        ((ImageView) layoutY.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_y);
        ((TextView) layoutY.findViewById(R.id.btn_name)).setText("Y");
        layoutRotate = view.findViewById(R.id.layout_rotate);
        layoutRotate.setOnClickListener(this);
        ((ImageView) layoutRotate.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_rotate);
        ((TextView) layoutRotate.findViewById(R.id.btn_name)).setText(activity.getString(R.string.p_rotate));
        // X is the starting mode, tinted with no previous selection.
        selectedLayout = layoutX;
        highlightLayout(null, selectedLayout);
        // Posting waits for layout, so the centre frame has real width and height.
        guideImageView.post(new Runnable() {
            public void run() {
                FrameLayout frameLayout = view.findViewById(R.id.layout_center);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImageView.getLayoutParams();
                float scale;
                // If the bitmap is wider in aspect than the frame it fills the frame's width,
                // otherwise its height. A 2000×1000 bitmap in a 1000×1500 frame becomes 1000×500
                // with scale 0.5.
                if (bitmap.getWidth() * 1.0f / bitmap.getHeight() > frameLayout.getWidth() * 1.0f / frameLayout.getHeight()) {
                    float w1 = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                    params.width = frameLayout.getWidth();
                    params.height = (int) (frameLayout.getWidth() / w1);

                    scale = params.width * 1.0f / bitmap.getWidth();
                } else {
                    params.height = frameLayout.getHeight();
                    params.width = (int) (frameLayout.getHeight() * (bitmap.getWidth() * 1.0f / bitmap.getHeight()));

                    scale = params.height * 1.0f / bitmap.getHeight();
                }
                viewWidth = params.width;
                viewHeight = params.height;
                guideImageView.setLayoutParams(params);
                Matrix matrix = guideImageView.getMatrix();
                // The view's own matrix plus the fit scale becomes the base that every edit is
                // built on.
                baseMatrix.set(matrix);
                baseMatrix.postScale(scale, scale);
                guideImageView.setImageMatrix(baseMatrix);
                guideImageView.setShowGuide(true);
                guideImageView.setImageBitmap(bitmap);
            }
        });

        guideImageView.setOnRotateListener(new GuideImageView.OnRotateListener() {
            @Override
            public void onRotate(float angle) {
                // Gesture steps accumulate, and the total is clamped to ±25°.
                rotateAngle += angle;
                if (rotateAngle > 25) {
                    rotateAngle = 25;
                } else if (rotateAngle < -25) {
                    rotateAngle = -25;
                }
                // A gesture switches the highlight to rotate, so the seek bar then edits rotation.
                highlightLayout(selectedLayout, layoutRotate);
                seekBar.animateProgressTo(rotateAngle, false);
                // Repeats the seek bar's rotate-and-cover-scale steps for the clamped angle.
                rotateMatrix.setRotate(rotateAngle, viewWidth / 2, viewHeight / 2);
                double tanRotate = Math.tan(Math.abs((rotateAngle * Math.PI / 180)));
                double sinRotate = Math.sin(Math.abs((rotateAngle * Math.PI / 180)));
                double cosRotate = Math.cos(Math.abs((rotateAngle * Math.PI / 180)));
                double newHeightSlash2;
                float scale;
                if (viewWidth >= viewHeight) {
                    newHeightSlash2 = sinRotate * (viewWidth - tanRotate * viewHeight) + viewHeight / cosRotate;
                    scale = (float) (newHeightSlash2 / viewHeight);
                } else {
                    newHeightSlash2 = sinRotate * (viewHeight - tanRotate * viewWidth) + viewWidth / cosRotate;
                    scale = (float) (newHeightSlash2 / viewWidth);
                }
                rotateMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                resultMatrix.set(baseMatrix);
                resultMatrix.postConcat(skewXMatrix);
                resultMatrix.postConcat(rotateMatrix);
                resultMatrix.postConcat(skewYMatrix);
                guideImageView.setImageMatrix(resultMatrix);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            onBackPressed();
            ((CropPhotoActivity) activity).showToolbars();
        } else if (v.getId() == R.id.ok_btn) {
            // Loading stays up until the UI-thread runnable dismisses it.
            activity.showLoading("");

            ThreadPool.getExecutor().execute(new Runnable() {
                public void run() {
                    // Ratio of source pixels to view pixels, e.g. a 2000‑px bitmap in a 1000‑px
                    // view gives 2, so the crop is produced at the bitmap's own size.
                    float inSampleSize = bitmap.getWidth() * 1.0f / guideImageView.getWidth();
                    bitmap = guideImageView.cropBitmap(inSampleSize, bitmap.getWidth(), bitmap.getHeight());
                    // View and host updates must happen on the UI thread, so the result is posted
                    // back there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.dismissLoading();
                            // The result goes to whichever owner supplied the bitmap in
                            // onViewReady.
                            if (cropFragment != null) {
                                cropFragment.applyBitmap(bitmap);
                            } else {
                                ((CropPhotoActivity) activity).resetBitmap(bitmap);
                            }
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (v.getId() == R.id.btn_reset) {
            // Only the highlighted mode's matrix is cleared; the result is then rebuilt in the
            // usual order, so the other two edits stay.
            if (selectedLayout == layoutX) {
                skewXMatrix.reset();
            }
            if (selectedLayout == layoutY) {
                skewYMatrix.reset();
            }
            if (selectedLayout == layoutRotate) {
                rotateMatrix.reset();
            }
            resultMatrix.set(baseMatrix);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
            seekBar.animateProgressTo(0, false);
        } else if (v.getId() == R.id.layout_x) {
            // Tapping the mode that is already selected does nothing; otherwise the seek bar moves
            // to that mode's stored angle.
            if (selectedLayout == layoutX) {
                return;
            }
            highlightLayout(selectedLayout, layoutX);
            seekBar.animateProgressTo(xAngle, false);
        } else if (v.getId() == R.id.layout_y) {
            if (selectedLayout == layoutY) {
                return;
            }
            highlightLayout(selectedLayout, layoutY);
            seekBar.animateProgressTo(yAngle, false);
        } else if (v.getId() == R.id.layout_rotate) {
            if (selectedLayout == layoutRotate) {
                return;
            }
            highlightLayout(selectedLayout, layoutRotate);
            seekBar.animateProgressTo(rotateAngle, false);
        }
    }

    @Override
    public void onTouchUp(CursorSeekBar seekBar) {

    }
}
