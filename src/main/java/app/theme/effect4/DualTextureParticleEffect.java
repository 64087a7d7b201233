/*
 * Draws a particle effect in which each particle is a point sprite that drifts in a straight line,
 * turns over time and shows one of two bitmaps tinted by its color. onInit must run first: it
 * builds the shader program and a 12-particle ParticleEmitter, starts the clock, uploads the two
 * bitmaps as textures and looks up their sampler uniforms and the a_Paticle attribute. Each onDraw
 * converts time since onInit to seconds, lets the emitter spawn or age particles, binds both
 * textures to units 3 and 4, sets the matrix and time, feeds the emitter's attributes and draws.
 * onDestroy deletes the program and textures and sets the texture ids back to -1.
 */
package app.theme.effect4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class DualTextureParticleEffect extends ParticleEffect {
    /**
     * Moves each particle from its start position along its direction vector, scaled by the
     * seconds since it spawned; for example, u_Time 3.5 and start time 2.0 give 1.5 times the
     * direction vector, so both times must come from the same clock.
     */
    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute vec3 a_Color;\n" +
                    "attribute float a_Paticle;\n" +
                    "attribute vec3 a_DirectionVector;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Paticle;\n" +
                    "\n" +
                    "void main()                    \n" +
                    "{                                \t  \t  \n" +
                    "    v_Color = a_Color;\n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Turns the sprite's coordinates about its center by the elapsed time in radians, then samples
     * u_Texture2 when a_Paticle is 0.0 or u_Texture3 when it is 1.0, multiplied by the particle
     * color.
     */
    private final String fragmentShaderSource =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "varying float v_Paticle;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "   if(v_Paticle==0.0){\n" +
                    "       gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";
    private ParticleProgram program;
    private ParticleEmitter emitter;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * A value of -1 means no texture; bindTextures and unbindTextures stop at the first -1.
     */
    private int[] textureIds = new int[]{-1, -1};
    /**
     * Entry i holds the location of the sampler named u_Texture(i+2).
     */
    private int[] textureLocations = new int[]{-1, -1};
    /**
     * ParticleProgram offers no getter for a_Paticle, so its location is looked up here and passed
     * to the emitter when attributes are filled.
     */
    private int particleAttribLocation;

    @Override
    public void onInit() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleEmitter(12);
        startTime = System.currentTimeMillis();
        Bitmap bitmap2 = BitmapLoader.load(AppConfig.resourcePath + "/bd_thirteen_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap3 = BitmapLoader.load(AppConfig.resourcePath + "/bd_thirteen_particle2" + AppConfig.imageSuffix);
        // Kept in the inherited bitmaps field; indexes 0 and 1 become textureIds 0 and 1.
        bitmaps = Arrays.asList(bitmap2, bitmap3);
        textureIds[0] = GlUtils.loadTexture(bitmaps.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmaps.get(1));
        for (int i = 0; i < textureLocations.length; i++) {
            // Index 0 maps to "u_Texture2" and index 1 to "u_Texture3", matching the fragment
            // shader.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void onSizeChanged(int width, int height, int surfaceWidth, int surfaceHeight, int angle, int backgroundWidth) {
    }

    @Override
    public void onFrame(int frameNumber) {
    }

    /**
     * Undoes bindTextures unit by unit, and after each unit selects GL_TEXTURE0 again so that
     * later binds that pick no unit land on unit 0 rather than on unit 3 or 4.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Units start at 3, so texture 0 goes to GL_TEXTURE3 and texture 1 to GL_TEXTURE4.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // glUniform1i writes to the program in use, so onDraw calls program.use() before this
            // method.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onDraw() {
        long now = System.currentTimeMillis();
        // Whole seconds since onInit as a float, e.g. 2500 ms gives 2.5; the emitter stamps
        // particles with this same value and the shader uses it as u_Time.
        float currentTime = (now - startTime) / 1000.0f;
        emitter.emit(currentTime);
        // The program must be current before bindTextures sets the sampler uniforms and before the
        // matrix, time and attributes are set.
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.fillAttributes(program, particleAttribLocation);
        emitter.drawParticles();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }

        // The ids are reset to -1 afterwards so that bind and unbind loops skip them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] newMatrix) {
        // Keeps the caller's array itself, not a copy; program is only set by onInit, so onInit
        // must run first.
        matrix = newMatrix;
        program.setMatrix(matrix);
    }
}
