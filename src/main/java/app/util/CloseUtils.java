/*
 * Closes a resource and swallows any IOException or RuntimeException from close, so those failures
 * never reach the caller.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;

/** Closing without caring about failures. */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped, so callers can pass a resource that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
