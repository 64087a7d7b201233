/*
 * Caches process-wide whether the running build is older than the version fetched from an update
 * URL; once a positive version is fetched, the result is fixed.
 */
package app.version;

import http.HttpClient;

public abstract class AppVersionChecker {
    private static final Object lock = new Object();

    private static int resolvedState = 0;

    public static boolean hasResolvedState() {
        return resolvedState != 0;
    }

    /**
     * 检查APP版本，并判断是否需要更新
     *
     * @return 1: 不需要； 2: 需要； 0: 未获取到版本；
     */
    public static int checkUpdateState(int currentVersion, String url) {
        if (url == null) {
            return 1;
        }

        if (resolvedState == 0) {
            synchronized (lock) {
                // Rechecked under the lock so a waiting caller skips the request if another caller
                // already resolved it; a null result or version 0 leaves 0, and the next call
                // tries again.
                if (resolvedState == 0) {
                    AppVersion appVersion = (AppVersion) HttpClient.execute(url, 10000, 10000, new AppVersionParser());
                    if (appVersion != null && appVersion.getVersion() > 0) {
                        // Equal versions count as up to date: 42 against 42 gives 1, 42 against 43
                        // gives 2.
                        if (currentVersion >= appVersion.getVersion()) {
                            resolvedState = 1;
                        } else {
                            resolvedState = 2;
                        }
                    }
                }
            }
        }

        return resolvedState;
    }
}
