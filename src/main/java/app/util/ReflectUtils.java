package app.util;

/** Creating objects from class names read from configuration. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** A new instance of the named class through its no-argument constructor; null for a null name. */
    public static Object newInstance(String className) throws ReflectiveOperationException {
        if (className == null) {
            return null;
        }
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
