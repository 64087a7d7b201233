/*
 * Builds its whole layout in code inside the constructor, so the views exist before onCreate and
 * can be changed before the dialog is shown. The spinner runs only between onStart and onStop. The
 * cancel text first runs an optional listener, otherwise it cancels the dialog. isInvalid walks
 * the context chain to find the owning activity.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.videoeditor.view.loading.LoadingView;

import photo.music.video.maker.slideshow.R;

/**
 * Full-screen loading dialog: a spinner with an optional message over a dimmed window, and an
 * optional cancel button. It is not cancelable (back / outside) unless setCanBeCanceled(true).
 */
public class CutProgressDialog extends Dialog {

    private final TextView messageView;
    private final TextView cancelView;
    private final LoadingView loadingView;
    /** When set, the cancel button runs this instead of cancelling (e.g. to ask before stopping a task). */
    private Runnable cancelListener;

    public CutProgressDialog(Context context) {
        this(context, null, false);
    }

    public CutProgressDialog(Context context, String message, boolean canBeCanceled) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // The ARGB value is black with alpha 0x99, about 60% opaque; this is the only dim the user
        // sees.
        root.setBackgroundColor(0x99000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingView = new LoadingView(context);
        // 40 dp turned into pixels; at density 2.5 this is 100 px.
        int size = (int) (40 * density);
        box.addView(loadingView, new LinearLayout.LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = (int) (12 * density);
        box.addView(messageView, textLp);
        cancelView = new TextView(context);
        cancelView.setText(R.string.cancel);
        cancelView.setTextColor(Color.WHITE);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (10 * density);
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setVisibility(View.GONE);
        // Reads the listener at click time, so setting it after construction takes effect. When
        // the listener is set, the dialog stays up until that code dismisses it.
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.run();
            } else {
                cancel();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = (int) (12 * density);
        box.addView(cancelView, cancelLp);
        root.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // A null message hides the message view, leaving only the spinner.
        setMessage(message);
        setCanBeCanceled(canBeCanceled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Clears the default window background, so only the root's dim colour shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Without MATCH_PARENT the window would wrap the box and the dim would not cover the
            // screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the spinner only while the dialog is on screen.
        loadingView.show();
    }

    @Override
    protected void onStop() {
        // Stops the spinner before the window goes away, so it does not keep animating while
        // hidden.
        loadingView.hide();
        super.onStop();
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Empty text is hidden rather than shown, so the column keeps no blank line below the
        // spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Back and touches outside cancel the dialog only when true. */
    public void setCanBeCanceled(boolean canBeCanceled) {
        setCancelable(canBeCanceled);
        // Both are set together, so back and outside touches always behave the same way.
        setCanceledOnTouchOutside(canBeCanceled);
    }

    /** Shows the cancel button, which cancels the dialog. */
    public void setShowCancel(boolean showCancel) {
        // Hidden by default, from construction until this is called with true.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public Runnable getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(Runnable cancelListener) {
        this.cancelListener = cancelListener;
    }

    /** True once the activity it was made for is finishing or destroyed; it must not be shown then. */
    public boolean isInvalid() {
        Context context = getContext();
        // Activity is itself a ContextWrapper, so the loop stops as soon as it reaches one.
        // Wrappers such as a themed context are unwrapped on the way there.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // An application or other non-activity context is never reported as invalid.
        return false;
    }
}
