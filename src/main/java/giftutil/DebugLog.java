package giftutil;

import android.util.Log;

/** Error log of the gift screens. */
public class DebugLog {

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
