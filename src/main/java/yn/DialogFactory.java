package yn;

import android.app.PendingIntent;

/** PendingIntent flags the app's notifications use. */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** Update the extras of an existing intent; immutable, as Android 12+ requires a mutability flag. */
    public static int getPendingFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
}
