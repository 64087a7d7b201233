package v3;

import android.app.Activity;

import u3.DialogOptions;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; a request for the exit ad; the callback runs as "no ad, closed". */
public class ExitInterstitialRequest extends InterstitialRequest {
    private DialogOptions dialogOptions;

    public ExitInterstitialRequest(Activity activity) {
        super(activity);
    }

    public ExitInterstitialRequest setDialogOptions(DialogOptions dialogOptions) {
        this.dialogOptions = dialogOptions;
        return this;
    }

    @Override
    public ExitInterstitialRequest setCallback(Runnable callback) {
        super.setCallback(callback);
        return this;
    }
}
