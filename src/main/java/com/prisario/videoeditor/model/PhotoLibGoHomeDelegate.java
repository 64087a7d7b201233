package com.prisario.videoeditor.model;

import android.app.Activity;
import android.content.Intent;

import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.videoeditor.activity.MainActivity;

/** The photo editor's home button returns to the app's Home screen, closing the screens above it. */
public class PhotoLibGoHomeDelegate extends GoHomeDelegate {
    @Override
    public void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
