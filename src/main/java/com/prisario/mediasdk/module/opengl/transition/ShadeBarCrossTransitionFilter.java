/*
 * Runs a transition shader, chosen by resource id in the superclass, through one progress uniform.
 * After onCreate finds the uniform and zeroes progress, each draw uploads and advances progress.
 * seekTo replaces that stepping with a value derived from playback time.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.resources.AppIdTableTwo;
import app.util2.Logger;

public class ShadeBarCrossTransitionFilter extends OpenGLTransitionFilter {

    private int mPrograssLocation;

    public ShadeBarCrossTransitionFilter(TransitionType type) {
        super(type, AppIdTableTwo.shadeBarCrossShader);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mPrograssLocation = GLES20.glGetUniformLocation(mProgram, "progress");
        progress = 0f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The 0.04 step passes 1.02 after roughly 26 draws, and from then on draws stop updating
        // the uniform.
        if (progress > 1.02f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, progress);
        progress = (float) (progress + 0.04);
    }

    @Override
    public void seekTo(int timestamp) {
        // Example: 1500 ms becomes 1.5 s, giving 0.75 of the fixed 2 s span, and 2000 ms or more
        // clamps to 1.0.
        float time = timestamp / 1000.0f;
        float duration = 2.0f;
        if (time >= duration) {
            this.progress = 1.0f;
        } else {
            this.progress = time / duration;
        }
        // Logs the derived progress and the original timestamp together.
        Logger.log("TransitionFilter", "seekTo:" + progress + ",origin:" + timestamp);
        GLES20.glUniform1f(mPrograssLocation, progress);
    }

    @Override
    public void setProgress(float progress) {
        // Only stored here; the next draw uploads it unless it already exceeds 1.02.
        this.progress = progress;
    }
}
