/*
 * Draws a small point-sprite particle layer. onCreate compiles the shader pair, creates a
 * five-particle ParticleEmitter, loads two bitmaps into GL textures and looks up the sampler and
 * particle-type locations. Each onDraw turns the wall-clock time since onCreate into seconds and
 * lets the emitter spawn or move particles. It then binds the textures to units 3 and 4, uploads
 * the matrix, time and vertex attributes, draws and unbinds. onCreate must run on the GL thread
 * before onDraw or setMatrix, which use program and emitter. onDestroy deletes the program and
 * textures and writes -1 into every texture slot, which makes bind and unbind stop at once.
 */
package app.theme.love;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleEffect extends com.prisario.mediasdk.module.opengl.particle.ParticleEffect {
    /**
     * Wall-clock milliseconds taken in onCreate; onDraw subtracts it to get shader time in
     * seconds, e.g. 2500 ms later gives 2.5.
     */
    private long startTime;
    private ParticleEmitter emitter;
    private ParticleProgram program;
    private int[] textureIds;

    /**
     * One uniform location per texture id, filled in onCreate with the same index.
     */
    private int[] textureLocations;
    /**
     * Each particle moves in a straight line from a_Position along a_DirectionVector, scaled by
     * the seconds since its own start time; the elapsed value and particle type are passed on to
     * the fragment stage.
     */
    private final String vertexShaderSource = "" +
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
     * Rotates each sprite's texture coordinates about the sprite centre by the particle's elapsed
     * time in radians, then samples the sampler picked by the particle type 0, 1 or 2.
     */
    private final String fragmentShaderSource = "" +
            "precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "uniform sampler2D u_Texture4;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";

    /**
     * Location of the per-particle type attribute, handed to the emitter every frame.
     */
    private int particleAttribLocation;

    /**
     * Used until setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public ParticleEffect() {
        textureIds = new int[2];
        textureLocations = new int[2];

    }

    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleEmitter(5);
        startTime = System.currentTimeMillis();
        // Both bitmaps are read from the resource directory with the configured suffix; the list
        // is kept in the inherited particleBitmaps field.
        Bitmap first=BitmapLoader.decodeFile(AppConfig.resourceDir+"/love_two_theme_particle1"+AppConfig.resourceSuffix);
        Bitmap second=BitmapLoader.decodeFile(AppConfig.resourceDir+"/love_two_theme_particle2"+ AppConfig.resourceSuffix);
        particleBitmaps = Arrays.asList(first,second);
        textureIds[0] = GlUtils.loadTexture(particleBitmaps.get(0));
        textureIds[1] = GlUtils.loadTexture(particleBitmaps.get(1));
        // Uniform names are 1-based, so index 0 looks up u_Texture1 and index 1 looks up
        // u_Texture2.
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    /**
     * Mirrors bindTextures over the same units and switches back to unit 0 after each one, so unit
     * 0 is left active.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

    }

    @Override
    public void onDraw() {

        // Seconds since onCreate; the same value feeds emitter spawning and u_Time, so particle
        // start times and shader time share one clock.
        float elapsedTime = ((float) (System.currentTimeMillis() - startTime)) / 1000;
        // The emitter rewrites its vertex data before the program is bound and the attributes are
        // pointed at that data.
        emitter.update(elapsedTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, elapsedTime);
        emitter.uploadParams(program, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {

    }

    protected void bindTextures() {

        // particle textures occupy texture units 3 and up
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first slot holding -1, which onDestroy writes, so nothing is bound
            // after destruction.
            if (textureIds[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler value is the unit number, matching GL_TEXTURE3 + i, e.g. slot 1 uses
            // unit 4.
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void onDestroy() {
        // program is null only when onCreate never ran.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // The ids are deleted before being overwritten with -1, so the delete call sees the real
        // ids.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The field keeps the matrix for the next onDraw; the immediate upload needs program, so
        // this must follow onCreate.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
