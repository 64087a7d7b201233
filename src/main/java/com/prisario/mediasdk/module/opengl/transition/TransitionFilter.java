package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.DurationInterval;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A transition between two clips drawn as one full-screen quad: "vTexture" holds the incoming clip
 * (setTextureId) and "vPreviewTexture" the outgoing one (setPreviewTextureId); "progress" runs
 * from 0 (all outgoing) to 1 (all incoming). This base class shows the incoming clip alone and is
 * the filter of TransitionType.NONE. Subclasses look up their uniforms in onCreate and upload them
 * in onDrawArraysPre.
 */
public class TransitionFilter {

    static final String DEFAULT_VERTEX_SHADER = "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}";
    static final String DEFAULT_FRAGMENT_SHADER = " precision mediump float;\n \n varying vec2 textureCoordinate;\n uniform sampler2D vTexture;\nvoid main()\n{\n     gl_FragColor = texture2D( vTexture, textureCoordinate );\n}";

    private static final float[] POSITION = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] COORD = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final String mVertexShader;
    /** Read by reflection (TransitionEngine, MediaItemConverter): keep the name. */
    private final String mFragmentShader;

    protected int mProgram;
    protected int mHPosition;
    protected int mHCoord;
    protected int mHMatrix;
    protected int mHTexture;
    protected int mHPreviewTexture;
    protected float progress;
    protected int width;
    protected int height;
    protected TransitionType transitionType;
    protected DurationInterval durationInterval;

    private int textureId = -1;
    private int previewTextureId = -1;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer coordBuffer;

    public TransitionFilter() {
        this(TransitionType.NONE, DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public TransitionFilter(TransitionType type) {
        this(type, DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public TransitionFilter(TransitionType type, String vertexShader, String fragmentShader) {
        this.transitionType = type;
        this.mVertexShader = vertexShader;
        this.mFragmentShader = fragmentShader;
        vertexBuffer = ByteBuffer.allocateDirect(POSITION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(POSITION).position(0);
        coordBuffer = ByteBuffer.allocateDirect(COORD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        coordBuffer.put(COORD).position(0);
    }

    /** Builds the program on the GL thread, then lets the subclass find its uniforms. */
    public void create() {
        mProgram = GlUtils.createProgram(mVertexShader, mFragmentShader);
        onCreate();
    }

    protected void onCreate() {
        mHPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mHCoord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        mHMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        mHTexture = GLES20.glGetUniformLocation(mProgram, "vTexture");
        mHPreviewTexture = GLES20.glGetUniformLocation(mProgram, "vPreviewTexture");
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Draws one frame at the current progress; nothing before create(). */
    public void draw() {
        if (mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(mHMatrix, 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mHTexture, 0);
        if (mHPreviewTexture >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previewTextureId);
            GLES20.glUniform1i(mHPreviewTexture, 1);
        }
        GLES20.glEnableVertexAttribArray(mHPosition);
        GLES20.glVertexAttribPointer(mHPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mHCoord);
        GLES20.glVertexAttribPointer(mHCoord, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mHPosition);
        GLES20.glDisableVertexAttribArray(mHCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Called with the program in use, just before the quad is drawn. */
    protected void onDrawArraysPre() {
    }

    public void onDestroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    /** Playback position inside the transition in ms; two seconds span the whole transition. */
    public void seekTo(int nowTime) {
        float time = nowTime / 1000f;
        progress = time >= 2 ? 1f : time / 2f;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void updateProgress(float progress) {
        setProgress(progress);
    }

    /** Forgets state carried over from earlier frames, so the transition starts afresh. */
    public void resetProperty() {
        progress = 0f;
    }

    public float getProgress() {
        return progress;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setPreviewTextureId(int previewTextureId) {
        this.previewTextureId = previewTextureId;
    }

    public int getPreviewTextureId() {
        return previewTextureId;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    /** True when this filter stands for a real transition (not null and not NONE). */
    public boolean existTransition() {
        return transitionType != null && transitionType != TransitionType.NONE;
    }

    public DurationInterval getDurationInterval() {
        return durationInterval;
    }

    public void setDurationInterval(DurationInterval durationInterval) {
        this.durationInterval = durationInterval;
    }
}
