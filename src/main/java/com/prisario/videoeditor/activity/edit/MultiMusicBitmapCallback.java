/*
 * Adapts frame capture events to an EditMultiMusicActivity: each captured frame and its index go
 * to the activity's static onCoverFrameCaptured, and completion is handed back to
 * FrameCaptureUtils with this listener.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.FrameCaptureUtils;
import com.prisario.mediasdk.module.playControl.FrameCaptureListener;

public final class MultiMusicBitmapCallback implements FrameCaptureListener {
    public final EditMultiMusicActivity activity;

    public MultiMusicBitmapCallback(EditMultiMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFrameCaptured(int index, Bitmap bitmap) {
        EditMultiMusicActivity.onCoverFrameCaptured(activity, index, bitmap);
    }

    @Override
    public void onFinish() {
        FrameCaptureUtils.onFinish(this);
    }
}
