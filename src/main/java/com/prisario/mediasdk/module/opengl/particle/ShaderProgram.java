package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

/**
 * A linked GLES program built from a vertex and a fragment shader, given as source text or as raw
 * resource ids of the sources.
 */
public class ShaderProgram {

    protected final int programId;

    public ShaderProgram(String vertexShader, String fragmentShader) {
        programId = GlUtils.createProgram(vertexShader, fragmentShader);
    }

    /** Sources read from the two raw resources. */
    public ShaderProgram(int vertexShaderRes, int fragmentShaderRes) {
        this(GlUtils.readRawResource(vertexShaderRes), GlUtils.readRawResource(fragmentShaderRes));
    }

    public void useProgram() {
        GLES20.glUseProgram(programId);
    }

    public void use() {
        useProgram();
    }

    public int getProgramId() {
        return programId;
    }

    public int getProgram() {
        return programId;
    }

    public int getId() {
        return programId;
    }
}
