package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers once on the application and keeps the created activities in creation order, with
 * how many of them are started. ActivityStack and ActivityLifecycle read it.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;
    private int startedCount;

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application != null) return;
        this.application = application;
        ApplicationHolder.getInstance().setApplication(application);
        application.registerActivityLifecycleCallbacks(this);
    }

    public List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public int getStartedCount() {
        return startedCount;
    }

    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
