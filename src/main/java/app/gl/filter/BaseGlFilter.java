/*
 * Wraps one GLES 2.0 shader program that draws a bound 2D texture onto a four-vertex triangle
 * strip, reading positions and texture coordinates from direct, native-order float buffers. The
 * intended order is: construct with shader sources, call init() on the GL thread to compile and
 * look up handles, call onDraw once per frame, then destroy() to delete the program. The uniform
 * setters never call GL themselves; they queue Runnables that onDraw runs after binding the
 * program, so values land on this program and on the draw thread. Subclasses hook in through
 * onInitialized, onPreDraw, onPostDraw and onDestroy.
 */
package app.gl.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.filter.mapping.GlGeometry;
import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.gpufilter.utils.Rotation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class BaseGlFilter implements Cloneable {

    private MagicFilterType filterType;
    /**
     * Pending Runnables from the uniform setters, appended at the tail and drained from the head;
     * every access synchronizes on this list.
     */
    private final LinkedList runOnDraw;
    private final String vertexShader;
    private final String fragmentShader;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    protected int outputWidth;
    protected int outputHeight;
    protected int imageWidth;
    protected int imageHeight;
    protected int textureCoordHandle;
    protected int inputTextureHandle;
    protected int program;
    protected boolean initialized;
    protected int positionHandle;
    private long timestamp;
    /**
     * Reference uploaded to the "vMatrix" uniform on every onDraw; replaced wholesale by
     * setMvpMatrix.
     */
    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();
    protected int mvpMatrixHandle;
    private int strengthHandle;
    /**
     * Sent to the "strength" uniform on every onDraw.
     */
    private float strength = 1.0f;
    public Object tag;

    public BaseGlFilter() {
        // The default shaders multiply each position by vMatrix and sample inputImageTexture at
        // the unchanged coordinate.
        this(MagicFilterType.NONE, "" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "uniform mat4 vMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vMatrix*position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "" +
                "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
    }

    public BaseGlFilter(MagicFilterType filterType, final String vertexShader,
                        final String fragmentShader) {
        this.filterType = filterType;
        this.runOnDraw = new LinkedList();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Four bytes per float, so a 16-element array gives a 64-byte buffer; native order is
        // required for GL to read the floats correctly.
        vertexBuffer = ByteBuffer.allocateDirect((GlGeometry.CUBE.length) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlGeometry.CUBE).position(0);
        // Sized by TEXTURE_NORMAL, so the rotated array put below must not be longer or put throws
        // BufferOverflowException.
        textureBuffer = ByteBuffer.allocateDirect((GlGeometry.TEXTURE_NORMAL.length) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        float[] flipTexture = GlGeometry.getRotatedTexture(Rotation.NORMAL, false,true);
        textureBuffer.put(flipTexture).position(0);
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs under the same lock as runOnDraw; Java locks are reentrant, so a task that queues
     * another task has it run in this same loop. A failing task has already been removed, and the
     * break leaves later tasks for the next onDraw.
     */
    protected void runPendingTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                try {
                    Runnable runnable = (Runnable) runOnDraw.removeFirst();
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public void init() {
        initProgram();
        initialized = true;
        onInitialized();
    }

    /**
     * Handles for names absent from the shader come back as -1, and GL silently ignores uniform
     * uploads to location -1, so shaders without "strength" still draw.
     */
    protected void initProgram() {
        program = GlUtils.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        inputTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "vMatrix");
        initialized = true;
        strengthHandle = GLES20.glGetUniformLocation(program, "strength");

    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public int getProgram() {
        return program;
    }

    /**
     * Clearing initialized first makes any later onDraw return -1 before it issues draw calls.
     */
    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The count passed is the whole array length, so an array of 5 fills five elements of a
     * float[] uniform. The array is wrapped when the task runs, so edits made before the next draw
     * are what get uploaded.
     */
    protected void setFloatArray(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * The point's x and y are read when the task runs on the draw thread, not when this is called.
     */
    protected void setPoint(final int location, final PointF point) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                float[] vec2 = new float[2];
                vec2[0] = point.x;
                vec2[1] = point.y;
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    protected void setInteger(final int location, final int intValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void onInitialized() {
    }

    protected void onDestroy() {
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setRotation(int rotation) {
        float[] texture;
        // Only one turn is added: -90 becomes 270, while -450 becomes -90 and takes the default
        // branch.
        if (rotation < 0) {
            rotation += 360;
        }

        // texture coordinates for the rotation in degrees; other angles keep the normal mapping
        switch (rotation) {
            case 0:
                texture = new float[]{
                        0.0f, 1.0f,
                        0.0f, 0.0f,
                        1.0f, 1.0f,
                        1.0f, 0.0f
                };
                break;
            case 90:
                texture = new float[]{
                        1.0f, 1.0f,
                        0.0f, 1.0f,
                        1.0f, 0.0f,
                        0.0f, 0.0f
                };
                break;
            case 180:
                texture = new float[]{
                        1.0f, 0.0f,
                        1.0f, 1.0f,
                        0.0f, 0.0f,
                        0.0f, 1.0f
                };
                break;
            case 270:
                texture = new float[]{
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                        0.0f, 1.0f,
                        1.0f, 1.0f

                };
                break;
            default:
                texture = GlGeometry.TEXTURE_NORMAL;
                break;
        }
        // clear resets position to 0 and limit to capacity so the eight floats overwrite from the
        // start; the rewind lets GL read from index 0.
        textureBuffer.clear();
        textureBuffer.put(texture);
        textureBuffer.position(0);
    }

    protected void onPostDraw() {
    }

    public final void setMvpMatrix(float[] mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }

    protected void onPreDraw() {
    }

    /**
     * Draws a frame using the current draw buffer.
     * This method must be called on the draw thread.
     *
     * @return -1 if the filter is not initialized, otherwise 1
     */
    public int onDraw(final int textureId) {
        GLES20.glUseProgram(program);
        // The matrix and strength go in after glUseProgram and before the queue drains, so every
        // queued uniform targets this program.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        setFloat(strengthHandle, strength);
        runPendingTasks();
        if (!initialized) {
            return -1;
        }
        vertexBuffer.position(0);
        // Two floats per vertex and stride 0, so the strip of four vertices reads eight floats
        // from each buffer.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // Passing -1 skips the bind and leaves the sampler uniform unchanged, drawing with
        // whatever texture unit 0 already holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputTextureHandle, 0);
        }
        // Called after attributes and texture are bound, so subclasses can set extra uniforms or
        // textures just before the draw.
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        onPostDraw();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // GL_TRUE is 1, matching the documented success value.
        return GLES20.GL_TRUE;
    }

    public MagicFilterType getFilterType() {
        return filterType;
    }

    @Override
    public boolean equals(Object obj) {
        // Two filters with the same filterType count as equal; otherwise it falls back to identity
        // comparison.
        BaseGlFilter filter = (BaseGlFilter) obj;

        if (this.filterType == filter.getFilterType()) {
            return true;
        }

        return super.equals(obj);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getStrength() {
        return strength;
    }

    /**
     * The buffer keeps its constructor capacity (the CUBE length), so the array must not be
     * longer.
     */
    public void setVertexBuffer(float[] vertex) {
        vertexBuffer.clear();
        vertexBuffer.put(vertex).position(0);
    }

    @Override
    public BaseGlFilter clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the pending-task list, both
        // buffers and the matrix array with the original.
        return (BaseGlFilter) super.clone();
    }
}
