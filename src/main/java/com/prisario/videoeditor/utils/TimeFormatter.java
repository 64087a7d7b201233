package com.prisario.videoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formats play times and dates for display. Time patterns use H (hours), m (minutes), s (seconds)
 * and S (tenths of a second), e.g. 65250 ms with "mm:ss.S" gives "01:05.2"; patterns with a
 * y, M or d are calendar dates in the device's time zone.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    private static boolean isDatePattern(String pattern) {
        return pattern.indexOf('y') >= 0 || pattern.indexOf('M') >= 0 || pattern.indexOf('d') >= 0;
    }

    /** A duration (time pattern) or a moment (date pattern) in the given pattern. */
    public static String format(long millis, String pattern) {
        if (isDatePattern(pattern)) {
            return formatDate(millis, pattern);
        }
        return formatTime(millis, pattern);
    }

    /** A duration in a time pattern; hours that the pattern has no H for are folded into the minutes. */
    public static String formatTime(long millis, String pattern) {
        long ms = Math.max(0L, millis);
        boolean hasHours = pattern.indexOf('H') >= 0;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int j = i;
            while (j < pattern.length() && pattern.charAt(j) == c) {
                j++;
            }
            int width = j - i;
            long value;
            switch (c) {
                case 'H':
                    value = ms / 3_600_000L;
                    break;
                case 'm':
                    value = hasHours ? ms / 60_000L % 60 : ms / 60_000L;
                    break;
                case 's':
                    value = ms / 1000L % 60;
                    break;
                case 'S':
                    value = ms % 1000L / 100L;
                    width = 1;
                    break;
                default:
                    sb.append(pattern, i, j);
                    i = j;
                    continue;
            }
            String digits = String.valueOf(value);
            for (int k = digits.length(); k < Math.max(width, c == 'S' ? 1 : 2); k++) {
                sb.append('0');
            }
            sb.append(digits);
            i = j;
        }
        return sb.toString();
    }

    /** Reads a text written in a time pattern back to milliseconds; fields missing count as 0. */
    public static long parseTime(String text, String pattern) {
        List<Character> fields = new ArrayList<>();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if ((c == 'H' || c == 'm' || c == 's' || c == 'S') && (i == 0 || pattern.charAt(i - 1) != c)) {
                fields.add(c);
            }
        }
        String[] parts = text == null ? new String[0] : text.trim().split("[^0-9]+");
        long total = 0L;
        int p = 0;
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (p >= fields.size()) {
                break;
            }
            char field = fields.get(p++);
            switch (field) {
                case 'H':
                    total += Long.parseLong(part) * 3_600_000L;
                    break;
                case 'm':
                    total += Long.parseLong(part) * 60_000L;
                    break;
                case 's':
                    total += Long.parseLong(part) * 1000L;
                    break;
                default:
                    // a fraction of a second: "5" is 500 ms, "25" is 250 ms
                    String frac = (part + "000").substring(0, 3);
                    total += Long.parseLong(frac);
                    break;
            }
        }
        return total;
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "HH:mm:ss". */
    public static String formatHours(long millis) {
        return formatTime(millis, "HH:mm:ss");
    }

    /** "HH:mm:ss" from one hour on, "mm:ss" below. */
    public static String formatWithHours(long millis) {
        return millis >= 3_600_000L ? formatHours(millis) : formatTime(millis, "mm:ss");
    }

    public static String formatWithHours(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatDuration(long millis) {
        return formatWithHours(millis);
    }

    public static String formatDuration(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** "HH:mm:ss.S". */
    public static String formatLongDuration(long millis) {
        return formatTime(millis, "HH:mm:ss.S");
    }

    /** "mm:ss.S". */
    public static String getMM_SS_sString(long millis) {
        return formatTime(millis, "mm:ss.S");
    }

    /** Minutes, seconds and tenths as texts for three input fields: 65250 gives "01", "05", "2". */
    public static String[] splitTime(long millis) {
        long ms = Math.max(0L, millis);
        return new String[]{
                String.format(Locale.US, "%02d", ms / 60_000L),
                String.format(Locale.US, "%02d", ms / 1000L % 60),
                String.valueOf(ms % 1000L / 100L)
        };
    }
}
