package yn;

/** Class-name checks used where only a component's class name is known. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * True when the class named {@code className} can be loaded and is {@code superClass} or a
     * subclass of it; false for an unknown name.
     */
    public static boolean isSubclassOf(String className, Class<?> superClass) {
        if (className == null || superClass == null) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(className, false, ReflectUtils.class.getClassLoader());
            return superClass.isAssignableFrom(cls);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
