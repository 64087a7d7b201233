/*
 * Draws eight rotating point-sprite particles that use two textures, on top of the particle engine
 * base class. prepare compiles the shaders, creates the particle pool, uploads the two bitmaps as
 * textures and looks up the sampler and particle-kind locations. Each draw updates the pool with
 * seconds since prepare, binds textures on units 3 and 4, sets the matrix and time, binds the
 * attributes and ends the draw. onDestroy deletes the program and textures, and resets the texture
 * ids so the bind loops skip them.
 */
package app.particle6;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Arrays;
import java.util.List;

public class TwoTextureParticleEffect extends com.prisario.mediasdk.module.opengl.particle.ParticleEffect {
    /**
     * Each point moves in a straight line along its direction by u_Time minus its start time. Its
     * size comes straight from the a_PointSize attribute.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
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
     * Rotates the sprite coordinate about its centre by the elapsed time in radians, so each
     * particle spins one radian per second. Kind 0 samples u_Texture2 and kind 1 samples
     * u_Texture3.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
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
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";

    private long startTime;
    private ParticleProgram particleProgram;
    private ParticleSystem particleSystem;
    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * -1 marks an empty entry; the bind and unbind loops stop at the first one.
     */
    private int[] textureIds = new int[]{-1, -1};
    private int[] textureLocations = new int[]{-1, -1};
    private int particleAttribLocation;

    @Override
    public void prepare() {
        particleProgram = new ParticleProgram(vertexShader, fragmentShader);
        // One particle spawns per draw, so the pool of eight is full after eight frames.
        particleSystem = new ParticleSystem(8);
        startTime = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.imageDir + "/bd_eightteen_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.imageDir + "/bd_eightteen_particle2" + AppConfig.imageSuffix);
        // The list is also stored in the inherited bitmaps field.
        List<Bitmap> bitmapList = bitmaps = Arrays.asList(bitmap1, bitmap2);
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmapList.get(1));

        for (int i = 0; i < textureLocations.length; i++) {
            // Adding 2 to i gives the names u_Texture2 and u_Texture3.
            textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgram(), "u_Texture" + (i + 2));
        }
        // This location is passed to ParticleSystem.bindAttributes for record slot 11.
        particleAttribLocation = GLES20.glGetAttribLocation(particleProgram.getProgram(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break;
            // Uses unit 3 + i, the same unit as bindTextures, then restores unit 0 as active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (1 + 2 + i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        long currentTime = System.currentTimeMillis();
        // For example, 2500 ms gives 2.5 s. The same value serves as the spawn time and as u_Time,
        // so a particle spawned this frame has an elapsed time of 0 in the shader.
        float elapsedTime = (currentTime - startTime) / 1000.0f;
        // The update runs before bindAttributes so the buffer holds this frame's records.
        particleSystem.update(elapsedTime);
        particleProgram.use();
        bindTextures();
        particleProgram.setMatrixAndTime(mvpMatrix, elapsedTime);
        particleSystem.bindAttributes(particleProgram, particleAttribLocation);
        particleSystem.endDraw();
        unbindTextures();
    }

    @Override
    public void onLayoutChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {

    }

    // Textures are bound starting at texture unit 3
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (1 + 2 + i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler uniform takes the unit number, 3 or 4, not the texture id.
            GLES20.glUniform1i(textureLocations[i], 1 + 2 + i);
        }
    }

    @Override
    public void onTick(int i) {

    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Resetting to -1 makes later bind and unbind calls stop at once.
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // particleProgram is used here, so prepare must run before this.
        this.mvpMatrix = matrix;
        particleProgram.setMatrix(matrix);
    }
}
