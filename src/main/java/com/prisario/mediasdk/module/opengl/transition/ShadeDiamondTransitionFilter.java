/*
 * Drives a transition shader with a progress uniform and a reverse flag. The flag is chosen from
 * the transition type at construction. The flag is both baked into the shader source and set as a
 * uniform on every draw. onCreate looks up both uniforms and zeroes progress, draws advance
 * progress, and seekTo sets it from a time.
 */
package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.resources.AppIdTableTwo;
import app.util2.Logger;

public class ShadeDiamondTransitionFilter extends OpenGLTransitionFilter {

    /**
     * Set only for the SHADE_DIAMOND_RE type; any other type leaves it false.
     */
    private boolean isReverse;
    private int mPrograssLocation;
    private int reverseLocation;

    public ShadeDiamondTransitionFilter(TransitionType type) {
        super(type, AppIdTableTwo.shadeDiamondShader);
        // Any type besides these two leaves isReverse at its default false.
        if (type.equals(TransitionType.SHADE_DIAMOND)) {
            isReverse = false;
        } else if (type.equals(TransitionType.SHADE_DIAMOND_RE)) {
            isReverse = true;
        }
    }

    @Override
    public String bakeVariantIntoShader(String shader) {
        // Passes 1 when reversed and 0 otherwise as the reverse value written into the shader
        // text.
        return OpenGLTransitionFilter.bakeIntUniform(shader, "reverse", isReverse ? 1 : 0);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mPrograssLocation = GLES20.glGetUniformLocation(mProgram, "progress");
        reverseLocation = GLES20.glGetUniformLocation(mProgram, "reverse");
        progress = 0f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The 0.04 step from 0 passes 1.02 after about 26 draws, and after that neither uniform is
        // updated.
        if (progress > 1.02f) {
            return;
        }
        GLES20.glUniform1f(mPrograssLocation, progress);
        // The flag is re-sent with every progress update, matching the value baked into the
        // shader.
        if (isReverse) {
            GLES20.glUniform1i(reverseLocation, 1);
        } else {
            GLES20.glUniform1i(reverseLocation, 0);
        }
        progress = (float) (progress + 0.04);
    }

    @Override
    public void seekTo(int timestamp) {
        // Example: 500 ms gives 0.25 of the fixed 2 s span, and 2000 ms or more gives 1.0.
        float time = timestamp / 1000.0f;
        float duration = 2.0f;
        if (time >= duration) {
            this.progress = 1.0f;
        } else {
            this.progress = time / duration;
        }
        Logger.log("TransitionFilter", "seekTo:" + progress + ",origin:" + timestamp);
        GLES20.glUniform1f(mPrograssLocation, progress);
    }

    @Override
    public void setProgress(float progress) {
        // Stored only; the next draw uploads it if it is not above 1.02.
        this.progress = progress;
    }
}
