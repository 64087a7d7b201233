/*
 * Toolbar activity titled with the transition string that shows a
 * TransitionSeriesCategoryFragment; unlike TransitionSeriesActivity it does not override
 * getDownloadAdDialog.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;

import photo.music.video.maker.slideshow.R;

public final class TransitionsActivity extends SingleFragmentWithToolbarActivity {
    /**
     * Left empty, so this activity restores nothing from the saved draft bundle.
     */
    @Override
    protected void restoreDraftState(Bundle bundle) {

    }

    @Override
    public Fragment createFragment() {
        return new TransitionSeriesCategoryFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.transition;
    }

}
