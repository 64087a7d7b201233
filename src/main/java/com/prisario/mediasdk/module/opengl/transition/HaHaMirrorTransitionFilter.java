/*
 * Drives a mirror-style transition shader, read from a raw resource, by uploading a progress
 * uniform on every draw. Each draw adds 0.03 and logs the new value. seekTo maps elapsed
 * milliseconds to 0 to 1 over two seconds and uploads that value at once.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import app.util2.Logger;

/**
 * HaHaMirrorTransitionFilter转场
 */
public class HaHaMirrorTransitionFilter extends TransitionFilter {

    private int mPrograssLocation;

    public HaHaMirrorTransitionFilter(TransitionType type) {
        super(type,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.hahaMirrorTransitionShader));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The uniform location is read after super.onCreate, and progress starts again from 0.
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
        // There is no cap in this method. Every draw uploads progress and adds 0.03, so from 0 it
        // passes 1 after 34 draws and keeps rising.
        GLES20.glUniform1f(mPrograssLocation, super.progress);
        super.progress += 0.03;
        Logger.log("TransitionFilter", "onDrawArraysPre->" + progress);
    }

    @Override
    public void seekTo(int nowTime) {
        float time = nowTime / 1000f;
        // For example, 1000 ms gives 0.5, and 2000 ms or more gives 1.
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
        // Changes only the field. The next draw uploads it.
        this.progress = progress;
    }
}
