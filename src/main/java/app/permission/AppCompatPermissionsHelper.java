/*
 * Permission helper for an AppCompatActivity host. It makes the same ActivityCompat calls as the
 * plain-activity helper, but its rationale dialogs go through the support FragmentManager.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class AppCompatPermissionsHelper extends SupportRationalePermissionsHelper {
    public AppCompatPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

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
     * Supplies the support FragmentManager that SupportRationalePermissionsHelper.showRationale
     * uses to look up or add the dialog.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return ((AppCompatActivity) this.getHost()).getSupportFragmentManager();
    }
}
