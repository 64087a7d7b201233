package util;

import android.util.Log;

/**
 * Reports an exception that a caller caught and recovered from. The caller passes nothing, so the
 * report logs the place it was made from.
 */
public final class ExceptionHandler {

    private static final String TAG = "ExceptionHandler";

    private ExceptionHandler() {
    }

    /** Logs that the calling code caught an exception and went on. */
    public static void onException() {
        Log.w(TAG, "exception caught and handled", new Throwable());
    }
}
