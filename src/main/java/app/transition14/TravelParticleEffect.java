/*
 * Draws spinning textured point-sprite particles with a 7-particle ParticleEmitter. init compiles
 * the shaders, creates the emitter, loads one bitmap as a texture and looks up the sampler and
 * a_Paticle locations. draw turns the time since init into seconds and advances the emitter. It
 * then binds the texture, sets the matrix and time, hands the attribute layout to the emitter and
 * calls endFrame. onDestroy deletes the program and textures. init must run before draw or
 * setMatrix, since both use program.
 */
package app.transition14;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;

import java.util.Collections;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class TravelParticleEffect extends ParticleEffect {

    private ParticleEmitter emitter;
    private ParticleProgram  program;
    /**
     * An id of -1 marks a deleted texture and stops the bind and unbind loops.
     */
    private int[] textureIds = new int[1];
    private int[] uniformLocations=new int[1];
    private int particleAttrib;
    private long startTime;

    private float[] matrix= MatrixUtils.getOriginalMatrix();

    /**
     * Each particle moves from its start position along its direction vector for u_Time minus its
     * start time. Both times come from the same clock that starts in init.
     */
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


    /**
     * The fragment shader rotates the point-sprite coordinates about their centre by the
     * particle's elapsed seconds as radians, so each sprite turns one radian per second.
     */
    private final String fragmentShaderSource =
            "precision mediump float; \n"+
            "uniform sampler2D u_Texture1;\n"+
            "varying float v_Paticle;\n"+
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n"+
                    "    float y=gl_PointCoord.y-0.5;\n"+
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"+
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"+
                    "    gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n"+
                    "}\n";

    @Override
    public void init() {

        program=new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter=new ParticleEmitter(7);
        // The base time for both the emitter's start times and u_Time.
        startTime=System.currentTimeMillis();
        bitmaps= Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir+ "/travel_thirteen_theme_particle1" + AppConfig.fileSuffix));

        textureIds[0]= GlUtils.loadTexture(bitmaps.get(0));
        for (int i = 0; i < uniformLocations.length; i++) {
            // The loop builds the names u_Texture1 upward. With one slot, only u_Texture1 is
            // looked up.
            uniformLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        // The name must match the shader's a_Paticle spelling exactly.
        particleAttrib= GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1){
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // The active unit returns to 0 after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {

        // Milliseconds since init, converted to seconds.
        float currentTime = ((System.currentTimeMillis() - startTime) ) / 1000f;
        emitter.update(currentTime);
        program.use();

        bindTextures();

        program.setMatrixAndTime(matrix,currentTime);

        emitter.bindAttributes(program,particleAttrib);
        emitter.endFrame();
        unbindTextures();
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);

            // Each sampler uniform is pointed at the texture unit of the same index.
            GLES20.glUniform1i(uniformLocations[i], i);
        }
    }

    @Override
    public void setProgress(int p) {

    }

    @Override
    public void onDestroy() {
        if (program!=null){
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // The ids are set to -1 after deletion so that later bindTextures and unbindTextures calls
        // do nothing.
        GLES20.glDeleteTextures(textureIds.length,textureIds,0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i]=-1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is kept for draw, which passes it again through setMatrixAndTime on every
        // frame.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void setDrawParams(int x, int y, int w, int h, int mAlpha, int repeat) {

    }
}
