/*
 * A singleton built at class load; getApplication forwards each call to ApplicationHolder and
 * keeps no reference to the Application here.
 */
package core;

import android.app.Application;

import com.lb.library.ApplicationHolder;

/** The Application, as held by ApplicationHolder. */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return ApplicationHolder.getInstance().getApplication();
    }
}
