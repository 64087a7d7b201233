/*
 * Feeds a progress value to a transition built from an inline vertex shader and a fragment shader
 * read from a raw resource. onCreate must run first to find the progress uniform. Each draw then
 * uploads progress and steps it forward, while seekTo sets it from a playback time instead.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;

public class ReadBookTransitionFilter extends TransitionFilter {
    private int mPrograssLocation;

    public ReadBookTransitionFilter(TransitionType type) {
        // The vertex shader only multiplies positions by vMatrix and passes vCoord through as
        // textureCoordinate.
        super(type,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.readBookShader));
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
        // Stepping from 0 by 0.03 passes 1.02 after about 35 draws, and from then on nothing is
        // uploaded, so the shader keeps the last value sent.
        if (progress > 1.02f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, progress);
        progress = (float) (progress + 0.03);
    }

    @Override
    public void seekTo(int timestamp) {
        // Milliseconds become seconds over a fixed 2 s span: 500 ms gives 0.25, 2000 ms or more
        // gives 1.0, and a negative time is not clamped.
        float time = timestamp / 1000.0f;
        float duration = 2.0f;
        if (time >= duration) {
            this.progress = 1.0f;
        } else {
            this.progress = time / duration;
        }
        GLES20.glUniform1f(mPrograssLocation, progress);
    }

    @Override
    public void setProgress(float progress) {
        // Only stores the value; it reaches the shader at the next draw that is still at or below
        // 1.02.
        this.progress = progress;
    }
}
