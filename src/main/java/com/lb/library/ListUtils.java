package com.lb.library;

import java.util.List;

/**
 * List search helpers.
 */
public class ListUtils {

    public interface Matcher<T> {
        boolean matches(T item);
    }

    /** Index of the first item the matcher accepts, or -1. */
    public static <T> int indexOf(List<T> list, Matcher<T> matcher) {
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (matcher.matches(list.get(i))) return i;
        }
        return -1;
    }
}
