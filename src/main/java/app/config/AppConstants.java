package app.config;

/** The range a clip duration may be set to, as the duration screens show it. */
public final class AppConstants {
    public static final String MAX_DURATION = "0.2s - 3600s";

    private AppConstants() {
    }
}
