/*
 * Renders six rotating, textured point sprites. initialize compiles the shaders, creates the
 * emitter, uploads three bitmaps as textures and looks up the sampler and type locations. Each
 * draw advances the emitter by seconds since startTime, binds the textures to units 3 to 5, sets
 * the matrix and time, binds the attributes, draws and unbinds. initialize must run with a current
 * GL context before draw or setMatrix, because program is null until then.
 */
package app.theme.particle5;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE3;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1i;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;
import java.util.List;

import app.util2.BitmapLoader;
import app.imagecache.AppConfig;
import app.filter.mapping.GlUtils;

public class TextureParticleEffect extends ParticleEffect {

    private ParticleProgram program;
    private SparkParticleEmitter emitter;
    private long startTime;
    private int particleAttribLocation;
    /**
     * Each point moves in a straight line from a_Position along a_DirectionVector, scaled by the
     * seconds since its own start time. Its size comes straight from the attribute.
     */
    private final String vertexShader =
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
     * Rotates the sprite's point coordinates about their centre by the elapsed seconds in radians,
     * so a sprite turns a quarter after about 1.57 s. It then samples the texture chosen by the
     * type value 0, 1 or 2.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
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
                    "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==2.0){\n" +
                    "        gl_FragColor=texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";
    /**
     * Stays the identity matrix until setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * A value of -1 marks an unloaded slot; the bind and unbind loops stop at the first -1.
     */
    private int[] textures = {-1, -1, -1};
    private int[] uniformLocations = {-1, -1, -1};

    @Override
    public void initialize() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new SparkParticleEmitter(6);
        startTime = System.currentTimeMillis();
        // Loaded in the order particle3, particle1, particle2, so particle type 0 draws
        // vt_fourteen_particle3.
        Bitmap bitmap0 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle3" + AppConfig.resourceSuffix);
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle1" + AppConfig.resourceSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_fourteen_particle2" + AppConfig.resourceSuffix);
        List<Bitmap> bitmaps = Arrays.asList(bitmap0, bitmap1, bitmap2);
        particleBitmaps = bitmaps;
        textures[0] = GlUtils.loadTexture(bitmaps.get(0));
        textures[1] = GlUtils.loadTexture(bitmaps.get(1));
        textures[2] = GlUtils.loadTexture(bitmaps.get(2));
        for (int i = 0; i < uniformLocations.length; i++) {
            // The samplers u_Texture2 to u_Texture4 line up with texture slots 0 to 2.
            uniformLocations[i] = glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        // This location is passed to bindAttributes for the per-particle type that the fragment
        // shader branches on.
        particleAttribLocation = glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }


    protected void unbindTextures() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                break;
            }
            // The textures use units 3, 4 and 5, which keeps them off unit 0. Unit 0 is made
            // active again after each unbind.
            glActiveTexture(GL_TEXTURE3 + i);
            // Unbind the texture
            glBindTexture(GL_TEXTURE_2D, 0);

            glActiveTexture(GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // The same elapsed seconds drive the emitter's start times and the shader's u_Time, so
        // each particle's age is computed on one clock.
        long elapsedMillis = System.currentTimeMillis() - startTime;
        float elapsedSeconds = elapsedMillis / 1000f;
        emitter.update(elapsedSeconds);
        program.useProgram();
        bindTextures();
        // Set uniform variables
        program.setMatrixAndTime(matrix, elapsedSeconds);
        // Attach vertex data
        emitter.bindAttributes(program, particleAttribLocation);
        // Draw the particles
        emitter.drawParticles();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int surfaceW, int surfaceH, int viewW, int viewH, int outputW, int outputH) {

    }


    protected void bindTextures() {

        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                break;
            }

            glActiveTexture(GL_TEXTURE3 + i);
            glBindTexture(GL_TEXTURE_2D, textures[i]);
            // Sampler i is pointed at texture unit i+3 to match glActiveTexture above.
            glUniform1i(uniformLocations[i], i + 3);
        }

    }

    @Override
    public void onTick(int ms) {

    }

    @Override
    public void onDestroy() {
        if (program != null) glDeleteProgram(program.getProgramId());
        glDeleteTextures(textures.length, textures, 0);
        // The ids are reset to -1 so any later bind or unbind loop stops at once.
        for (int i = 0; i < textures.length; i++) {
            textures[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is stored for draw and also passed straight to the program, so program must
        // already exist.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
