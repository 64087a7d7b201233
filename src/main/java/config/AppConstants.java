package config;

/** Default clip durations, ms: how long a photo shows. */
public final class AppConstants {
    public static final long DEFAULT_DURATION = 3000L;
    public static final long DEFAULT_IMAGE_DURATION = DEFAULT_DURATION;
    public static final long defaultDuration = DEFAULT_DURATION;
    public static final long imageDuration = DEFAULT_DURATION;
    /** A photo's duration when no theme sets it. */
    public static final long noThemeDuration = DEFAULT_DURATION;

    private AppConstants() {
    }
}
