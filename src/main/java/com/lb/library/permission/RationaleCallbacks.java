package com.lb.library.permission;

import android.content.DialogInterface;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;

/**
 * Button handler of a rationale dialog. Positive: the permissions are requested from the dialog's
 * host (the parent fragment when there is one, else the activity). Negative: the host's
 * PermissionCallbacks hear that they were denied.
 */
public class RationaleCallbacks implements DialogInterface.OnClickListener {

    private final Object dialogFragment;
    private final DecoderBinder holder;
    private final EasyPermissions.PermissionCallbacks callbacks;
    private final Object rationaleCallbacks;

    public RationaleCallbacks(Object dialogFragment, DecoderBinder holder, EasyPermissions.PermissionCallbacks callbacks,
                              Object rationaleCallbacks) {
        this.dialogFragment = dialogFragment;
        this.holder = holder;
        this.callbacks = callbacks;
        this.rationaleCallbacks = rationaleCallbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            requestFromHost();
        } else if (callbacks != null) {
            callbacks.onPermissionsDenied(holder.requestCode, Arrays.asList(holder.perms));
        }
    }

    @SuppressWarnings("deprecation")
    private void requestFromHost() {
        if (dialogFragment instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) dialogFragment;
            if (f.getParentFragment() != null) {
                f.getParentFragment().requestPermissions(holder.perms, holder.requestCode);
            } else if (f.getActivity() != null) {
                ActivityCompat.requestPermissions(f.getActivity(), holder.perms, holder.requestCode);
            }
        } else if (dialogFragment instanceof android.app.Fragment) {
            android.app.Fragment f = (android.app.Fragment) dialogFragment;
            if (f.getParentFragment() != null) {
                f.getParentFragment().requestPermissions(holder.perms, holder.requestCode);
            } else if (f.getActivity() != null) {
                ActivityCompat.requestPermissions(f.getActivity(), holder.perms, holder.requestCode);
            }
        }
    }
}
