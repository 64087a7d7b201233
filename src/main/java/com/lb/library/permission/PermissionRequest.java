/*
 * Value object for one runtime-permission request: a PermissionsHelper for the activity, the
 * permission names, a request code and the rationale callbacks. Builder creates the helper and
 * supplies default callbacks. The permission array is copied when stored and again when read, so
 * callers cannot change it.
 */
package com.lb.library.permission;

import android.app.Activity;

import app.permission.PermissionsHelper;

import dialogs.DragViewHolder;

import rationale.RequestCallbacks;
import rationale.RequestCallbacksImpl;

import java.util.Arrays;
import java.util.Objects;

public final class PermissionRequest {

    private final PermissionsHelper helper;
    private final String[] perms;
    private final int requestCode;
    private final RequestCallbacks callbacks;

    public RequestCallbacks getCallbacks() {
        return callbacks;
    }

    public PermissionsHelper getHelper() {
        return helper;
    }

    public String[] getPerms() {
        // A copy is returned, so changes to the result do not reach the stored array.
        return perms.clone();
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so instances of any other class are never equal to a
        // request.
        if (obj == null || !Objects.equals(PermissionRequest.class, obj.getClass())) {
            return false;
        }
        final PermissionRequest that = (PermissionRequest) obj;
        // Only permissions and request code count; helper and callbacks are ignored. The order of
        // the array matters: {"A","B"} does not equal {"B","A"}.
        return Arrays.equals(perms, that.perms) && requestCode == that.requestCode;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(perms);
        // Uses the same two fields as equals, so equal requests hash alike.
        result = 31 * result + requestCode;
        return result;
    }

    @Override
    public String toString() {
        return "PermissionRequest{" +
                "mHelper=" + helper +
                ", mPerms=" + Arrays.toString(perms) +
                ", mRequestCode=" + requestCode +
                '}';
    }

    private PermissionRequest(PermissionsHelper helper, String[] perms, int requestCode, RequestCallbacks callbacks) {
        this.helper = helper;
        // A null array throws here, at build time.
        this.perms = perms.clone();
        this.requestCode = requestCode;
        this.callbacks = callbacks;
    }

    public static final class Builder {
        private final PermissionsHelper helper;
        private final int requestCode;
        private final String[] perms;
        private RequestCallbacks callbacks;

        /**
         * The varargs array is held without a copy until build, where the constructor copies it.
         */
        public Builder(Activity activity, int requestCode, String... perms) {
            this.helper = PermissionsHelper.createForActivity(activity);
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public PermissionRequest build() {
            if (callbacks == null) {
                // Default callbacks read their drag options from the helper's context.
                callbacks = new RequestCallbacksImpl(helper.getContext(), DragViewHolder.Options.fromContext(helper.getContext()));
            }
            return new PermissionRequest(helper, perms, requestCode, callbacks);
        }

        public Builder setCallbacks(RequestCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }
    }
}
