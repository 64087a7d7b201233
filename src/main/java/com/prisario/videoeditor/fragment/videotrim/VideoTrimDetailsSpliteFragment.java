/*
 * Drives the same trim layout in mode 2, where only the left cut is tracked, and keeps an external
 * preview player in step with it. The host passes the player and the activity through
 * setPlayerAndActivity, and the range through setRange. onViewReady installs the listener, binds
 * thumbnails to the activity-scoped view model and applies the range through onFirstVisible.
 * Unlike the cut fragment, this one posts nothing on AppBus.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsSpliteFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {

    List items = new ArrayList();
    private boolean viewReady = false;
    private VideoTrimDetailsActivity activity;
    private MediaPreviewView playerView;
    private boolean prePlaying;
    /**
     * Left-cut position; zero means unknown, so getMinRange reads it from the view while it is
     * zero, which requires a live binding.
     */
    private long minRange;

    public long getMinRange() {
        if (minRange == 0) {
            minRange = binding.videoTrimView.getMinRange();
        }
        return minRange;
    }

    private long rangeStart, rangeEnd;

    public void setPlayerAndActivity(VideoTrimDetailsActivity activity, MediaPreviewView playerView) {
        this.playerView = playerView;
        this.activity = activity;
    }

    public void setPlaying(boolean playing) {

        if (binding != null) {
            binding.videoTrimView.setPlay(playing);
            binding.videoTrimView.setByUser(false);
        }

    }

    /**
     * Ignored while there is no binding, so progress sent before the view exists is dropped rather
     * than queued.
     */
    public void setProgress(int progress) {
        if (binding != null) {
            binding.videoTrimView.updateProgress(progress);
        }
    }

    /**
     * Only stores the range; it reaches the trim view the next time onFirstVisible runs, which
     * happens at the end of onViewReady.
     */
    public void setRange(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;

    }

    @Override
    public VideotrimOneFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return VideotrimOneFragmentLayoutBinding.inflate(inflater);
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    /**
     * Applies the stored range and mode 2, then replaces minRange with the view's own left value.
     */
    protected void onFirstVisible() {
        if (binding == null) return;
        binding.videoTrimView.setTimeRange(rangeStart, rangeEnd);
        binding.videoTrimView.setMode(2);
        minRange = binding.videoTrimView.getMinRange();
    }

    /**
     * The callbacks use playerView, so setPlayerAndActivity must be called before any touch.
     */
    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        viewReady = true;

        binding.videoTrimView.setOnSeekToProgressListener(new VideoTrimView.TrimListener() {
            @Override
            public void onScrollProgress(long progress) {
                playerView.seekTo((int) progress);
            }

            // Pauses the player and seeks to the dragged left edge, and sets the trim view's play
            // state to false to match.
            @Override
            public void onLeftCutMoving(long progress) {
                minRange = progress;
                playerView.pause();
                playerView.seekTo((int) progress);
                binding.videoTrimView.setPlay(false);
                Logger.logDebug("onLeftProgress---", "progress===" + progress);
            }

            @Override
            public void onScrollStart() {
                playerView.pause();
            }

            // Right-cut drags change nothing in this mode.
            @Override
            public void onRightCutMoving(long progress) {
            }

            @Override
            public void onTouchDown(long progress) {
                prePlaying = playerView.isPlaying();
            }

            // Restarts only if playback was running at touch-down; the play state is not
            // broadcast.
            @Override
            public void onTouchUp(long progress, boolean seekable) {
                if (prePlaying) {
                    playerView.start();
                    binding.videoTrimView.setPlay(true);
                }
            }
        });

        VideoTrimDetailsViewModel viewModel = new ViewModelProvider(baseActivity)
                .get(VideoTrimDetailsViewModel.class);
        binding.videoTrimView.thumbnailRenderer.bindFlow(getViewLifecycleOwner(), viewModel.getTrimEvents());
        onFirstVisible();
    }
}
