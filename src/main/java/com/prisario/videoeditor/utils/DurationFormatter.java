/*
 * Formats a millisecond count as whole seconds plus one truncated tenths digit, for example 12345
 * gives "12.3".
 */
package com.prisario.videoeditor.utils;

public final class DurationFormatter {
    public static final DurationFormatter INSTANCE = new DurationFormatter();

    private DurationFormatter() {
    }

    public final String formatSeconds(int duration) {
        StringBuilder result = new StringBuilder();
        result.append(duration / 1000);
        result.append(".");
        result.append(duration / 100 % 10);
        return result.toString();
    }
}
