package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final FloatBuffer floatBuffer;

    public VertexBuffer(float[] data) {
        this.floatBuffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data);
    }

    /**
     * glVertexAttribPointer reads from the buffer's current position, so the offset counts
     * floats while the stride counts bytes. The position is reset to 0 afterwards.
     */
    public void enableAttribute(int offset, int location, int componentCount, int stride) {
        ((Buffer) this.floatBuffer).position(offset);
        GLES20.glVertexAttribPointer(location, componentCount, GLES20.GL_FLOAT, false, stride, this.floatBuffer);
        GLES20.glEnableVertexAttribArray(location);
        ((Buffer) this.floatBuffer).position(0);
    }

    /**
     * Copies data[start, start+count) to the same float index in the buffer.
     */
    public void updateData(float[] data, int start, int count) {
        ((Buffer) this.floatBuffer).position(start);
        this.floatBuffer.put(data, start, count);
        ((Buffer) this.floatBuffer).position(0);
    }
}
