/*
 * A singleton created eagerly whose getApplication asks ApplicationHolder on every call, so this
 * class holds no Application of its own.
 */
package core;

import android.app.Application;

import com.lb.library.ApplicationHolder;

/** The Application, as held by ApplicationHolder. */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return ApplicationHolder.getInstance().getApplication();
    }
}
