/*
 * Each overload divides in floating point, so a zero whole gives Infinity or NaN rather than
 * throwing; the other names all delegate to divide.
 */
package com.prisario.videoeditor.utils;

/** Ratios of times and lengths for timeline bars: part / whole as a float. */
public final class DurationUtils {

    private DurationUtils() {
    }

    public static float divide(float part, float whole) {
        return part / whole;
    }

    /**
     * Dividing in double before the final cast keeps large millisecond counts exact, e.g. 1500L
     * and 3000L give 0.5f.
     */
    public static float divide(long part, long whole) {
        return (float) ((double) part / whole);
    }

    public static float divide(int part, int whole) {
        return divide((long) part, (long) whole);
    }

    public static float progressRatio(float part, float whole) {
        return divide(part, whole);
    }

    public static float progressRatio(long part, long whole) {
        return divide(part, whole);
    }

    public static float ratio(float part, float whole) {
        return divide(part, whole);
    }

    public static float toRatio(float part, float whole) {
        return divide(part, whole);
    }
}
