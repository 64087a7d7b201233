/*
 * Runs a directional move-in transition shader whose direction is an int from 0 to 3, taken from
 * the TransitionType. The direction can be baked into the fragment shader source as a constant,
 * and it is also uploaded as a uniform on every draw. Progress starts at 0, rises by 0.04 per
 * draw, and once it passes 1.02 the uniform is held at 1.0. seekTo sets progress from elapsed
 * milliseconds over two seconds.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.resources.AppIdTableTwo;
import app.util2.Logger;

/**
 * MoveInTransitionFilter转场
 */
public class MoveInTransitionFilter extends OpenGLTransitionFilter {
    private int mProgressLocation;
    private int mTypeLocation;
    private int type;// 0左 1右 2下 3上

    public MoveInTransitionFilter(TransitionType type) {
        super(type, AppIdTableTwo.moveInTransitionShader);
        // Any other TransitionType leaves type at its default of 0, the same value as
        // MOVE_LEFT_IN.
        if (type.equals(TransitionType.MOVE_LEFT_IN)) {
            this.type = 0;
        } else if (type.equals(TransitionType.MOVE_RIGHT_IN)) {
            this.type = 1;
        } else if (type.equals(TransitionType.MOVE_BOTTOM_IN)) {
            this.type = 2;
        } else if (type.equals(TransitionType.MOVE_TOP_IN)) {
            this.type = 3;
        }
    }

    @Override
    public String bakeVariantIntoShader(String fragmentShader) {
        // Rewrites the shader's "uniform int type;" declaration as a constant. For example,
        // MOVE_TOP_IN yields "const int type = 3;".
        return bakeIntUniform(fragmentShader, "type", type);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mProgressLocation = GLES20.glGetUniformLocation(mProgram, "progress");
        // If the declaration has been baked into a constant, "type" is no longer a uniform and
        // this returns -1. GL ignores glUniform1i calls on location -1.
        mTypeLocation = GLES20.glGetUniformLocation(mProgram, "type");
        super.progress = 0f;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Past 1.02 the progress uniform is pinned to exactly 1.0 on every draw, and progress is
        // no longer advanced.
        if (super.progress > 1.02f) {
            GLES20.glUniform1f(mProgressLocation, 1.0f);
            return;
        }
        GLES20.glUniform1f(mProgressLocation, super.progress);
        GLES20.glUniform1i(mTypeLocation, type);
        super.progress += 0.04;
    }

    @Override
    public void seekTo(int nowTime) {
        float time = nowTime / 1000f;
        // For example, 1200 ms gives 0.6, and 2000 ms or more is clamped to 1.
        if (time >= 2) {
            super.progress = 1f;
        } else {
            super.progress = time / 2f;
        }
        Logger.log("TransitionFilter", "seekTo:" + super.progress + ",origin:" + nowTime);
        GLES20.glUniform1f(mProgressLocation, super.progress);
    }

    @Override
    public void setProgress(float progress) {
        // Sets only the field. The next draw uploads it, or uploads 1.0 if the value is above
        // 1.02.
        this.progress = progress;
    }
}
