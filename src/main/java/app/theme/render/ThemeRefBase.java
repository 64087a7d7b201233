package app.theme.render;

/** Names the action class a theme part is made of, and makes instances of it. */
public class ThemeRefBase {

    protected final Class<?> actionClass;

    public ThemeRefBase(Class<?> actionClass) {
        this.actionClass = actionClass;
    }

    public Class<?> getActionClass() {
        return actionClass;
    }

    /** A new instance of the action class (its no-argument constructor). */
    public Object newInstance() throws ReflectiveOperationException {
        return actionClass.getDeclaredConstructor().newInstance();
    }
}
