package common;

import android.os.Build;

/** Platform version checks. */
public final class SdkUtils {

    private SdkUtils() {
    }

    /** From Android 7.0 a file handed to another app must go through a FileProvider content Uri. */
    public static boolean needsFileProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
