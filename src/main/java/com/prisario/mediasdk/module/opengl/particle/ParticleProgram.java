/*
 * Wraps the particle shader program and caches its uniform and attribute locations once the
 * superclass constructor has set programId, whether it was built from source strings or resource
 * ids. Callers bind vertex data using the attribute locations from the getters, then set the
 * matrix, time and texture uniforms with setMatrix, setMatrixAndTime or setupDraw. Uniform setters
 * act on the program currently in use, so this program must be current first.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

public class ParticleProgram extends ShaderProgram {
    /**
     * Each location is fetched once in initLocations and stays fixed for this programId. A value
     * of -1 means the linked shader has no active variable of that name.
     */
    private int accelerateLocation;
    private int alphaLocation;
    private int colorLocation;
    private int directionLocation;
    private int matrixLocation;
    private int particleLocation;
    private int pointSizeLocation;
    private int positionLocation;
    private int startTimeLocation;
    private int textureUnitLocation;
    private int timeLocation;

    public ParticleProgram(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // This must run after super so that programId is already set. Both constructors end with
        // the same call.
        initLocations();
    }

    private void initLocations() {
        // Uniform names are looked up with glGetUniformLocation and attribute names with
        // glGetAttribLocation. Using the wrong lookup for a name returns -1.
        this.textureUnitLocation = GLES20.glGetUniformLocation(this.programId, "u_TextureUnit");
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
        this.colorLocation = GLES20.glGetAttribLocation(this.programId, "a_Color");
        this.directionLocation = GLES20.glGetAttribLocation(this.programId, "a_DirectionVector");
        this.startTimeLocation = GLES20.glGetAttribLocation(this.programId, "a_ParticleStartTime");
        this.pointSizeLocation = GLES20.glGetAttribLocation(this.programId, "a_PointSize");
        // The name is looked up exactly as spelled here, so it must match the shader source
        // character for character.
        this.particleLocation = GLES20.glGetAttribLocation(this.programId, "a_Paticle");
        this.alphaLocation = GLES20.glGetAttribLocation(this.programId, "a_Alpha");
        this.timeLocation = GLES20.glGetUniformLocation(this.programId, "u_Time");
        this.accelerateLocation = GLES20.glGetAttribLocation(this.programId, "a_Accelerate");
        this.matrixLocation = GLES20.glGetUniformLocation(this.programId, "u_Matrix");
    }

    public int getAccelerateLocation() {
        return this.accelerateLocation;
    }

    public int getAlphaLocation() {
        return this.alphaLocation;
    }

    public int getColorLocation() {
        return this.colorLocation;
    }

    public int getDirectionLocation() {
        return this.directionLocation;
    }

    public int getStartTimeLocation() {
        return this.startTimeLocation;
    }

    public int getParticleLocation() {
        return this.particleLocation;
    }

    public int getPositionLocation() {
        return this.positionLocation;
    }

    public int getPointSizeLocation() {
        return this.pointSizeLocation;
    }

    public int getTimeLocation() {
        return this.timeLocation;
    }

    /**
     * GL silently ignores a location of -1, so setting an absent uniform does nothing.
     */
    protected void setUniform1f(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    public void setMatrix(float[] matrix) {
        // Uploads one 4x4 matrix starting at index 0 with transpose false, so the array is read as
        // column-major and needs at least 16 floats.
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
    }

    public void setMatrixAndTime(float[] matrix, float time) {
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(this.timeLocation, time);
    }

    public ParticleProgram(int vertexShaderRes, int fragmentShaderRes) {
        super(vertexShaderRes, fragmentShaderRes);
        initLocations();
    }

    /**
     * Uniform calls apply to the program in use, so this program must be current first. Unit 0
     * gets texture textureId, and the sampler is set to the same unit.
     */
    public void setupDraw(float[] matrix, float time, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(this.timeLocation, time);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The value 0 names texture unit 0, the GL_TEXTURE0 unit activated above, not the texture
        // id.
        GLES20.glUniform1i(this.textureUnitLocation, 0);
    }
}
