/*
 * Permission helper for a plain Activity host. Requests and rationale checks go through
 * ActivityCompat, and the rationale dialog is shown through the activity's framework
 * FragmentManager.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.core.app.ActivityCompat;

class ActivityPermissionsHelper extends FrameworkRationalePermissionsHelper {
    public ActivityPermissionsHelper(Activity host) {
        super(host);
    }

    /**
     * The host is cast back to Activity; PermissionsHelper.createForActivity builds this class
     * only with an Activity.
     */
    @Override
    public void doRequestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions((Activity) this.getHost(), perms, requestCode);
    }

    @Override
    public Context getContext() {
        return (Context) this.getHost();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.getHost(), perm);
    }

    /**
     * Supplies the manager that FrameworkRationalePermissionsHelper.showRationale uses to find or
     * add the dialog.
     */
    @Override
    public FragmentManager getFrameworkFragmentManager() {
        return ((Activity) this.getHost()).getFragmentManager();
    }
}
