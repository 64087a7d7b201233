/*
 * Permission helper for an androidx Fragment host. Requests and rationale checks go through the
 * fragment, and the rationale dialog uses its child FragmentManager.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class SupportFragmentPermissionsHelper extends SupportRationalePermissionsHelper {
    public SupportFragmentPermissionsHelper(Fragment host) {
        super(host);
    }

    @Override
    public void doRequestPermissions(int requestCode, String... perms) {
        ((Fragment) this.getHost()).requestPermissions(perms, requestCode);
    }

    /**
     * The context is the fragment's activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return ((Fragment) this.getHost()).getActivity();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ((Fragment) this.getHost()).shouldShowRequestPermissionRationale(perm);
    }

    /**
     * The child manager is where SupportRationalePermissionsHelper looks for an existing dialog
     * and adds a new one.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return ((Fragment) this.getHost()).getChildFragmentManager();
    }
}
