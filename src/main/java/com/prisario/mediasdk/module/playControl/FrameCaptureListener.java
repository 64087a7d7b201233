/*
 * Callbacks for frame capture: one per captured frame with its time, then finish.
 */
package com.prisario.mediasdk.module.playControl;

import android.graphics.Bitmap;

public interface FrameCaptureListener {
    void onFrameCaptured(int time, Bitmap bitmap);

    void onFinish();
}
