/*
 * Shows the rationale dialog for helpers whose host uses the framework FragmentManager; subclasses
 * supply that manager.
 */
package app.permission;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;

import com.lb.library.permission.RationaleDialogFragment;

import rationale.RationaleListener;

public abstract class FrameworkRationalePermissionsHelper extends PermissionsHelper {
    public FrameworkRationalePermissionsHelper(Object host) {
        super(host);
    }

    @Override
    public void showRationale(int requestCode, RationaleListener listener, String... perms) {
        FragmentManager fragmentManager = this.getFrameworkFragmentManager();
        // The fixed tag acts as a guard. If a RationaleDialogFragment is already registered under
        // it, a repeat call only logs, so a second dialog is not added.
        Fragment fragment = fragmentManager.findFragmentByTag("RationaleDialogFragment");
        if(fragment instanceof RationaleDialogFragment) {
            Log.d("BFPermissionsHelper", "Found existing fragment, not showing rationale.");
        } else {
            RationaleDialogFragment.newInstance(requestCode, listener, perms).showSafely(fragmentManager, "RationaleDialogFragment");
        }

    }

    /**
     * Each host type returns its own manager: the activity's manager, or the fragment's child
     * manager.
     */
    public abstract FragmentManager getFrameworkFragmentManager();
}
