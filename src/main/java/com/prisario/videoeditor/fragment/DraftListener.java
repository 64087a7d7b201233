/*
 * Turns draft row actions from MyDraftsAdapter into fragment work. A tap shows loading, records
 * the row and shows an interstitial, then loads the project through ResumeLoadCallback. Share
 * loads it through ProjectLoadCallback. Long press posts a select-mode event, and "more" opens the
 * fragment's popup.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.AndroidUtil2;

import app.dimen.AdInterstitialHelper;

class DraftListener implements MyDraftsAdapter.OnDraftActionListener {
    /**
     * Package-visible so both load callbacks can reach the fragment, its activity and its
     * lifecycle.
     */
    final DraftFragmentPvt fragment;

    DraftListener(DraftFragmentPvt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.baseActivity.showLoading("");
        fragment.selectedPosition = position;
        // openProject is passed to showInterstitial as its callback, so the draft loads only when
        // the helper calls it.
        AdInterstitialHelper.INSTANCE.showInterstitial(fragment.getActivity(), () -> openProject(position));
    }

    private void openProject(int position) {
        // Reads fragment.projects at callback time, by the position tapped.
        MediaDataRepository.getInstance().local2Current(fragment.projects.get(position), new ResumeLoadCallback(this));
    }

    @Override
    public void onLongPress(int position) {
        // Only posts the "draft_select_mode" event; no adapter state changes here.
        AppBus.getInstance().post("draft_select_mode");
    }

    @Override
    public void onMoreClick(int position, int[] loc) {
        fragment.showMoreDialog(position, loc);
    }

    @Override
    public void onShareClick(Project project, int position) {
        // Taps that isLongFastClick reports as too quick are dropped before any loading starts.
        if (AndroidUtil2.isLongFastClick()) {
            return;
        }
        fragment.baseActivity.showLoadingWithProject(true, "");
        MediaDataRepository.getInstance().local2Current(project, new ProjectLoadCallback(this, project));
    }
}
