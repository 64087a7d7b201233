/*
 * Static hooks for MediaProjections playback events; each method body is empty, so calls have no
 * effect.
 */
package app.dimen;

public abstract class PlaybackCallbacks {
    public static void onStartLoad(MediaProjections.PlaybackEvent e) {}
    public static void onPause(MediaProjections.PlaybackEvent e) {}
    public static void onCancelLoad(MediaProjections.PlaybackEvent e) {}
    public static void onComplete(MediaProjections.PlaybackEvent e) {}
}
