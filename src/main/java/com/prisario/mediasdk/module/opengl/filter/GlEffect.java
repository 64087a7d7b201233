package com.prisario.mediasdk.module.opengl.filter;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one texture (setTextureId) on a quad with a matrix: the base of the renderer's GL
 * effects. create() builds the program on the GL thread; subclasses with their own shaders look up
 * their uniforms in onCreate and set them in onDrawArraysPre.
 */
public class GlEffect {

    /** Told the new size whenever the effect is resized. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public static final String DEFAULT_VERTEX_SHADER = "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = vMatrix * vPosition;\n    textureCoordinate = vCoord.xy;\n}";
    public static final String DEFAULT_FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D vTexture;\n\nvoid main()\n{\n    gl_FragColor = texture2D(vTexture, textureCoordinate);\n}";

    /** x, y of the four strip corners: bottom-left, bottom-right, top-left, top-right. */
    protected static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    protected static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    protected int mProgram;
    protected int mHPosition;
    protected int mHCoord;
    protected int mHMatrix;
    protected int mHTexture;
    protected int textureId = -1;
    protected int width;
    protected int height;
    protected float[] matrix = MatrixUtils.getOriginalMatrix();
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    /** Components per vertex in vertexBuffer: 2 (x, y) or 3 (x, y, z). */
    protected int vertexSize = 2;
    private OnSizeChangedListener onSizeChangedListener;

    public GlEffect() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlEffect(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        setVertex(CUBE);
        setTexturVertex(TEXTURE);
    }

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public void create() {
        mProgram = GlUtils.createProgram(vertexShader, fragmentShader);
        mHPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mHCoord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        mHMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        mHTexture = GLES20.glGetUniformLocation(mProgram, "vTexture");
        onCreate();
    }

    protected void onCreate() {
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(width, height);
        }
    }

    /** The same as {@link #onSizeChanged(int, int)}. */
    public void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    public void draw() {
        if (mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(mHMatrix, 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mHTexture, 0);
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mHPosition);
        GLES20.glVertexAttribPointer(mHPosition, vertexSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        textureBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mHCoord);
        GLES20.glVertexAttribPointer(mHCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mHPosition);
        GLES20.glDisableVertexAttribArray(mHCoord);
    }

    /** Called with the program in use, just before the quad is drawn. */
    protected void onDrawArraysPre() {
    }

    /** Frees the program and the texture. */
    public void onDestroy() {
        onDestroyAndSaveTexture();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /** Frees the program but leaves the texture to its owner. */
    public void onDestroyAndSaveTexture() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }

    /** Corner positions: 4 vertices of x, y (8 floats) or x, y, z (12 floats). */
    public void setVertex(float[] vertices) {
        vertexSize = vertices.length >= 12 ? 3 : 2;
        vertexBuffer = buffer(vertices);
    }

    /** Texture coordinates of the 4 corners (8 floats), e.g. a crop of the picture. */
    public void setTexturVertex(float[] coords) {
        textureBuffer = buffer(coords);
    }

    /**
     * Moves the 4 corners (x, y or x, y, z each) by delta towards the side or corner given; for
     * example TOP adds delta to every y.
     */
    public static float[] vertextMove(float[] vertices, float delta, AnimateInfo.ORIENTATION orientation) {
        if (vertices == null) {
            return null;
        }
        float dx = 0f;
        float dy = 0f;
        switch (orientation) {
            case TOP:
                dy = delta;
                break;
            case BOTTOM:
                dy = -delta;
                break;
            case LEFT:
                dx = -delta;
                break;
            case RIGHT:
                dx = delta;
                break;
            case LEFT_TOP:
                dx = -delta;
                dy = delta;
                break;
            case RIGHT_TOP:
                dx = delta;
                dy = delta;
                break;
            case LEFT_BOTTOM:
                dx = -delta;
                dy = -delta;
                break;
            case RIGHT_BOTTOM:
                dx = delta;
                dy = -delta;
                break;
            default:
                break;
        }
        int stride = vertices.length / 4;
        for (int i = 0; i + 1 < vertices.length; i += stride) {
            vertices[i] += dx;
            vertices[i + 1] += dy;
        }
        return vertices;
    }

    /**
     * Centre of the cube whose front face is the given quad (4 corners of x, y, z): the middle of
     * the face, moved back by half the face's width.
     */
    public static float[] getCubeCenter(float[] vertices) {
        int stride = vertices.length / 4;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float sx = 0f;
        float sy = 0f;
        float sz = 0f;
        for (int i = 0; i + 1 < vertices.length; i += stride) {
            sx += vertices[i];
            sy += vertices[i + 1];
            sz += stride > 2 ? vertices[i + 2] : 0f;
            minX = Math.min(minX, vertices[i]);
            maxX = Math.max(maxX, vertices[i]);
        }
        return new float[]{sx / 4f, sy / 4f, sz / 4f - (maxX - minX) / 2f};
    }
}
