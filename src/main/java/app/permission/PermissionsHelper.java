/*
 * Host-independent permission flow. Factory methods pick a subclass by host type.
 * requestPermissionsWithRationale then either shows a rationale dialog or requests the permissions
 * directly. Subclasses supply the host-specific request, rationale check, context and dialog
 * display. The host is stored as a plain Object and cast back by each subclass.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import rationale.RationaleListener;

public abstract class PermissionsHelper {
    /**
     * Untyped so one field serves activities and both kinds of fragment; each subclass casts it to
     * the type its factory guaranteed.
     */
    private Object host;

    public PermissionsHelper(Object host) {
        this.host = host;
    }

    /**
     * An AppCompatActivity gets the support-fragment helper; any other Activity gets the framework
     * one.
     */
    public static PermissionsHelper createForActivity(Activity activity) {
        return activity instanceof AppCompatActivity? new AppCompatPermissionsHelper((AppCompatActivity)activity):new ActivityPermissionsHelper(activity);
    }

    public static PermissionsHelper createForFragment(Fragment fragment) {
        return new FrameworkFragmentPermissionsHelper(fragment);
    }

    public static PermissionsHelper createForSupportFragment(androidx.fragment.app.Fragment fragment) {
        return new SupportFragmentPermissionsHelper(fragment);
    }

    /**
     * Returns true as soon as one permission needs a rationale. It returns false for an empty
     * array, so an empty request goes straight to doRequestPermissions.
     */
    private boolean shouldShowAnyRationale(String... perms) {
        String[] permArray = perms;
        int count = perms.length;

        for(int i = 0; i < count; ++i) {
            String perm = permArray[i];
            if(this.shouldShowRationale(perm)) {
                return true;
            }
        }

        return false;
    }

    public Object getHost() {
        return this.host;
    }

    /**
     * The whole group is handled together. For example, if only RECORD_AUDIO in {CAMERA,
     * RECORD_AUDIO} needs a rationale, the dialog is shown for both, and CAMERA is not requested
     * on its own.
     */
    public void requestPermissionsWithRationale(int requestCode, RationaleListener listener, String... perms) {
        if(this.shouldShowAnyRationale(perms)) {
            this.showRationale(requestCode, listener, perms);
        } else {
            this.doRequestPermissions(requestCode, perms);
        }

    }

    public abstract void doRequestPermissions(int requestCode, String... perms);

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(String perm);

    public abstract void showRationale(int requestCode, RationaleListener listener, String... perms);
}
