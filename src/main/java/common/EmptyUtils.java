/*
 * Null-or-empty checks for text, collections and maps. Each returns true for null, zero length or
 * no entries.
 */
package common;

import java.util.Collection;
import java.util.Map;

/** Null-or-empty checks. */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
