/*
 * Draws a small particle effect. A six-particle emitter supplies the particle data, and the
 * shaders move each particle along its direction by the seconds since it spawned and spin its
 * texture by that same amount in radians. loadTextures must run once before draw binds anything,
 * because the texture slot holds -1 until then and binding stops at the first -1. Each draw
 * advances the emitter using the clock since construction, then binds the program, texture,
 * uniforms and attributes, draws, and unbinds.
 */
package app.transition18;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;
import app.filter.mapping.GlUtils;

import java.util.List;

public class ParticleRenderer implements ParticleElement {

    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute float a_Paticle;\n" +
                    "attribute vec3 a_DirectionVector;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Paticle;\n" +
                    "\n" +
                    "void main()                    \n" +
                    "{                                \t  \t  \n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";

    private final String fragmentShaderSource =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "varying float v_Paticle;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "    gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";

    /**
     * This is the matrix sent to the shader on each draw. It starts as the MatrixUtils original
     * matrix until setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * This is a single texture slot. A value of -1 marks it as not loaded or already deleted, and
     * bindTextures and unbindTextures stop at it.
     */
    private int[] textureIds = {-1};
    private int[] textureLocations = {-1};
    private int paticleLocation;
    private ParticleProgram program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    /**
     * Since draw calls emit once, the pool of 6 takes six draws to fill.
     */
    private ParticleEmitter particleEmitter = new ParticleEmitter(6);
    /**
     * This is the time origin for u_Time and for particle start times. It is taken when the
     * renderer is constructed, so all times are seconds since then.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    public void onPlayEvent(int event) {
        PlayerBinder.attach(this, event);
    }

    @Override
    public void onCreate() {

    }

    /**
     * 加载纹理
     *
     * @param bitmapList
     */
    public void loadTextures(List<Bitmap> bitmapList) {
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0), -1);
        for (int i = 0; i < textureLocations.length; i++) {
            // Uniform names count from u_Texture2, so slot i maps to u_Texture(i+2), which matches
            // the sampler in the fragment shader.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 2));
        }
        // This attribute location is later passed to the emitter's setUniforms as its texture
        // argument.
        paticleLocation = GLES20.glGetAttribLocation(program.getProgram(), "a_Paticle");
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height, int count, int index) {

    }

    @Override
    public void draw() {
        // Milliseconds since startTime become seconds; for example, 1500 ms gives 1.5. The same
        // value stamps new particles and is sent as u_Time, so the elapsed time in the shader
        // starts at 0 for each spawn.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        particleEmitter.emit(currentTime);
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        particleEmitter.setUniforms(program, paticleLocation);
        particleEmitter.drawParticles();
        unbindTextures();
    }

    /**
     * 解绑纹理
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is left active after each slot is cleared.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    /**
     * 绑定纹理
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            // Textures use units from 3 upward, and the sampler uniform is set to the same unit
            // number, i + 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgram());
        }
        // Slots are reset to -1 after deletion, so a later draw skips binding and unbinding them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is also kept for the next draw, which sends it again through
        // setMatrixAndTime.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void onTimeChanged(int time) {

    }

}
