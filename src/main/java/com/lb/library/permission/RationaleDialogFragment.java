package com.lb.library.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import rationale.RationaleListener;

/**
 * Rationale dialog for hosts on the framework fragment manager (see RationaleDialogFragmentCompat
 * for androidx hosts). Not cancelable: the user answers with its buttons.
 */
@SuppressWarnings("deprecation")
public class RationaleDialogFragment extends DialogFragment {

    private DecoderBinder holder;
    private EasyPermissions.PermissionCallbacks callbacks;

    public static RationaleDialogFragment newInstance(int requestCode, RationaleListener listener, String[] perms) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        fragment.holder = new DecoderBinder(listener, requestCode, perms);
        return fragment;
    }

    /** Does nothing once the manager has saved its state. */
    public void showSafely(FragmentManager fm, String tag) {
        if (fm.isStateSaved()) {
            return;
        }
        show(fm, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
            callbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();
        }
        else if (context instanceof EasyPermissions.PermissionCallbacks) {
            callbacks = (EasyPermissions.PermissionCallbacks) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        if (holder == null) {
            // Recreated by the system: the request is gone, so the dialog closes itself.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        RationaleCallbacks rc = new RationaleCallbacks(this, holder, callbacks, null);
        return holder.callbacks.createDialog(getActivity(), true, rc, rc);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }
}
