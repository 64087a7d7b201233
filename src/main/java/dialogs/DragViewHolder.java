/*
 * Keeps a dialog's look in Options, a mutable set of fields with plain getters and setters.
 * fillFromTheme seeds four colours from the context's theme; Options.fromContext and
 * Builder.create each construct an instance and then call it, so objects made there start from
 * theme defaults. The background and ripple drawables start null and are left to callers.
 */
package dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Look of the app's dialogs: background, cancelability, primary/accent colours, the text colours
 * of pressed and unpressed buttons and the ripples behind/over them. Options.fromContext reads the
 * defaults from the context's theme; Builder is the same set of values filled in by the caller
 * (DialogFactory.createDialogBuilder).
 */
public final class DragViewHolder {

    /**
     * The private constructor means the outer class only groups the nested types.
     */
    private DragViewHolder() {
    }

    public static class Options {
        public Drawable background;
        /**
         * Starts true; fillFromTheme does not touch it.
         */
        public boolean cancelable = true;
        private int primaryColor;
        private int accentColor;
        private int pressedColor;
        private int unpressedColor;
        private Drawable rippleBackground;
        private Drawable rippleForeground;

        /** Primary and accent from the theme's colorPrimary / colorAccent; dialogs cancelable. */
        public static Options fromContext(Context context) {
            Options options = new Options();
            fillFromTheme(context, options);
            return options;
        }

        /**
         * Protected and static so that subclasses, Builder here and DialogConfig.Params, can fill
         * their own instances after construction.
         */
        protected static void fillFromTheme(Context context, Options options) {
            // The order of this array fixes the indexes read below: 0 primary, 1 accent, 2 primary
            // text, 3 secondary text.
            TypedArray a = context.obtainStyledAttributes(new int[]{
                    android.R.attr.colorPrimary, android.R.attr.colorAccent,
                    android.R.attr.textColorPrimary, android.R.attr.textColorSecondary});
            options.primaryColor = a.getColor(0, 0xFF000000);
            // A theme without colorAccent gets its primary colour here, and that colour itself
            // falls back to opaque black.
            options.accentColor = a.getColor(1, options.primaryColor);
            // The fallbacks are black at alpha 0xDB (219 of 255) for pressed text and 0x8A (138 of
            // 255) for unpressed text.
            options.pressedColor = a.getColor(2, 0xDB000000);
            options.unpressedColor = a.getColor(3, 0x8A000000);
            // Recycled only after all four reads, because the TypedArray cannot be read once it is
            // recycled.
            a.recycle();
        }

        public Drawable getBackground() {
            return background;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public void setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public int getAccentColor() {
            return accentColor;
        }

        public void setAccentColor(int accentColor) {
            this.accentColor = accentColor;
        }

        public int getPressedColor() {
            return pressedColor;
        }

        public void setPressedColor(int pressedColor) {
            this.pressedColor = pressedColor;
        }

        public int getUnpressedColor() {
            return unpressedColor;
        }

        public void setUnpressedColor(int unpressedColor) {
            this.unpressedColor = unpressedColor;
        }

        public Drawable getRippleBackground() {
            return rippleBackground;
        }

        public void setRippleBackground(Drawable rippleBackground) {
            this.rippleBackground = rippleBackground;
        }

        public Drawable getRippleForeground() {
            return rippleForeground;
        }

        public void setRippleForeground(Drawable rippleForeground) {
            this.rippleForeground = rippleForeground;
        }
    }

    /**
     * Adds only the context it was made with; its private constructor leaves create as the way for
     * outside code to get one.
     */
    public static class Builder extends Options {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /** A builder starting from the theme defaults of the context. */
        public static Builder create(Context context) {
            Builder builder = new Builder(context);
            fillFromTheme(context, builder);
            return builder;
        }

        public Context getContext() {
            return context;
        }
    }
}
