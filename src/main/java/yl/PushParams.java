package yl;

/**
 * What the push workers need from the app: its id, where to load the config from, the
 * notification icons and the activity a notification opens.
 */
public class PushParams {

    private final String appId;
    private final String configUrl;
    private final String assetConfigPath;
    private final int smallIconRes;
    private final int largeIconRes;
    private final Class<?> activityClass;

    public PushParams(String appId, String configUrl, String assetConfigPath, int smallIconRes, int largeIconRes,
                      Class<?> activityClass) {
        this.appId = appId;
        this.configUrl = configUrl;
        this.assetConfigPath = assetConfigPath;
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
        this.activityClass = activityClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /** The config shipped in the app's assets, read until one was downloaded. */
    public String getAssetConfigPath() {
        return assetConfigPath;
    }

    public int getSmallIconRes() {
        return smallIconRes;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
