/*
 * Offers one static check that is true only for null.
 */
package common;

/** Null checks. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
