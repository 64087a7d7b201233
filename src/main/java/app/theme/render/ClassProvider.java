package app.theme.render;

/** Provides the class a theme's actions are made from, and instances of it. */
public class ClassProvider {

    protected final Class<?> providedClass;

    public ClassProvider(Class<?> providedClass) {
        this.providedClass = providedClass;
    }

    public Class<?> getProvidedClass() {
        return providedClass;
    }

    /** A new instance of the provided class (its no-argument constructor). */
    public Object newInstance() throws ReflectiveOperationException {
        return providedClass.getDeclaredConstructor().newInstance();
    }
}
