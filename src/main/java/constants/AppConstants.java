package constants;

/** How long a photo (or a blank clip) shows, ms. */
public final class AppConstants {
    public static final long DEFAULT_PHOTO_DURATION = config.AppConstants.DEFAULT_IMAGE_DURATION;

    private AppConstants() {
    }
}
