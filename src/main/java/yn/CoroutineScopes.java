package yn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date-time texts for logs. */
public final class CoroutineScopes {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private CoroutineScopes() {
    }

    /** The moment in {@code pattern}, or "yyyy-MM-dd HH:mm:ss" when the pattern is null. */
    public static String formatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.US).format(new Date(millis));
    }
}
