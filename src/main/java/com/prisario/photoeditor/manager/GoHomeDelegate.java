package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * What the editor's home button does. By default it brings the host's launch screen back to the
 * front, clearing the editor screens above it; hosts may subclass to go elsewhere.
 */
public class GoHomeDelegate {

    public void goHome(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
