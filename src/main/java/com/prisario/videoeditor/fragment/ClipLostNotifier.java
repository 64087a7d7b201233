/*
 * Runs on the UI thread after ProjectLoadCallback's success. It shows the clip_lost message only
 * when clipLost is true, and dismisses the host activity's loading indicator in every case.
 */
package com.prisario.videoeditor.fragment;

import photo.music.video.maker.slideshow.R;

import toast.ToastUtils;

class ClipLostNotifier implements Runnable {
    private final ProjectLoadCallback projectLoadCallback;
    private final boolean clipLost;

    ClipLostNotifier(ProjectLoadCallback projectLoadCallback, boolean clipLost) {
        this.projectLoadCallback = projectLoadCallback;
        this.clipLost = clipLost;
    }

    @Override
    public void run() {
        if (clipLost) {
            ToastUtils.showToast(projectLoadCallback.draftListener.fragment.baseActivity, R.string.clip_lost);
        }
        projectLoadCallback.draftListener.fragment.baseActivity.dismissLoading();
    }
}
