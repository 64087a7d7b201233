package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Makes the dialog that asks for a permission: positive goes on to the request, negative gives up.
 */
public interface DialogCreator {
    Dialog createDialog(Activity activity, boolean cancelable,
                        DialogInterface.OnClickListener positiveListener,
                        DialogInterface.OnClickListener negativeListener);
}
