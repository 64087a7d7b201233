package com.lb.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtils {

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection<?> collection) {
        return getSize(collection);
    }

    public static String toText(Collection<?> collection) {
        return collection == null ? "null" : collection.toString();
    }

    /** A modifiable list of the given items. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
