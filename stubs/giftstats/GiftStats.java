package giftstats;

import android.content.Context;

/** STAND-IN for the analytics / crash-report service, which cannot be had here: events are not sent anywhere; gift statistics. */
public class GiftStats {

    public static void onDialogCreated(Context context, int type, int index) {
    }

    public static void onGiftClicked(Context context, String title, int type) {
    }
}
