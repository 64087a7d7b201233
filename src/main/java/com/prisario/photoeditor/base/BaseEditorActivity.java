/*
 * Base for editor screens. It reports editor mode, uses the theme color, and offers an exit
 * confirmation dialog. A full-screen photo preview shown by showPhotoPreview is hidden by
 * dispatchTouchEvent whenever a touch ends, is cancelled or lands outside. On creation it finishes
 * every ShopActivity still in the activity stack.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.ActivityStack;

import java.util.List;

import app.res.ColorIds;
import app.res.ResourceIds;

import listener.ExitListener;

import helper.BitmapLoader;
import helper.SettingsManager;

public abstract class BaseEditorActivity extends BaseActivity {
    protected boolean modified;

    @Override
    public boolean isEditorMode() {
        return true;
    }

    public void hidePhotoView() {
        ImageView imageView = findViewById(ResourceIds.photoPreview);
        // Does nothing when the layout has no preview view or it is already hidden.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
    }

    public void showExitDialog(boolean isSave, ExitListener exitListener) {
        DialogExit dialogExit = new DialogExit(this, isSave);
        dialogExit.setOnExitListener(exitListener);
        dialogExit.show();
    }

    public void showPhotoPreview(Photo photo) {
        ImageView imageView = findViewById(ResourceIds.photoPreview);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            BitmapLoader.loadLocal(this, photo.getData(), 0, imageView);
            // Each shown preview clears the show-preview setting.
            SettingsManager.getInstance().setShowPreview(false);
        }
    }

    @Override
    public int getThemeColor() {
        return ContextCompat.getColor(this, ColorIds.themeColor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The preview is hidden before normal dispatch, so the same gesture still reaches the
        // views underneath.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hidePhotoView();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        // An open editor replaces any shop screen still on the stack
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            if (activity instanceof ShopActivity) {
                activity.finish();
            }
        }
    }
}
