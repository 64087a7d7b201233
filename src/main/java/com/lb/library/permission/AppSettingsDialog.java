/*
 * Opens an app-settings screen through an intent from AppSettingsDialogHolderActivity, started for
 * a result from the host. The host may be an Activity, a support Fragment or a framework Fragment.
 * Builder gathers the options and fills defaults in build: callbacks from RequestCallbacksImpl,
 * request code 16061 when none or a non-positive one was given, and FLAG_ACTIVITY_NEW_TASK only
 * when newTask is set.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dialogs.DragViewHolder;

import rationale.RequestCallbacks;
import rationale.RequestCallbacksImpl;

public class AppSettingsDialog {


    private Object host;
    private Context context;
    private final RequestCallbacks callbacks;
    private final int requestCode;
    private final int flags;


    /**
     * Resolves the Context that the intent needs from the host. A support Fragment yields its own
     * context and a framework Fragment yields its activity. Any other host, such as an
     * Application, throws IllegalStateException, so startForResult never meets an unknown type.
     */
    private void setHost(Object host) {
        this.host = host;
        if (host instanceof Activity) {
            this.context = (Activity) host;
        } else if (host instanceof Fragment) {
            this.context = ((Fragment) host).getContext();
        } else if (host instanceof android.app.Fragment) {
            this.context = ((android.app.Fragment) host).getActivity();
        } else {
            throw new IllegalStateException("Unknown object: " + host);
        }
    }

    /**
     * The branch is chosen by the host type, so the result comes back to that same Activity or
     * Fragment under requestCode.
     */
    @SuppressWarnings("deprecation")
    private void startForResult(Intent intent) {
        // Start the intent
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        }
    }

    public RequestCallbacks getCallbacks() {
        return callbacks;
    }


    int getRequestCode() {
        return flags;
    }

    public void show() {
        // The dialog object itself goes into the intent through createIntent, together with the
        // resolved context.
        startForResult(AppSettingsDialogHolderActivity.createIntent(context, this));
    }

    private AppSettingsDialog(@NonNull Object host, RequestCallbacks callbacks, int requestCode, int flags) {
        setHost(host);
        this.callbacks = callbacks;
        this.requestCode = requestCode;
        this.flags = flags;
    }


    /**
     * Collects options for an AppSettingsDialog; the host is always the Activity given to the
     * constructor.
     */
    public static class Builder {

        private final Object host;
        private final Context context;
        private RequestCallbacks callbacks;
        /**
         * -1 means "not set", and build replaces it: setRequestCode(0) also ends up as 16061,
         * while 42 stays 42.
         */
        private int requestCode = -1;
        private boolean newTask = false;

        public Builder(@NonNull Activity activity) {
            this.host = activity;
            this.context = activity;
        }

        public AppSettingsDialog build() {
            if(callbacks == null) {
                // Default callbacks are built with drag options read from the activity's context.
                callbacks = new RequestCallbacksImpl(context, DragViewHolder.Options.fromContext(context));
            }

            if(requestCode <= 0) {
                requestCode = 16061;
            }
            final int flags = newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
            return new AppSettingsDialog(host, callbacks, requestCode, flags);
        }

        /**
         * Replaces any callbacks set before with a RequestCallbacksImpl built from the given
         * options; the last of this call and setCallbacks wins.
         */
        public Builder setCallbackFactory(DragViewHolder.Options dragViewHolderOptions) {
            this.callbacks = new RequestCallbacksImpl(context, dragViewHolderOptions);
            return this;
        }

        @SuppressWarnings("unused")
        public Builder setCallbacks(RequestCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
