/*
 * Shows the rationale dialog for helpers whose host uses the androidx FragmentManager; subclasses
 * supply that manager.
 */
package app.permission;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.lb.library.permission.RationaleDialogFragmentCompat;

import rationale.RationaleListener;

public abstract class SupportRationalePermissionsHelper extends PermissionsHelper {
    public SupportRationalePermissionsHelper(Object host) {
        super(host);
    }

    @Override
    public void showRationale(int requestCode, RationaleListener listener, String... perms) {
        FragmentManager fragmentManager = this.getFragmentManager();
        // The fixed tag acts as a guard. If a RationaleDialogFragmentCompat is already registered
        // under it, a repeat call only logs, so a second dialog is not added.
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat");
        if(fragment instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
        } else {
            RationaleDialogFragmentCompat.newInstance(requestCode, listener, perms).showSafely(fragmentManager, "RationaleDialogFragmentCompat");
        }

    }

    /**
     * Implemented through getSupportFragmentManager for activities and getChildFragmentManager for
     * fragments.
     */
    public abstract FragmentManager getFragmentManager();
}
