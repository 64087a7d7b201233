/*
 * Adapts frame capture events to an EditDoodleActivity: each captured frame and its index go to
 * the activity's static postCoverFrameStatic, and completion is handed back to FrameCaptureUtils
 * along with this listener.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.FrameCaptureUtils;
import com.prisario.mediasdk.module.playControl.FrameCaptureListener;

public final class DoodleBitmapCallback implements FrameCaptureListener {
    public final EditDoodleActivity activity;

    public DoodleBitmapCallback(EditDoodleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFrameCaptured(int index, Bitmap bitmap) {
        EditDoodleActivity.postCoverFrameStatic(activity, index, bitmap);
    }

    @Override
    public void onFinish() {
        FrameCaptureUtils.onFinish(this);
    }
}
