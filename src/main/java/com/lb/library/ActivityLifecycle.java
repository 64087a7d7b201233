package com.lb.library;

/**
 * Counts of the app's live activities, as tracked by AppLifecycle.
 */
public class ActivityLifecycle {

    private static final ActivityLifecycle INSTANCE = new ActivityLifecycle();

    public static ActivityLifecycle getInstance() {
        return INSTANCE;
    }

    /** Activities created and not yet destroyed. */
    public int getActivityCount() {
        return AppLifecycle.getInstance().getActivityCount();
    }
}
