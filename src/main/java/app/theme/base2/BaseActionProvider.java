/*
 * A ClassProvider bound to BaseTimedAction when it is constructed.
 */
package app.theme.base2;

import app.theme.render.ClassProvider;

public class BaseActionProvider extends ClassProvider {

    public BaseActionProvider() {
        super(BaseTimedAction.class);
    }
}
