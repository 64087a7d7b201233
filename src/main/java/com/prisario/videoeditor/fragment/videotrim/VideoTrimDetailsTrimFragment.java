/*
 * Drives the trim view in mode 0 over a time range from 0 to the supplied width, placing the left
 * and right handles from host values and keeping an external preview player in step with drags.
 * setTrimRange stores start, end and width. If the view already has a width, the handles are
 * applied at once; otherwise the size-ready listener installed by setupRangeView applies them.
 * Drags pause and seek the player and post play state on AppBus, and the right cut also posts a
 * range change.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.RangeChangeEvent;
import com.prisario.videoeditor.Event.PlayStateEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsTrimFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {

    List items = new ArrayList();
    private boolean viewReady = false;

    @Override
    public VideotrimOneFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return VideotrimOneFragmentLayoutBinding.inflate(inflater);
    }

    private long minRange;
    private long maxRange;
    private MediaPreviewView playerView;
    private int trimStart;
    private int trimEnd;
    private int trimWidth;
    private boolean prePlaying;

    /**
     * Re-reads the view on every call, so a value cached by a drag handler is replaced by the
     * view's own value. binding itself must be non-null, or the field access throws.
     */
    public long getMaxRange() {
        if (binding.videoTrimView == null) return maxRange;
        maxRange = binding.videoTrimView.getMaxRange();
        return maxRange;
    }

    public long getMinRange() {
        if (binding.videoTrimView == null) return minRange;
        minRange = binding.videoTrimView.getMinRange();
        return minRange;
    }

    /**
     * Example: setTrimRange(500, 3000, 6000) sets a time range of 0 to 6000 and moves the handles
     * to 500 and 3000 now if the view's getWidth() is above 0, or later from the size-ready
     * callback. Without a binding, the values are only stored for onViewReady to apply.
     */
    public void setTrimRange(int start, int end, int width) {
        trimStart = start;
        trimEnd = end;
        trimWidth = width;
        if (binding != null) {
            setupRangeView();
            if (binding.videoTrimView.getWidth() > 0) {
                applyRange(trimStart, trimEnd);
            }
        }
    }

    public void setPlayerView(MediaPreviewView playerView) {
        this.playerView = playerView;
    }

    public void setPlaying(boolean playing) {
        if (binding != null) {
            binding.videoTrimView.setPlay(playing);
            binding.videoTrimView.setByUser(false);
        }
    }

    /**
     * Registers applyInitialRange as the size-ready listener, so the stored trimStart and trimEnd
     * are applied once the view reports its size.
     */
    private void setupRangeView() {
        binding.videoTrimView.setTimeRange(0, trimWidth);
        binding.videoTrimView.setMode(0);
        binding.videoTrimView.setOnSizeReadyListener(this::applyInitialRange);
    }

    private void applyInitialRange() {
        applyRange(trimStart, trimEnd);
    }

    /**
     * Requires a live binding. Resets the view before placing both handles, moves progress to the
     * start and clears the play state. It also overwrites the stored trim values, so a later
     * size-ready call reuses them.
     */
    public void applyRange(int start, int end) {
        trimStart = start;
        trimEnd = end;

        binding.videoTrimView.reset();
        binding.videoTrimView.setCurLeftX(start);
        binding.videoTrimView.setCurRightX(end);
        binding.videoTrimView.updateProgress(start);
        binding.videoTrimView.setPlay(false);
    }

    public void setProgress(int progress) {
        if (binding != null) {
            binding.videoTrimView.updateProgress(progress);
        }
    }

    @Override
    protected void handleArguments(Bundle bundle) {
    }

    /**
     * Only caches maxRange; no time range is set here, because setupRangeView does that right
     * after in onViewReady.
     */
    protected void onFirstVisible() {
        if (binding == null) return;
        maxRange = binding.videoTrimView.getMaxRange();
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        viewReady = true;
        binding.videoTrimView.setOnSeekToProgressListener(new VideoTrimView.TrimListener() {
            @Override
            public void onScrollProgress(long progress) {
                // Seeks only between the current handles. With min 1000 and max 5000, a progress
                // of 6000 is logged but the player is not moved.
                if (progress >= getMinRange() && progress <= getMaxRange()) {
                    playerView.seekTo((int) progress);
                }
                Logger.logInfo("test","onSeekProgress:"+progress);

            }

            // The play state and the player are each stopped only if they are currently playing;
            // then the player seeks to the new left edge.
            @Override
            public void onLeftCutMoving(long progress) {
                if (binding.videoTrimView.getPlay()) {
                    binding.videoTrimView.setPlay(false);
                }
                minRange = progress;
                if (playerView.isPlaying()) {
                    playerView.pause();
                }
                playerView.seekTo((int) minRange);
                Logger.logInfo("test","onLeftProgress:"+progress);
                AppBus.getInstance().post(new PlayStateEvent(true));

            }

            @Override
            public void onScrollStart() {
                if (playerView.isPlaying()) {
                    playerView.pause();
                }
                AppBus.getInstance().post(new PlayStateEvent(true));
                Logger.logInfo("test","onProgressTouch:");
            }

            // Mirrors the left drag for the right edge, and also posts a RangeChangeEvent(true),
            // which the left drag does not post.
            @Override
            public void onRightCutMoving(long progress) {
                maxRange = progress;
                if (binding.videoTrimView.getPlay()) {
                    binding.videoTrimView.setPlay(false);
                }
                if (playerView.isPlaying()) {
                    playerView.pause();
                }
                playerView.seekTo((int) maxRange);
                AppBus.getInstance().post(new PlayStateEvent(true));
                AppBus.getInstance().post(new RangeChangeEvent(true));
                Logger.logInfo("test","onRightProgress:"+progress);

            }

            @Override
            public void onTouchDown(long progress) {
                prePlaying = playerView.isPlaying();
            }

            // Resumes only if playback was running at touch-down; unlike the cut fragment, no seek
            // state is posted on release.
            @Override
            public void onTouchUp(long progress, boolean seekable) {
                if (prePlaying) {
                    playerView.start();
                    binding.videoTrimView.setPlay(true);
                    AppBus.getInstance().post(new PlayStateEvent(false));
                }
            }
        });
        VideoTrimDetailsViewModel viewModel = new ViewModelProvider(baseActivity)
                .get(VideoTrimDetailsViewModel.class);
        binding.videoTrimView.thumbnailRenderer.bindFlow(getViewLifecycleOwner(), viewModel.getTrimEvents());

        // onFirstVisible caches maxRange before setupRangeView sets the time range and registers
        // the listener that applies the stored handles.
        onFirstVisible();
        setupRangeView();
    }
}
