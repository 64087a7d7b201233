/*
 * Non-cancelable dialog fragment that shows a permission rationale. Its request data (callbacks,
 * request code and permissions) travels through DialogFactory under the fixed key
 * "RationaleDialogFragmentCompat", not through fragment arguments. newInstance stores it,
 * onCreateDialog reads it, and onSaveInstanceState stores it again so that a recreated fragment
 * can find it. Permission callbacks come from a parent fragment when it implements them, otherwise
 * from the host activity.
 */
package com.lb.library.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lb.library.permission.EasyPermissions.PermissionCallbacks;

import rationale.RequestCallbacks;

import util.DialogFactory;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    private PermissionCallbacks callbacks;
    private DecoderBinder holder;


    public static RationaleDialogFragmentCompat newInstance(int requestCode, RequestCallbacks callbacks, String[] perms) {
        RationaleDialogFragmentCompat rationaleDialogFragmentCompat = new RationaleDialogFragmentCompat();

        // The returned fragment carries no data itself; the DecoderBinder stored here is what
        // onCreateDialog looks up.
        DialogFactory.put("RationaleDialogFragmentCompat", new DecoderBinder(callbacks, requestCode, perms));
        return rationaleDialogFragmentCompat;
    }

    public void showSafely(@NonNull FragmentManager fm, String tag) {
        // Skips showing once state is saved, because FragmentManager rejects a transaction
        // committed after that point.
        if (fm.isStateSaved()) {
            return;
        }
        show(fm, tag);
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof PermissionCallbacks) {
                callbacks = (PermissionCallbacks) parentFragment;
            }
            getParentFragment();
        }
        // The activity gets the callbacks only when no parent fragment implements them.
        if (callbacks == null && context instanceof PermissionCallbacks) {
            callbacks = (PermissionCallbacks) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        holder = (DecoderBinder) DialogFactory.get("RationaleDialogFragmentCompat", true);
        // When nothing is stored under the key, a plain dialog is returned in place of the
        // rationale.
        if (holder == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        final RationaleCallbacks callbacks = new RationaleCallbacks(this, holder, this.callbacks, null);
        // The same RationaleCallbacks object fills both listener arguments of createDialog.
        return holder.callbacks.createDialog(getActivity(), false, callbacks, callbacks);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment no longer holds its parent or activity.
        this.callbacks = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Puts the holder back before saving, so a fragment recreated after a configuration change
        // can read it again in onCreateDialog.
        DialogFactory.put("RationaleDialogFragmentCompat", holder);
        super.onSaveInstanceState(outState);
    }
}
