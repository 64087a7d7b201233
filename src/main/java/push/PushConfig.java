/*
 * Immutable push settings built through the nested Builder, which collects values and whose build
 * copies them into a PushConfig with final fields. getConfigUrl derives the config's address from
 * the two path fields.
 */
package push;

/**
 * The app's push settings: icons, the activity a notification opens, the config's path (in the
 * assets and under the resource path on the server) and the server resource path.
 */
public class PushConfig {

    /**
     * Icons left unset on the builder stay 0, and the class and paths stay null.
     */
    private final int appIcon;
    private final int notificationIcon;
    private final Class<?> launchActivity;
    private final String configPath;
    private final String resourcePath;

    /**
     * Each builder field is copied, so changing the builder after build leaves existing configs
     * unchanged, and one builder can produce several configs.
     */
    private PushConfig(Builder b) {
        this.appIcon = b.appIcon;
        this.notificationIcon = b.notificationIcon;
        this.launchActivity = b.launchActivity;
        this.configPath = b.configPath;
        this.resourcePath = b.resourcePath;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public Class<?> getLaunchActivity() {
        return launchActivity;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    /** The config's URL: the resource path joined with the config path. */
    public String getConfigUrl() {
        // When either path is null the other is returned unchanged, and when both are null the
        // result is null.
        if (resourcePath == null) return configPath;
        if (configPath == null) return resourcePath;
        // A slash is added only when the resource path lacks a trailing one: "a/" with "b.json"
        // and "a" with "b.json" both give "a/b.json". A config path that starts with "/" after
        // "a/" gives "a//b.json".
        return resourcePath.endsWith("/") ? resourcePath + configPath : resourcePath + "/" + configPath;
    }

    public static class Builder {
        private int appIcon;
        private int notificationIcon;
        private Class<?> launchActivity;
        private String configPath;
        private String resourcePath;

        public Builder setAppIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public Builder setLaunchActivity(Class<?> launchActivity) {
            this.launchActivity = launchActivity;
            return this;
        }

        public Builder setConfigPath(String configPath) {
            this.configPath = configPath;
            return this;
        }

        public Builder setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
