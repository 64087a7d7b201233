package com.lb.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows an AppSettingsDialog's dialog on its own screen. Positive opens the app's system settings
 * and finishes with RESULT_OK when the user comes back; negative finishes with RESULT_CANCELED.
 * The result goes to whichever host started it (AppSettingsDialog.show).
 */
public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    private static final int SETTINGS_REQUEST = 7534;

    /** The dialog being shown; held here because it cannot ride in the Intent. */
    private static AppSettingsDialog pending;

    private AppSettingsDialog appSettingsDialog;
    private Dialog dialog;

    public static Intent createIntent(Context context, AppSettingsDialog dialog) {
        pending = dialog;
        Intent intent = new Intent(context, AppSettingsDialogHolderActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettingsDialog = pending;
        if (appSettingsDialog == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        dialog = appSettingsDialog.getCallbacks().createDialog(this, false, this, this);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null));
            // AppSettingsDialog keeps the settings intent's flags in its request code field.
            intent.addFlags(appSettingsDialog.getRequestCode());
            startActivityForResult(intent, SETTINGS_REQUEST);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (isFinishing() && pending == appSettingsDialog) pending = null;
        super.onDestroy();
    }
}
