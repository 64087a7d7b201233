/*
 * Plays one audio item at a time from a playlist, chosen by a timeline progress value: seekTo
 * finds the items whose interval covers the progress and queues either a fresh prepare or a plain
 * seek. All MediaPlayer work runs in order on one background executor, while the fade-in animator
 * lives on the main thread and sets volume through applyVolumeGain. Volumes above 1.0 keep the
 * player at full volume and add the surplus through a LoudnessEnhancer on the same audio session.
 * The playEnabled and stopRequested flags are shared between these threads. They decide whether a
 * prepared player starts and whether the next seek must reload.
 */
package com.prisario.mediasdk.module.playControl;


import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.mediasdk.module.entity.AudioMediaItem;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "AudioPlayer";
    /**
     * Created lazily by preparePlayer and reused across items; set back to null only by
     * releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Single thread, so queued stop, pause, seek, prepare and release tasks run strictly in the
     * order they were posted.
     */
    private ExecutorService executor;
    private AudioMediaItem mediaItem;
    /**
     * Whether a prepared player may start; set by playAtPosition, cleared by stopPlayer and by
     * pausePlayer when it actually pauses.
     */
    private volatile boolean playEnabled;
    private Handler mainHandler;

    private int fadeInDuration = 1500;
    private int fadeOutDuration = 1500;

    /**
     * Only created, cancelled and ended inside main-handler posts, so it is touched on the main
     * thread alone.
     */
    private ValueAnimator fadeAnimator;
    private boolean animating;
    private boolean released;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Set by stop, by releasePlayer and when seekTo finds no item; while set, the next seekTo into
     * an interval re-prepares even the same item instead of seeking.
     */
    private volatile boolean stopRequested;
    private boolean fadeInEnabled;
    private List<AudioMediaItem> items = new ArrayList<>();

    public AudioMediaPlayer() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
    }

    public void setListener(AudioPlayerListener listener) {
    }

    public void setFadeInEnabled(boolean fadeInEnabled) {
        this.fadeInEnabled = fadeInEnabled;
    }

    public void setPlaylist(List<AudioMediaItem> items) {
        // Stopping first keeps the old item from playing on, and the stopRequested flag it sets
        // makes the next seekTo reload rather than seek the old player.
        stop();
        this.items.clear();
        // Copies the references, so later changes to the caller's list do not alter this playlist.
        this.items.addAll(items);
    }

    public void stop() {
        Logger.debug(TAG, "stop");
        // Set before the null check so a seek right after stop re-prepares even when no player
        // exists yet.
        this.stopRequested = true;
        if (mediaPlayer == null) return;
        postTask(this::stopPlayer);
    }

    public void pause() {
        Logger.debug(TAG, "pause");
        postTask(this::pausePlayer);
    }

    /**
     * Result of the current seekTo call, reset at the start of each call.
     */
    boolean itemFound;

    // Plays or seeks every item whose interval covers the given progress; pauses if none does.
    public void seekTo(int progress) {
        itemFound = false;
        for (AudioMediaItem item : items) {
            if (progress < 0) {
                progress = 0;
            }

            if (item.getDurationInterval() == null) continue;

            int duration = (int) item.getDuration();

            if (duration == 0) continue;

            if (progress < item.getDurationInterval().getStartDuration()) {
                continue;
            } else if (progress > item.getDurationInterval().getEndDuration()) {
                continue;
            }

            int position = progress;
            // Wraps positions past the file's length: with duration 3000, progress 4000 gives
            // position 1000; progress equal to the duration is left as is.
            if (progress > duration) {
                position = progress % duration;
            }

            // A different item, or one stopped since, needs a full prepare; a later match in the
            // list replaces mediaItem again.
            if (mediaItem != item || stopRequested) {
                mediaItem = item;
                stopRequested = false;
                int finalProgress = position;
                postTask(() -> playAtPosition(finalProgress));
            } else {
                // Same item but no player yet: returns at once, skipping the rest of the list and
                // the pause below.
                if (mediaPlayer == null) {
                    return;
                }

                int finalProgress = position;
                postTask(() -> seekPlayer(finalProgress));
            }

            itemFound = true;
        }

        if (!itemFound) {
            // No interval covers the progress, so playback pauses and stopRequested forces a
            // reload once progress enters an interval again.
            pause();
            stopRequested = true;
        }
    }

    /**
     * Does not set playEnabled itself, so whether the prepared player starts depends on the flag
     * at prepare time; playAtPosition calls it on the executor.
     */
    public void startPlayback(int position) {
        if (mediaItem == null) return;
        mainHandler.post(this::endFadeAnimation);
        Logger.debug(TAG, "seekPlay");
        Logger.clear(TAG);
        preparePlayer(position);
    }

    private void postTask(Runnable runnable) {
        // After release shuts the executor down, new tasks are dropped silently instead of raising
        // RejectedExecutionException.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    private void playAtPosition(int position) {
        this.playEnabled = true;
        startPlayback(position);
    }

    private void seekPlayer(int position) {
        mediaPlayer.seekTo(position);
    }

    /**
     * Pauses and rewinds to 0 rather than calling MediaPlayer.stop, so the player stays prepared
     * and a later seek can reuse it.
     */
    private void stopPlayer() {
        try {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            Logger.debug(TAG, "stop1");
            this.playEnabled = false;
            Logger.debug(TAG, "enablePlay false");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlayer() {
        try {
            // Only a player that is playing changes playEnabled; the fade is cancelled either way.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Logger.debug(TAG, "pause1");
                this.playEnabled = false;
                Logger.debug(TAG, "enablePlay false");
            }
            mainHandler.post(this::cancelFadeAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preparePlayer(int position) {
        try {
            if (mediaItem == null) return;
            // First use builds the player; later items reuse it through the else branch.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mediaItem.getPath());
                mediaPlayer.setOnErrorListener(this);
                // Looping matches the modulo wrap of positions in seekTo.
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(player -> startAfterPrepare(position, player));
                mediaPlayer.prepareAsync();
                // Any enhancer from a previous session is released before a new one is attached to
                // this player's session id, and one is made only when the play volume exceeds 1.
                releaseLoudnessEnhancer();
                if (mediaItem.getPlayVolume() > 1) {
                    loudnessEnhancer = new LoudnessEnhancer(mediaPlayer.getAudioSessionId());
                    loudnessEnhancer.setTargetGain(volumeToGain(mediaItem.getVolume()));
                    loudnessEnhancer.setEnabled(true);
                }
            } else {
                // stop and reset return the player to the idle state, the only state in which
                // setDataSource is allowed.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setDataSource(mediaItem.getPath());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            if (mediaItem != null && mediaPlayer != null) {
                                // A start inside the fade-in window fades over what is left of it:
                                // start 1000, fade 1500 and position 1800 give min(1500, 2500 -
                                // 1800) = 700 ms from silence.
                                if (isFadeInEnabled() && position < mediaItem.getDurationInterval().getStartDuration() + getFadeInDuration()) {
                                    mediaPlayer.setVolume(0, 0);
                                    startFadeIn(Math.min(getFadeInDuration(), mediaItem.getDurationInterval().getStartDuration() + getFadeInDuration() - position), mediaItem.getPlayVolume());
                                } else {
                                    applyVolume(mediaItem.getPlayVolume());
                                }
                                if (position > 0) {
                                    // SEEK_CLOSEST, available from API 26, lands on the exact
                                    // position rather than a nearby sync point.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        mp.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                                    } else {
                                        mp.seekTo(position);
                                    }
                                }
                                if (isPlayEnabled()) {
                                    mp.start();
                                    Logger.debug(TAG, "ondrawFramePlay(progress)->start2");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
                releaseLoudnessEnhancer();
                if (mediaItem.getPlayVolume() > 1) {
                    loudnessEnhancer = new LoudnessEnhancer(mediaPlayer.getAudioSessionId());
                    loudnessEnhancer.setTargetGain(volumeToGain(mediaItem.getVolume()));
                    loudnessEnhancer.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an enhancer on demand when volume rises above 1.0 after a prepare that made none; if
     * creation fails it stays null and no boost is applied.
     */
    private void ensureLoudnessEnhancer() {
        if (loudnessEnhancer == null && mediaPlayer != null) {
            try {
                loudnessEnhancer = new LoudnessEnhancer(mediaPlayer.getAudioSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepared callback for a newly built player: volume is set before the seek and start, so
     * playback begins at the item's level.
     */
    private void startAfterPrepare(int position, MediaPlayer mediaPlayer) {
        if (mediaItem == null) return;
        try {
            applyVolumeGain(mediaItem.getPlayVolume());
            if (position > 0) {
                this.mediaPlayer.seekTo(position);
            }
            if (playEnabled) {
                mediaPlayer.start();
                Logger.debug(TAG, "ondrawFramePlay(progress)->start1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop can throw IllegalStateException in some player states; it is caught on its own so
     * release still runs.
     */
    private void releasePlayer() {
        stopRequested = true;
        try {
            releaseLoudnessEnhancer();
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        this.released = true;
        // Posted before shutdown so releasePlayer is already queued; shutdown lets queued tasks
        // finish but refuses new ones.
        postTask(this::releasePlayer);
        executor.shutdown();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "audioPlayer---onError:what-" + what + ",");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Moves the start onto the executor so it is ordered with the other player tasks.
        postTask(this::startIfEnabled);
    }

    private void startIfEnabled() {
        if (mediaItem == null || mediaPlayer == null) return;
        try {
            if (playEnabled) {
                this.mediaPlayer.start();
                applyVolumeGain(mediaItem.getPlayVolume());
            }
            Logger.debug(TAG, "onPrepared-start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endFadeAnimation() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            fadeAnimator.end();
        }
    }

    // Raises the volume from 0 to the item's volume over the rest of the fade-in window.
    private void startFadeIn(int duration, float volume) {
        // Posted to the main thread because ValueAnimator needs a Looper thread; each tick then
        // calls applyVolumeGain there.
        mainHandler.post(() -> {
            cancelFadeAnimation();
            fadeAnimator = ValueAnimator.ofFloat(0f, volume);
            fadeAnimator.setDuration(duration);
            fadeAnimator.addUpdateListener(animation -> applyVolumeGain((float) animation.getAnimatedValue()));
            animating = true;
            fadeAnimator.start();
        });
    }

    private void cancelFadeAnimation() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            animating = false;
        }
    }

    /**
     * Volume is a factor where 1.0 is full player volume: 1.5 sets the player to 1.0 and asks the
     * enhancer for volumeToGain(150) = 352 millibels, while 0.5 sets 0.5 and turns the enhancer
     * off.
     */
    private void applyVolumeGain(float volume) {
        // Local copy, because releasePlayer can null the field on the executor while fade ticks
        // run on the main thread.
        MediaPlayer mp = mediaPlayer;
        if (mp == null) return;
        if (volume <= 1.0f) {
            mp.setVolume(volume, volume);
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(false);
            }
        } else {
            mp.setVolume(1.0f, 1.0f);
            ensureLoudnessEnhancer();
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(true);
                loudnessEnhancer.setTargetGain(volumeToGain(volume * 100f));
            }
        }
    }

    // Converts a volume percentage above 100 into a loudness gain in millibels.
    private int volumeToGain(float v) {
        if (v <= 100) return 0;
        // 200 gives log10(2) × 2000 ≈ 602 millibels; 100 or less returns 0.
        return (int) (Math.log10(v / 100.0) * 2000.0);
    }

    private void releaseLoudnessEnhancer() {
        AudioEffect enhancer = loudnessEnhancer;
        if (enhancer != null) {
            try {
                enhancer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loudnessEnhancer = null;
        }
    }

    private boolean isPlayEnabled() {
        return playEnabled;
    }

    private int getFadeInDuration() {
        return fadeInDuration;
    }

    private boolean isFadeInEnabled() {
        return fadeInEnabled;
    }

    private void applyVolume(float playVolume) {
        applyVolumeGain(playVolume);
    }

    public interface AudioPlayerListener {
    }
}
