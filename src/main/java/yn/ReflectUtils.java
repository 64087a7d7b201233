package yn;

/** Class checks by name. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** True when the named class exists and is {@code type} or a subclass of it. */
    public static boolean isSubclassOf(String className, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
