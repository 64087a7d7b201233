/*
 * Renders a small point-sprite particle effect with OpenGL ES 2.0. create compiles the shaders,
 * makes a ten-particle ParticleSystem, uploads four bitmaps as textures and looks up their
 * uniforms. Each render call advances the particles by the seconds since create, binds the
 * program, textures and attributes, then draws. onDestroy deletes the program and textures.
 */
package app.theme.particles;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class TextureParticleEffect extends ParticleEffect {

    private ParticleProgram program;
    /**
     * Each point moves from a_Position along a_DirectionVector in proportion to the seconds since
     * its spawn time; a_PointSize sets its size in pixels.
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
     * Rotates the sprite's texture coordinate about its centre by the elapsed seconds, in radians,
     * and samples the texture chosen by v_Paticle being 0, 1 or 2.
     */
    private final String fragmentShader = "precision mediump float; \n" +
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
    private ParticleSystem particleSystem;
    private long startTime;
    private int particleAttribLocation;
    /**
     * Starts as MatrixUtils.getOriginalMatrix and is replaced through updateMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * A -1 entry marks a deleted texture; both bind loops stop at the first one.
     */
    private int[] textureIds = new int[4];
    private int[] textureLocations = new int[4];

    @Override
    public void create() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // Ten slots, so 120 floats in the vertex buffer.
        particleSystem = new ParticleSystem(10);
        // Time zero for u_Time and for the spawn times stored in the particle records.
        startTime = System.currentTimeMillis();

        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/greet_three_theme_particle1" + AppConfig.fileSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/greet_three_theme_particle2" + AppConfig.fileSuffix);
        Bitmap bitmap3 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/greet_three_theme_particle3" + AppConfig.fileSuffix);
        Bitmap bitmap4 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/greet_three_theme_particle4" + AppConfig.fileSuffix);

        bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3, bitmap4);
        textureIds[0] = GlUtils.loadTexture(bitmaps.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmaps.get(1));
        textureIds[2] = GlUtils.loadTexture(bitmaps.get(2));
        textureIds[3] = GlUtils.loadTexture(bitmaps.get(3));

        // The names u_Texture1..u_Texture4 match the fragment shader's samplers.
        for (int i = 0; i < textureLocations.length; i++)
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        // The location of a_Paticle, the per-particle texture selector.
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    /**
     * Uses texture units 3 to 6, so sampler u_TextureN reads unit 2+N; for example, textureIds[0]
     * goes on unit 3 for u_Texture1. glUniform1i acts on the program in use, so this must run
     * after useProgram.
     */
    protected void bindTextures() {
        for(int i = 0; i < textureIds.length; i++) {
            if(textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3+i);
        }
    }

    protected void unbindTextures() {
        for(int i = 0; i < textureIds.length; i++) {
            if(textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Switches back to unit 0 after each unbind so later code finds the default active
            // unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }


    @Override
    public void setDirection(int direction) {
    }

    @Override
    public void render() {
        // Milliseconds since create, turned into seconds; 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Particle data changes before drawing, so this frame shows the new spawns and sizes.
        particleSystem.update(currentTime);
        program.useProgram();
        bindTextures();
        // The matrix and time go to the program every frame, after useProgram.
        program.setMatrixAndTime(matrix, currentTime);
        particleSystem.bindAttributes(program, particleAttribLocation);
        particleSystem.drawParticles();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        // The ids are then set to -1, so bindTextures and unbindTextures do nothing afterwards.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = -1;
        super.onDestroy();
    }

    @Override
    public void onSurfaceChanged(int left, int top, int width, int height, int screenWidth, int screenHeight) {
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // program is only set in create, so this must not run before create.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
