/*
 * Gives dialogs a shared setup. A subclass supplies a layout resource and may override hooks for
 * size, gravity, background and outside-touch behaviour, which onCreate reads to configure the
 * window. onViewInflated runs on the inflated view before it becomes the content view, so
 * subclasses can bind widgets there. An immersive flag, set before show, changes how the window
 * first appears.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.ScreenUtils;
import systembar.StatusBarUtils;

public abstract class BaseDialog extends AppCompatDialog {
    protected Activity activity;
    private View contentView;
    protected boolean immersive = false;

    protected abstract int getLayoutRes();

    private float getDimAmount() {
        return 0.5f;
    }

    private int getAnimationStyle() {
        return R.style.Animation_Scale;
    }

    /**
     * Empty by default; called with the inflated layout before setContentView.
     */
    protected void onViewInflated(View view) {

    }

    protected Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, R.drawable.round_background);
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogWidth() {
        // 80% of the screen width, for example 864 px on a 1080 px wide screen.
        return (int) (ScreenUtils.getScreenWidth(activity) * 0.8f);
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    protected BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the window width and height set below decide the dialog's
        // size.
        contentView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
        onViewInflated(contentView);
        setContentView(contentView);

        // The hook values are read only here in onCreate, so changing what they return after
        // creation does not affect the window.
        Window mDialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getDialogWidth();
        layoutParams.height = getDialogHeight();
        mDialogWindow.setAttributes(layoutParams);
        mDialogWindow.setBackgroundDrawable(getBackgroundDrawable());
        mDialogWindow.setDimAmount(getDimAmount());
        mDialogWindow.setGravity(getGravity());
        mDialogWindow.setWindowAnimations(getAnimationStyle());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }

    @Override
    public void show() {
        // In immersive mode the window is shown while not focusable, with a transparent status
        // bar. It is made focusable again right after show so its views can take input.
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtils.setTransparentStatusBar(getWindow());
        }
        super.show();
        if (immersive) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
