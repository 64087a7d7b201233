package com.prisario.videoeditor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService;

/**
 * Registered by the home screen for {@link Intent#ACTION_CLOSE_SYSTEM_DIALOGS}. The reason
 * "globalactions" means the device's power menu opened (shut down / restart): the running ffmpeg
 * tasks are cancelled and their notification removed, so no half-written output is left
 * announced. Other reasons (home key, recents) leave the tasks running.
 */
public class ShutDownAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        if ("globalactions".equals(intent.getStringExtra("reason"))) {
            FfmpegBackgroundService.getInstance().destroy();
        }
    }
}
