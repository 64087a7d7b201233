package dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import dialogs.DragViewHolder;

/**
 * Settings of a styled message dialog. Params is the dialog look of DragViewHolder.Options plus
 * the texts and their colours, the button backgrounds and the message size; callers set its fields
 * directly (CommonDialogStyle) and hand it on as the options of a dialog (AppSettingsDialog).
 */
public final class DialogConfig {

    private DialogConfig() {
    }

    public static class Params extends DragViewHolder.Options {
        public String title;
        public String message;
        public int titleColor;
        public int messageColor;
        public Drawable positiveButtonBackground;
        public Drawable negativeButtonBackground;
        public Drawable neutralButtonBackground;
        /** In pixels; 0 keeps the dialog's own size. */
        public float messageTextSize;

        /** New params starting from the theme defaults of the context. */
        public static Params create(Context context) {
            Params params = new Params();
            fillFromTheme(context, params);
            return params;
        }
    }
}
