package rm;

/** The range a clip duration may be set to, as the duration screens show it. */
public final class AppConstants {
    public static final String maxDuration = app.config.AppConstants.MAX_DURATION;

    private AppConstants() {
    }
}
