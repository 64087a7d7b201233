/*
 * Toolbar activity titled with the transition string that hosts a TransitionSeriesCategoryFragment
 * and supplies a DownloadADDialog on request. The dialog is built by kotlin's lazy delegate on the
 * first getAdDialog call, so at most one instance exists per activity and it is created after
 * construction with this activity as its context.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import photo.music.video.maker.slideshow.R;

import kotlin.Lazy;

public final class TransitionSeriesActivity extends SingleFragmentWithToolbarActivity {

    private final Lazy adDialog;

    public TransitionSeriesActivity() {
        adDialog = kotlin.LazyKt.lazy(() -> buildAdDialog(this));
    }

    private static final DownloadADDialog buildAdDialog(TransitionSeriesActivity activity) {
        return new DownloadADDialog(activity, null);
    }

    @Override
    public DownloadADDialog getDownloadAdDialog() {
        return getAdDialog();
    }

    @Override
    public int getTitleRes() {
        return R.string.transition;
    }

    @Override
    public TransitionSeriesCategoryFragment createFragment() {
        return new TransitionSeriesCategoryFragment();
    }

    public final DownloadADDialog getAdDialog() {
        // The Lazy field is raw, so its value must be cast back to DownloadADDialog.
        return (DownloadADDialog) adDialog.getValue();
    }
}
