/*
 * Handles the result of loading a draft for editing. Both failure forms show a message and dismiss
 * loading. Success acts only while the fragment is at least RESUMED: it shows clip_lost if needed,
 * dismisses loading and opens the editor.
 */
package com.prisario.videoeditor.fragment;

import androidx.lifecycle.Lifecycle;

import app.dimen.VideoThemeConfig;

import com.prisario.videoeditor.entity.MediaDataRepository;

import photo.music.video.maker.slideshow.R;

import toast.ToastUtils;

class ResumeLoadCallback implements MediaDataRepository.LoadDBSuccess {

    private final DraftListener draftListener;

    ResumeLoadCallback(DraftListener draftListener) {
        this.draftListener = draftListener;
    }

    @Override
    public void fail() {
        ToastUtils.showToast(draftListener.fragment.getContext(), draftListener.fragment.getString(R.string.draft_damage));
        draftListener.fragment.baseActivity.dismissLoading();
    }

    @Override
    public void onSuccess(boolean clipLost) {
        // If the fragment has left RESUMED, for example after the user navigated away during the
        // load, onSuccess returns without opening the editor.
        Lifecycle.State currentState = draftListener.fragment.getLifecycle().getCurrentState();
        boolean atLeast = draftListener.fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (!atLeast) {
            return;
        }
        if (clipLost) {
            ToastUtils.showToast(draftListener.fragment.baseActivity, R.string.clip_lost);
        }
        draftListener.fragment.baseActivity.dismissLoading();
        // Opened after loading is dismissed.
        VideoThemeConfig.INSTANCE.openEditor(draftListener.fragment.baseActivity);
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showToast(draftListener.fragment.getContext(), msg);
        draftListener.fragment.baseActivity.dismissLoading();
    }
}
