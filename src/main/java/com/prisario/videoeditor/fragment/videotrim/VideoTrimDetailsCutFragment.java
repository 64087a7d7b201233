/*
 * Drives the trim view in mode 1 to choose a cut range and keeps an external preview player in
 * step with it. The host supplies the player with setPlayerView and the range with setRange or
 * setRangeValues. onViewReady installs the trim listener, binds thumbnails to the activity-scoped
 * view model, and then applies the range through onFirstVisible. Dragging either cut pauses
 * playback, seeks to that edge and posts play and seek state on AppBus. Releasing resumes playback
 * only if it was running at touch-down.
 */
package com.prisario.videoeditor.fragment.videotrim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SeekStateEvent;
import com.prisario.videoeditor.Event.PlayStateEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.VideotrimOneFragmentLayoutBinding;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.view.VideoTrimView;
import com.prisario.videoeditor.viewmodel.VideoTrimDetailsViewModel;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimDetailsCutFragment extends ViewBindingFragment<VideotrimOneFragmentLayoutBinding> {

    List items = new ArrayList();
    private boolean viewReady = false;
    private MediaPreviewView playerView;
    /**
     * Playback state captured at touch-down, so touch-up restarts the player only when the gesture
     * interrupted playback.
     */
    private boolean prePlaying;
    /**
     * Cached cut positions; zero means not yet known, so the getters go back to the trim view for
     * as long as the value is zero.
     */
    private long minRange;
    private long maxRange;

    @Override
    public VideotrimOneFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return VideotrimOneFragmentLayoutBinding.inflate(inflater);
    }

    private long rangeStart, rangeEnd;

    /**
     * Reads the trim view while the cache is zero, so it needs a live binding in that case; a
     * stored non-zero value is returned without touching the view.
     */
    public long getMaxRange() {
        if (maxRange == 0) {
            maxRange = binding.videoTrimView.getMaxRange();
        }
        return maxRange;
    }

    public long getMinRange() {
        if (minRange == 0) {
            minRange = binding.videoTrimView.getMinRange();
        }
        return minRange;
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
     * Stores the range and applies it at once through onFirstVisible, whereas setRangeValues only
     * stores it and waits for the next onFirstVisible.
     */
    public void setRange(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        onFirstVisible();

    }

    public void setProgress(int progress) {
        if (binding != null) {
            binding.videoTrimView.updateProgress(progress);
        }
    }

    /**
     * Seeds the cut positions that onFirstVisible restores later. For example, setCachedRange(120,
     * 480) results in the left cut being set to 120 and the right cut to 480 once the view reports
     * its size.
     */
    public void setCachedRange(int start, int end) {
        minRange = start;
        maxRange = end;
    }

    public void setRangeValues(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }


    @Override
    protected void handleArguments(Bundle bundle) {

    }

    /**
     * Applies the stored time range and mode 1, then re-reads both cuts from the view. startX and
     * endX are captured first because the last two lines overwrite minRange and maxRange before
     * the deferred restore runs.
     */
    protected void onFirstVisible() {
        if (binding == null) return;
        binding.videoTrimView.setTimeRange(rangeStart, rangeEnd);
        binding.videoTrimView.setMode(1);

        final int startX = ((int) minRange);
        final int endX = ((int) maxRange);
        // Only restore the cut positions when a range was stored.
        if (startX != 0 || endX != 0) {
            binding.videoTrimView.setOnSizeReadyListener(new VideoTrimView.SizeReadyListener() {
                @Override
                public void onSizeReady() {
                    binding.videoTrimView.setCutLeftX(startX);
                    binding.videoTrimView.setCutRightX(endX);
                }
            });
        }
        minRange = binding.videoTrimView.getMinRange();
        maxRange = binding.videoTrimView.getMaxRange();
    }

    /**
     * Every callback uses playerView, so setPlayerView must be called before the user can touch
     * the trim view.
     */
    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        viewReady = true;

        binding.videoTrimView.setOnSeekToProgressListener(new VideoTrimView.TrimListener() {
            @Override
            public void onScrollProgress(long progress) {
                Logger.logDebug("cut_seek", "progress===" + progress);

                playerView.seekTo((int) progress);
                LogHelper.log("VideoTrimDetailsCutFragment", "onSeekProgress--" + "progress:" + progress);
            }

            // Updates minRange, stops both the player and the trim view's play state, shows the
            // left-edge frame, and posts a SeekStateEvent with only its second flag set; the
            // right-cut handler sets only the third flag.
            @Override
            public void onLeftCutMoving(long progress) {
                minRange = progress;
                playerView.pause();
                binding.videoTrimView.setPlay(false);
                AppBus.getInstance().post(new PlayStateEvent(true));
                playerView.seekTo((int) minRange);
                AppBus.getInstance().post(new SeekStateEvent(false, true, false));
                LogHelper.log("VideoTrimDetailsCutFragment", "onLeftProgress--" + "progress:" + progress);
            }

            @Override
            public void onScrollStart() {
                playerView.pause();
                AppBus.getInstance().post(new PlayStateEvent(true));
            }

            @Override
            public void onRightCutMoving(long progress) {
                maxRange = progress;

                playerView.pause();
                binding.videoTrimView.setPlay(false);
                AppBus.getInstance().post(new PlayStateEvent(true));
                playerView.seekTo((int) maxRange);
                AppBus.getInstance().post(new SeekStateEvent(false, false, true));
                LogHelper.log("VideoTrimDetailsCutFragment", "onRightProgress--" + "progress:" + progress);

            }

            @Override
            public void onTouchDown(long progress) {
                prePlaying = playerView.isPlaying();
            }

            // Posts a SeekStateEvent with every flag false whether or not playback resumes, which
            // clears the flags set during either cut drag.
            @Override
            public void onTouchUp(long progress, boolean seekable) {

                if (prePlaying) {
                    playerView.start();
                    binding.videoTrimView.setPlay(true);
                    AppBus.getInstance().post(new PlayStateEvent(false));
                }

                LogHelper.log("VideoTrimDetailsCutFragment", "onProgressStopTouch:" + "prePlaying" + prePlaying);
                AppBus.getInstance().post(new SeekStateEvent(false, false, false));
            }
        });

        // ViewModelProvider scoped to the activity returns the same instance to every fragment of
        // that activity, and bindFlow is given this fragment's view lifecycle owner.
        VideoTrimDetailsViewModel viewModel = new ViewModelProvider(baseActivity)
                .get(VideoTrimDetailsViewModel.class);
        binding.videoTrimView.thumbnailRenderer.bindFlow(getViewLifecycleOwner(), viewModel.getTrimEvents());

        // Runs last, so any range stored before the view existed is applied after the listener is
        // in place.
        onFirstVisible();
    }
}
