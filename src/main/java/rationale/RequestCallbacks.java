package rationale;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the rationale dialog shown before a permission request: the positive button goes on
 * to the request, the negative one gives up.
 */
public interface RequestCallbacks {
    Dialog createDialog(Activity activity, boolean frameworkHost, DialogInterface.OnClickListener positive,
                        DialogInterface.OnClickListener negative);
}
