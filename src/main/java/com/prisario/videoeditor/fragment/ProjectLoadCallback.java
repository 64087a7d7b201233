/*
 * Handles the result of loading a project for sharing. On failure it shows a damage or given
 * message and dismisses loading. On success it posts a DurationEvent with this project's duration,
 * then leaves the clip-lost message and loading dismissal to ClipLostNotifier on the UI thread.
 * Unlike ResumeLoadCallback, it does not open the editor.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DurationEvent;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;

import photo.music.video.maker.slideshow.R;

import toast.ToastUtils;

class ProjectLoadCallback implements MediaDataRepository.LoadDBSuccess {
    /**
     * Package-visible so ClipLostNotifier can reach the fragment and its activity.
     */
    final DraftListener draftListener;
    private final Project project;

    ProjectLoadCallback(DraftListener draftListener, Project project) {
        this.draftListener = draftListener;
        this.project = project;
    }

    @Override
    public void fail() {
        // Failure without a message shows the generic draft_damage text.
        ToastUtils.showToast(draftListener.fragment.getContext(), draftListener.fragment.getString(R.string.draft_damage));
        draftListener.fragment.baseActivity.dismissLoading();
    }

    @Override
    public void onSuccess(final boolean clipLost) {
        AppBus.getInstance().post(new DurationEvent(project.getDuration()));
        // runOnUiThread makes the toast and dismissal run on the UI thread.
        draftListener.fragment.getActivity().runOnUiThread(new ClipLostNotifier(this, clipLost));
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showToast(draftListener.fragment.getContext(), msg);
        draftListener.fragment.baseActivity.dismissLoading();
    }
}
