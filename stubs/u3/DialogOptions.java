package u3;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; options of the SDK's dialogs (exit ad, rate dialog). */
public class DialogOptions {
    private boolean cancelable = true;

    public DialogOptions setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
