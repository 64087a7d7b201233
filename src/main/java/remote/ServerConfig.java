package remote;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Address of the content server (catalogues and downloadable materials). It is a setting: the
 * system property {@code content.server.url}, else the manifest meta-data of the same name, else a
 * server on this machine's loopback. Tests and the start run stubs/contentserver/ContentServer and
 * set the property to its address before the app starts.
 */
public final class ServerConfig {

    public static final String KEY = "content.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765";

    /** Base address, without a trailing '/'. */
    public static final String baseUrl = resolve();

    private ServerConfig() {
    }

    private static String resolve() {
        String url = System.getProperty(KEY);
        if (url == null || url.isEmpty()) {
            url = fromManifest();
        }
        if (url == null || url.isEmpty()) {
            url = DEFAULT_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static String fromManifest() {
        try {
            Context context = ActivityThread.currentApplication();
            if (context == null) {
                return null;
            }
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(KEY);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
