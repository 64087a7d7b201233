package com.lb.library;

import android.content.Context;

/**
 * The application context, from ApplicationHolder.
 */
public class ApplicationHelper {

    private static final ApplicationHelper INSTANCE = new ApplicationHelper();

    public static ApplicationHelper getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ApplicationHolder.getInstance().getApplication();
    }
}
