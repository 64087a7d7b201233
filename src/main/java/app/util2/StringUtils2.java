package app.util2;

import com.prisario.videoeditor.utils.TimeFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Time texts for players and cut bars, and small number helpers for second values. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** "mm:ss.S" of a time in ms (one hour and more: "HH:mm:ss.S"). */
    public static String formatTime(float millis) {
        long ms = (long) millis;
        return TimeFormatter.formatTime(ms, ms >= 3_600_000L ? "HH:mm:ss.S" : "mm:ss.S");
    }

    /** "mm:ss" of a time in ms (one hour and more: "HH:mm:ss"). */
    public static String formatSeconds(float millis) {
        return TimeFormatter.formatWithHours((long) millis);
    }

    public static String formatMillis(float millis) {
        return TimeFormatter.formatWithHours((long) millis);
    }

    public static String formatDuration(long millis) {
        return TimeFormatter.formatWithHours(millis);
    }

    /** An ffmpeg time position "HH:mm:ss.SSS" of a time in ms. */
    public static String toTimeString(long millis) {
        return StringUtils.formatTime(millis);
    }

    /** Milliseconds as seconds with one decimal, rounded half up: 2450 gives 2.5. */
    public static float millisToSeconds(long millis) {
        return new BigDecimal(millis).divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP).floatValue();
    }

    /** value / divisor as a float, e.g. a progress of 25 in tenths gives 2.5. */
    public static float divide(int value, int divisor) {
        return value / (float) divisor;
    }

    public static float divideToFloat(long value, int divisor) {
        return value / (float) divisor;
    }

    public static float scaleBy(long value, int divisor) {
        return value / (float) divisor;
    }

    /** True for a non-empty text of decimal digits only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
