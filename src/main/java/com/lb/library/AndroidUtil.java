package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Library start-up and small activity helpers.
 */
public class AndroidUtil {

    private static int appFlags;
    private static long lastClickTime;

    /** Keeps the application for the library; flags are the app's build flags. */
    public static void initialize(Application application, int flags) {
        appFlags = flags;
        AppLifecycle.getInstance().init(application);
    }

    public static int getAppFlags() {
        return appFlags;
    }

    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
