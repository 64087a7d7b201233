package com.lb.library;

import android.app.Activity;

import java.util.List;

/**
 * The live activities, oldest first, as tracked by AppLifecycle.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public List<Activity> getActivities() {
        return AppLifecycle.getInstance().getActivities();
    }
}
