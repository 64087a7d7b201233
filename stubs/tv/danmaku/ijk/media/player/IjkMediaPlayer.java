package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (its native libijkplayer does not exist for this JVM),
 * with only the members the app calls. It plays through the platform MediaPlayer and honours the
 * player options the app sets: "start-on-prepared", "seek-at-start" and "an" (no audio); the other
 * options are kept and have no effect.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> playerOptions = new HashMap<>();
    private String dataSource;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;

    public static void native_setLogLevel(int level) {
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Options of other categories are dropped, while ijkplayer would hand them to its format,
     * codec or scaler settings.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    private long longOption(String name) {
        Object value = playerOptions.get(name);
        // Only values set through the long overload count; a string value reads as 0, so "an"
        // given as text leaves the audio on.
        return value instanceof Long ? (Long) value : 0L;
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(IjkMediaPlayer.this, what, extra));
    }

    public void setSpeed(float speed) {
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (longOption("an") == 0L) {
            player.setVolume(left, right);
        }
    }

    public void prepareAsync() {
        if (longOption("an") != 0L) {
            player.setVolume(0f, 0f);
        } else {
            player.setVolume(volumeLeft, volumeRight);
        }
        player.setOnPreparedListener(mp -> {
            long seek = longOption("seek-at-start");
            if (seek > 0) {
                mp.seekTo((int) seek);
            }
            if (longOption("start-on-prepared") != 0L) {
                mp.start();
            }
        });
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void release() {
        player.release();
    }
}
