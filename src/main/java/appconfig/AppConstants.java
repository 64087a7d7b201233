package appconfig;

/** How long an imported photo shows, ms. */
public final class AppConstants {
    public static final long IMAGE_DURATION = config.AppConstants.DEFAULT_IMAGE_DURATION;

    private AppConstants() {
    }
}
