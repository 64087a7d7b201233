package app.dimen;

/**
 * Every hook is a static no-op, so calling any of them has no effect.
 */
public abstract class PlaybackCallbacks {
    public static void onStart(Playback.PlaybackEvent e) {}
    public static void onPause(Playback.PlaybackEvent e) {}
    public static void onStop(Playback.PlaybackEvent e) {}
    public static void onComplete(Playback.PlaybackEvent e) {}
}
