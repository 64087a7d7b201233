/*
 * Draws a small particle system with its own shader pair. setup compiles the program, creates a
 * ten-particle ParticleEmitter, uploads one particle image as a texture and starts the clock. Each
 * draw then passes the seconds since setup to the emitter, which spawns, ages or respawns
 * particles, and renders them as point sprites. The vertex shader moves each point in a straight
 * line, start position plus direction times elapsed seconds. The fragment shader spins the
 * sprite's texture by that elapsed time in radians. setup must precede draw and setMatrix, because
 * both use the program.
 */
package app.theme.slide2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleEffect extends com.prisario.mediasdk.module.opengl.particle.ParticleEffect {
    private ParticleEmitter emitter;
    private int textureId;
    private ParticleProgram particleProgram;
    private long startTime;
    private final String vertexShader = "" +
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
     * Sprite coordinates are shifted to center on (0.5, 0.5), rotated and shifted back, so a
     * sprite makes one full turn about every 6.28 s of its life.
     */
    private final String fragmentShader = "" +
            "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";

    public ParticleEffect() {

    }

    @Override
    public void setup() {
        particleProgram = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(10);
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(loadBitmap());
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }


    public Bitmap loadBitmap() {
        return BitmapLoader.load(AppConfig.imageDir + "/hd_one_particle" + AppConfig.imageExt);
    }

    @Override
    public void draw() {
        long now = System.currentTimeMillis();

        // Milliseconds since setup become float seconds, so 1500 ms gives 1.5. This one value
        // stamps new particles and feeds u_Time, so elapsed time per particle is their difference.
        float time = (now - startTime) / 1000f;
        emitter.update(time);
        particleProgram.use();
        particleProgram.setupDraw(matrix, time, textureId);

        emitter.bindAttributes(particleProgram);
        emitter.render();
    }

    @Override
    public void onSurfaceChanged(int videoW, int videoH, int surfaceW, int surfaceH, int x, int y) {

    }

    @Override
    public void onSelected(int index) {

    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        // Frees the texture uploaded in setup.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    /**
     * Draws use MatrixUtils.getOriginalMatrix() until setMatrix is called.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Forwarding the matrix to the program requires setup to have created particleProgram.
        particleProgram.setMatrix(matrix);
    }
}
