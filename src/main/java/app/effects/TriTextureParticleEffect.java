/*
 * Renders particles from a ParticleFountain as point sprites. Each sprite is textured with one of
 * three bitmaps, chosen by its particle value, and spun about its centre over time. init compiles
 * the inline shaders, creates the fountain, loads and uploads the three particle images, and looks
 * up the sampler uniforms and the a_Paticle attribute. Each draw advances the fountain to the
 * seconds since init, binds textures to units 3 to 5, sets matrix and time, hands the attribute
 * location to the fountain, draws and unbinds. init must run before draw and updateMatrix.
 */
package app.effects;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class TriTextureParticleEffect extends ParticleEffect {


    /**
     * Each point starts at a_Position and moves along a_DirectionVector, scaled by the time since
     * its own start time. A vector of (0, 1, 0) therefore moves it one unit up per second. Its
     * size comes straight from a_PointSize.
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
     * Rotates the sprite's texture coordinates about their centre (0.5, 0.5) by the elapsed time
     * in radians, one full turn about every 6.28 seconds. It then samples u_Texture2, u_Texture3
     * or u_Texture4 for particle values 0, 1 and 2. Only these three values pick a texture.
     */
    private final String fragmentShaderSource =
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
    private long startTime;
    private ParticleProgram program;
    private int particleAttribLocation;
    private ParticleFountain emitter;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * -1 marks an empty slot. bindTextures and unbindTextures stop at the first one, and onDestroy
     * resets all three to it.
     */
    private int[] textureIds = new int[]{
            -1,
            -1,
            -1
    };
    /**
     * init fills these with the locations of u_Texture2, u_Texture3 and u_Texture4, in the same
     * order as textureIds.
     */
    private int[] textureLocations = new int[]{
            -1,
            -1,
            -1,
    };

    @Override
    public void init() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleFountain(4);
        startTime = System.currentTimeMillis();
        // Each path is AppConfig.resourceDir plus a fixed name plus AppConfig.imageSuffix. List
        // index i ends up in textureIds[i] and is sampled for particle value i.
        bitmapList = Arrays.asList(
                BitmapLoader.load(AppConfig.resourceDir + "/bd_seventeen_particle1" + AppConfig.imageSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/bd_seventeen_particle2" + AppConfig.imageSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/bd_seventeen_particle3" + AppConfig.imageSuffix)
        );
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmapList.get(1));
        textureIds[2] = GlUtils.loadTexture(bitmapList.get(2));
        for (int i = 0; i < textureLocations.length; i++) {
            // Offset by 2 so that slot 0 finds u_Texture2, matching the fragment shader's names.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        // The shader's custom a_Paticle attribute is looked up once here and passed to the
        // fountain on every draw.
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void onLayoutChanged(int x, int y, int w, int h, int width, int height) {

    }

    /**
     * Slot i uses texture unit i + 3, with its sampler set to i + 3, so the three images sit on
     * units 3, 4 and 5.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    /**
     * Unbinds the same units bindTextures used and leaves unit 0 active afterwards.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // Seconds since init. The same value drives the fountain update and u_Time, so particle
        // ages and sprite rotation stay in step.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.applyEmitterParams(program, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        // The three textures are deleted, then their slots are marked -1 so later binds skip them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
