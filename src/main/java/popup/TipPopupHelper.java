package popup;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Keeps the one tip popup that may be on screen, so any screen can take it away.
 */
public final class TipPopupHelper {

    private static WeakReference<PopupWindow> current;

    private TipPopupHelper() {
    }

    /** Registers the tip now shown, replacing (and dismissing) the previous one. */
    public static void track(PopupWindow tip) {
        dismissTip();
        current = new WeakReference<>(tip);
    }

    public static void dismissTip() {
        PopupWindow tip = current == null ? null : current.get();
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        current = null;
    }
}
