/*
 * Draws a ten-particle point-sprite effect. setup compiles the shaders, creates the
 * ParticleSystem, uploads six textures and looks up their locations; draw then advances the
 * particles, binds everything and issues the draw on each frame. The vertex shader moves each
 * point from its start along its direction by its age in seconds. The fragment shader rotates the
 * sprite by that age in radians and samples the texture chosen by the particle's index. setup must
 * run with a current GL context before draw or setMatrix.
 */
package app.transition19;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;
import java.util.List;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class ThreeParticleEffect extends ParticleEffect {
     /**
      * Age is u_Time minus the particle's start time, both measured in seconds since setup.
      * Position is linear in age, so a direction of 0.1 moves a point 0.1 units per second before
      * u_Matrix is applied.
      */
     private final String vertexShader =
            "uniform mat4 u_Matrix;\n"  +
                    "uniform float u_Time;\n\n"  +
                    "attribute vec3 a_Position;  \n" +
                    "attribute float a_Paticle;\n" +
                    "attribute vec3 a_DirectionVector;\n"+
                    "attribute float a_ParticleStartTime;\n"+
                    "attribute float a_PointSize;\n"+
                    "varying float v_ElapsedTime;\n"+
                    "varying float v_Paticle;\n\n"+
                    "void main()                    \n" +
                    "{                                \t  \t  \n"+
                    "    v_Paticle=a_Paticle;\n"+
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"+
                    "    float gravityFactor = v_ElapsedTime;\n"+
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"+
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"+
                    "    gl_PointSize = a_PointSize;\n"+
                    "}\n";

    /**
     * Each fragment rotates its point-sprite coordinate about the centre by the age in radians, so
     * a sprite turns once about every 6.3 seconds. It then samples the texture picked by the exact
     * index 0 to 5.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture1;\n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "uniform sampler2D u_Texture4;\n" +
                    "uniform sampler2D u_Texture5;\n" +
                    "uniform sampler2D u_Texture6;\n" +
                    "varying float v_Paticle;\n"+
                    "varying float v_ElapsedTime;     \n"          +
                    "void main()                    \n" +
                    "{\n"+
                    "    float x=gl_PointCoord.x-0.5;\n"+
                    "    float y=gl_PointCoord.y-0.5;\n"+
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"+
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"+
                    "   if(v_Paticle==0.0){\n"+
                    "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==1.0){\n"+
                    "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==2.0){\n"+
                    "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==3.0){\n"+
                    "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==4.0){\n"+
                    "        gl_FragColor= texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==5.0){\n"+
                    "        gl_FragColor=texture2D(u_Texture6, vec2( nx+0.5,ny+0.5));\n"+
                    "    }\n"+
                    "}\n";


    private ParticleSystem particles;
    private ParticleProgram program;

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * Wall-clock milliseconds at setup; this is the zero point for both the shader time and the
     * particle start times.
     */
    private long startTime;
    /**
     * GL texture names for the six images. -1 marks a slot released by onDestroy, and bindTextures
     * and unbindTextures stop at the first -1 they find.
     */
    private int[] textures = new int[6];
    private int[] textureLocations = new int[6];
    private int particleAttribLocation;

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(this.program.getProgram());
        // The textures are deleted before their names are overwritten with -1, so the deletion
        // still receives the real names.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            textures[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setup() {

        this.program = new ParticleProgram(vertexShader, fragmentShader);
        // ParticleSystem spawns one particle per update, so this pool of ten is full after ten
        // frames.
        particles = new ParticleSystem(10);
        startTime = System.currentTimeMillis();
        Bitmap p1 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle1" + AppConfig.fileSuffix);
        Bitmap p2 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle2" + AppConfig.fileSuffix);
        Bitmap p3 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle3" + AppConfig.fileSuffix);
        Bitmap p4 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle4" + AppConfig.fileSuffix);
        Bitmap p5 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle5" + AppConfig.fileSuffix);
        Bitmap p6 = BitmapLoader.loadBitmap(AppConfig.cacheDir + "/vt_three_particle6" + AppConfig.fileSuffix);
        // The list is also kept in the inherited bitmapList. Entry i becomes textures[i] and is
        // sampled through u_Texture(i+1).
        List<Bitmap> bitmaps = bitmapList = Arrays.asList(p1, p2, p3, p4, p5, p6);
        textures[0] = GlUtils.loadTexture(bitmaps.get(0));
        textures[1] = GlUtils.loadTexture(bitmaps.get(1));
        textures[2] = GlUtils.loadTexture(bitmaps.get(2));
        textures[3] = GlUtils.loadTexture(bitmaps.get(3));
        textures[4] = GlUtils.loadTexture(bitmaps.get(4));
        textures[5] = GlUtils.loadTexture(bitmaps.get(5));
        for (int i = 0; i < textureLocations.length; i++) {
            // Locations are read once here, since they are fixed after linking; bindTextures uses
            // them to point each sampler at its unit.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 1));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgram(), "a_Paticle");
    }

    @Override
    public void onLayout(int l, int t, int r, int b, int w, int h) {

    }

    @Override
    public void onTimeChanged(int i) {

    }

    protected void unbindTextures() {
        for (int i = 0; i < textures.length; i++) {

            if (textures[i] == -1) {
                return;
            }

            // Each pass unbinds one unit from 3 to 8 and sets the active unit back to 0, so unit 0
            // is left active afterwards.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {

        // Seconds since setup, so 2500 ms gives 2.5. The same value becomes the start time of
        // particles spawned now and the shader's u_Time, so a new particle's age begins at 0.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Particles age once per call, not once per second: a life of 1 to 4 at 0.03 per draw
        // lasts about 33 to 133 frames.
        particles.update(currentTime);

        // The program must be in use before bindTextures runs, because glUniform1i sets uniforms
        // on the current program.
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        particles.bindAttributes(program, particleAttribLocation);
        particles.draw();
        unbindTextures();
    }

    // The particle textures occupy texture units 3 to 8.
    protected void bindTextures() {
        // The loop stops at the first -1 name, so nothing is bound after onDestroy; the active
        // unit is left at the last unit used.
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is stored for later draws and also pushed to the program immediately, so
        // setup must have created the program first.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
