package bm;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util2.Logger;
import zl.PushConfig;

/**
 * Timing of the local push notifications: when the push config is next loaded, when the next
 * notification is due, the end date and the daily silent range of the config. A negative delay
 * means "no further run".
 */
public final class FilterHelper {

    private static final long HOUR = 60L * 60L * 1000L;

    private FilterHelper() {
    }

    /** Delay until the next config load: configInterval hours after the last one (0 if overdue). */
    public static long computeLoadDelay(String tag, PushConfig config, long lastLoadTime) {
        if (config == null || config.getConfigInterval() <= 0) {
            return -1;
        }
        long next = lastLoadTime + config.getConfigInterval() * HOUR;
        long delay = Math.max(0, next - System.currentTimeMillis());
        if (Logger.debug) {
            Log.i("PushManager", tag + "next config load at " + formatTimestamp(System.currentTimeMillis() + delay));
        }
        return delay;
    }

    /**
     * Delay until the next notification: pushInterval hours after the last one, moved to the end of
     * the silent range when it falls inside it. Negative when pushing is off, there is nothing to
     * show or the next time is past the config's end time.
     */
    public static long computeNotificationDelay(String tag, PushConfig config, long lastNotifyTime) {
        if (config == null || !config.isEnabled() || config.getMessages().isEmpty() || config.getPushInterval() <= 0) {
            return -1;
        }
        long now = System.currentTimeMillis();
        long next = Math.max(now, lastNotifyTime + config.getPushInterval() * HOUR);
        long silentStart = toAbsoluteTime(next, config.getSilentStart());
        long silentEnd = toAbsoluteTime(next, config.getSilentEnd());
        if (inSilentRange(next, silentStart, silentEnd)) {
            // the range may run over midnight: its end is then on the next day
            next = silentEnd > next ? silentEnd : silentEnd + 24 * HOUR;
        }
        if (next > getEndTimeMillis(config.getEndTime())) {
            return -1;
        }
        if (Logger.debug) {
            Log.i("PushManager", tag + "next notification at " + formatTimestamp(next));
        }
        return next - now;
    }

    /** A delay as "1h 2m 3s". */
    public static String formatDelay(long delay) {
        long s = delay / 1000;
        return (s / 3600) + "h " + (s % 3600 / 60) + "m " + (s % 60) + "s";
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * The config's end time ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" meaning the end of that day);
     * none or unreadable means no end.
     */
    public static long getEndTimeMillis(String endTime) {
        if (endTime == null || endTime.trim().isEmpty()) {
            return Long.MAX_VALUE;
        }
        String text = endTime.trim();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException ignored) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text).getTime() + 24 * HOUR - 1;
        } catch (ParseException ignored) {
        }
        return Long.MAX_VALUE;
    }

    /** The time of day "HH:mm" on the day of {@code reference}, in ms; -1 when not given. */
    public static long toAbsoluteTime(long reference, String timeOfDay) {
        if (timeOfDay == null || timeOfDay.trim().isEmpty()) {
            return -1;
        }
        String[] parts = timeOfDay.trim().split(":");
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(reference);
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            c.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether {@code time} is in [start, end); a range whose end is before its start runs over midnight. */
    public static boolean inSilentRange(long time, long start, long end) {
        if (start < 0 || end < 0 || start == end) {
            return false;
        }
        if (start < end) {
            return time >= start && time < end;
        }
        return time >= start || time < end;
    }
}
