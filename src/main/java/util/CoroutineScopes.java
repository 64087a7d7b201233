/*
 * Formats epoch milliseconds as date text using a pattern the caller gives.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts for file names. */
public final class CoroutineScopes {

    private CoroutineScopes() {
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter each call, so none is shared between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
