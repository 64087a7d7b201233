package com.lb.library;

import java.util.Collection;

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
}
