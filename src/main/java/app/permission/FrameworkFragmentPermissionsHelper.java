/*
 * Permission helper for a framework Fragment host. Requests and rationale checks go through the
 * fragment itself, and the rationale dialog uses its child FragmentManager.
 */
package app.permission;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

class FrameworkFragmentPermissionsHelper extends FrameworkRationalePermissionsHelper {
    public FrameworkFragmentPermissionsHelper(Fragment host) {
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
     * The child manager is where showRationale looks for an existing dialog and adds a new one.
     */
    @Override
    public FragmentManager getFrameworkFragmentManager() {
        return ((Fragment) this.getHost()).getChildFragmentManager();
    }
}
