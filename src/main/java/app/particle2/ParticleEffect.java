/*
 * Draws a textured point-sprite particle effect with OpenGL ES 2.0. The constructor compiles the
 * two shaders into a ParticleProgram, creates a six-slot emitter and records the start time.
 * loadTextures must run on the GL thread before drawing, because it fills the texture id and the
 * uniform and attribute locations that draw reads. Each draw computes the elapsed seconds, lets
 * the emitter spawn or step its particles, binds the texture, sets the matrix and time, uploads
 * the particle attributes and draws. onDestroy deletes the program and the texture.
 */
package app.particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import java.util.List;

import app.filter.mapping.GlUtils;

public class ParticleEffect implements ParticleElement {

    /**
     * Moves each particle in a straight line from a_Position along a_DirectionVector, scaled by
     * the seconds since its start time; e.g. start 2.0, u_Time 3.5 and direction (0.4,-0.2,0) add
     * (0.6,-0.3,0).
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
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
    /**
     * Rotates the sprite's point coordinates about their centre by the elapsed time in radians, so
     * each sprite turns one radian per second; flags 0 and 1 sample the same texture.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";

    /**
     * Sent to u_Matrix on every draw; setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * A value of -1 marks an empty slot, and bindTextures and unbindTextures stop at the first
     * one, so a draw before loadTextures binds nothing.
     */
    private int[] textureIds = new int[]{-1};
    /**
     * Slot i holds the location of u_Texture(i+2), so slot 0 is the fragment shader's u_Texture2.
     */
    private int[] textureLocations = new int[]{-1};

    private ParticleProgram program;
    private int particleAttrLocation;
    private ParticleEmitter emitter;
    /**
     * Wall-clock milliseconds at construction, used as the zero point for u_Time and for particle
     * start times.
     */
    private long startTime;

    public ParticleEffect() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleEmitter(6);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onTick(int num) {
        PlayerBinder.attach(this, num);
    }

    @Override
    public void onPrepare() {
    }

    /**
     * Only the first list element is used, cast to Bitmap; an empty list makes get(0) throw.
     */
    public void loadTextures(List textures){
        textureIds[0] = GlUtils.loadTexture((Bitmap) textures.get(0), -1);
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleAttrLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void draw() {
        // Elapsed seconds, e.g. 2500 ms gives 2.5.
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        // Runs before the upload so the buffer already holds this frame's new or stepped
        // particles.
        emitter.emit(time);

        // The program must be current before bindTextures calls glUniform1i, since that uniform
        // call applies to the program in use.
        program.useProgram();
        bindTextures();
        // The same time is given to emit, so a particle spawned this frame starts with zero
        // elapsed time.
        program.setMatrixAndTime(matrix, time);
        emitter.uploadAttributes(program,particleAttrLocation);
        emitter.drawParticles();
        unbindTextures();
    }

    @Override
    public void onOrientation(int num) {

    }

    @Override
    public void onSizeChanged(int num, int color, int x, int y, int cx, int param2) {

    }

    /**
     * Slot i goes to texture unit 3+i, and its sampler is set to that unit number; e.g. slot 0
     * uses GL_TEXTURE3 and the value 3.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureLocations[i], i + 3);
            } else {
                break;
            }
        }
    }

    /**
     * Clears each used unit, then makes GL_TEXTURE0 active again so later GL code finds the usual
     * active unit.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }

        // The ids are reset to -1 afterwards so bind and unbind skip them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }
}
