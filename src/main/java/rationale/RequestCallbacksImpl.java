package rationale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import dialog.DialogConfig;
import dialogs.DragViewHolder;

import photo.music.video.maker.slideshow.R;

/**
 * The default rationale dialog: the app's permission title and explanation, with "open" going on
 * to the request and "cancel" giving up. The dialog options are kept for the caller's styling.
 */
public class RequestCallbacksImpl implements RationaleListener {

    private final Context context;
    private final DragViewHolder.Options options;

    public RequestCallbacksImpl(Context context, DragViewHolder.Options options) {
        this.context = context;
        this.options = options;
    }

    public DragViewHolder.Options getOptions() {
        return options;
    }

    @Override
    public Dialog createDialog(Activity activity, boolean frameworkHost, DialogInterface.OnClickListener positive,
                               DialogInterface.OnClickListener negative) {
        Context ctx = activity != null ? activity : context;
        // A caller's own message (DialogConfig.Params) replaces the default explanation.
        String message = options instanceof DialogConfig.Params && ((DialogConfig.Params) options).message != null
                ? ((DialogConfig.Params) options).message
                : ctx.getString(R.string.permission_alert_1) + "\n" + ctx.getString(R.string.permission_alert_2);
        return new AlertDialog.Builder(ctx)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_open, positive)
                .setNegativeButton(R.string.p_cancel, negative)
                .setCancelable(false)
                .create();
    }
}
