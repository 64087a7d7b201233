/*
 * Drives a fade transition shader, read from a raw resource, through its progress uniform. Each
 * draw uploads progress and then adds 0.04, so from 0 the fade takes about 26 frames. seekTo
 * instead sets progress from elapsed time, reaching 1 at two seconds.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import app.util2.Logger;

/**
 * FadeTransitionFilter 转场
 */
public class FadeTransitionFilter extends TransitionFilter {

    private int mPrograssLocation;

    public FadeTransitionFilter(TransitionType type) {
        super(type,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.fadeTransitionShader));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The location is fetched after super.onCreate, and progress is reset so every new program
        // starts the fade from the beginning.
        mPrograssLocation = GLES20.glGetUniformLocation(mProgram, "progress");
        super.progress = 0f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Beyond 1.02 the draw skips the upload and the increment, so the shader holds its last
        // progress value.
        if (super.progress > 1.02f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, super.progress);
        super.progress += 0.04;
    }

    @Override
    public void seekTo(int nowTime) {
        float time = nowTime / 1000f;
        // For example, 1500 ms gives 0.75, and any time from 2000 ms on gives 1.
        if (time >= 2) {
            super.progress = 1f;
        } else {
            super.progress = time / 2f;
        }
        Logger.log("TransitionFilter", "seekTo:" + super.progress + ",origin:" + nowTime);
        GLES20.glUniform1f(mPrograssLocation, super.progress);
    }

    @Override
    public void setProgress(float progress) {
        // Only the field is set here. The next draw uploads it if it is not above 1.02.
        this.progress = progress;
    }
}
