package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final FloatBuffer floatBuffer;

    public VertexBuffer(float[] fArr) {
        this.floatBuffer = ByteBuffer.allocateDirect(fArr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(fArr);
    }

    /**
     * glVertexAttribPointer reads from the buffer's current position, so the offset i10 counts
     * floats while the stride i13 counts bytes. The position is reset to 0 afterwards.
     */
    public void enableAttribute(int i10, int i11, int i12, int i13) {
        ((Buffer) this.floatBuffer).position(i10);
        GLES20.glVertexAttribPointer(i11, i12, GLES20.GL_FLOAT, false, i13, this.floatBuffer);
        GLES20.glEnableVertexAttribArray(i11);
        ((Buffer) this.floatBuffer).position(0);
    }

    /**
     * Copies fArr[i10, i10+i11) to the same float index in the buffer.
     */
    public void updateData(float[] fArr, int i10, int i11) {
        ((Buffer) this.floatBuffer).position(i10);
        this.floatBuffer.put(fArr, i10, i11);
        ((Buffer) this.floatBuffer).position(0);
    }
}
