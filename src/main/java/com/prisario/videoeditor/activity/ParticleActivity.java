/*
 * Shows the fragment returned by VideoThemeConfig.getSecondFragment() under a toolbar titled
 * activity_editor_effect, and supplies one DownloadADDialog for this activity.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import app.dimen.VideoThemeConfig;

import photo.music.video.maker.slideshow.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ParticleActivity extends SingleFragmentWithToolbarActivity {
    /**
     * Kotlin lazy creates the dialog with this activity on the first getValue call and returns
     * that same instance on every later call.
     */
    private final Lazy downloadDialogHolder = LazyKt.lazy(() -> new DownloadADDialog(this, null));

    @Override
    public DownloadADDialog getDownloadAdDialog() {
        return getDownloadDialog();
    }

    @Override
    public int getTitleRes() {
        return R.string.activity_editor_effect;
    }

    @Override
    public BaseFragment createFragment() {
        return VideoThemeConfig.INSTANCE.getSecondFragment();
    }

    public final DownloadADDialog getDownloadDialog() {
        return (DownloadADDialog)downloadDialogHolder.getValue();
    }
}
