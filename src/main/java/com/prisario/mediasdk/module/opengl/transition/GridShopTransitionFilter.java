/*
 * Feeds a progress value to a grid-style transition shader loaded from a raw resource. Each draw
 * uploads progress and then advances it by 0.04, so a run from 0 lasts about 26 frames. seekTo
 * sets progress directly from elapsed milliseconds, scaled over two seconds.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.resources.AppIdTableTwo;
import app.util2.Logger;

/**
 * GridShopTransitionFilter转场
 */
public class GridShopTransitionFilter extends TransitionFilter {
    private int mPrograssLocation;

    public GridShopTransitionFilter(TransitionType type) {
        super(type,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                GlUtils.readRawResource(AppIdTableTwo.gridShopTransitionShader));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The progress uniform is looked up once the parent has built the program, and progress
        // restarts at 0.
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
        // After progress exceeds 1.02, draws neither upload nor advance it, so the last uploaded
        // value stays in the shader.
        if (super.progress > 1.02f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, super.progress);
        super.progress += 0.04f;
    }

    @Override
    public void seekTo(int nowTime) {
        float time = nowTime / 1000f;
        // For example, 800 ms gives 0.4, and anything at or beyond 2000 ms is clamped to 1.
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
        // Stores the value without touching GL. The next draw uploads it unless it is above 1.02.
        this.progress = progress;
    }
}
