/*
 * Draws a small stream of spinning textured point sprites: four particles from a
 * ParticleStreamEmitter, rendered through the shader program defined below. All setup happens in
 * init, which compiles the program, creates the emitter, sets the time origin, and loads one
 * sprite bitmap into the inherited bitmaps list and a texture. draw, setMatrix and onDestroy
 * depend on init having run. Each draw advances the emitter by the seconds since init, then binds
 * the program, uniforms, attributes and points.
 */
package app.effects.particle;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class SwirlParticleEffect extends ParticleEffect {


    private ParticleStreamEmitter emitter;
    private long startTime;
    private ParticleProgram particleSystem;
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
                    "\n" +
                    "void main()                    \n" +
                    "{                               \n" +

                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";

    /**
     * Rotates the sprite about its centre by v_ElapsedTime, the particle's age in seconds. Each
     * point therefore spins at one radian per second and restarts from angle zero when it is
     * respawned.
     */
    private final String fragmentShader =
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
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId = -1;

    @Override
    public void init() {
        particleSystem = new ParticleProgram(
                vertexShader,
                fragmentShader
        );
        // Four particles are spawned one per draw until all exist; after that each one is aged and
        // respawned in place.
        emitter = new ParticleStreamEmitter(4);

        startTime = System.currentTimeMillis();
        // The list holds only the single loaded bitmap, and the texture is made from its first
        // element.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_six_particle1" + AppConfig.imageSuffix));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }


    @Override
    public void draw() {
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        emitter.update(elapsedTime);
        particleSystem.useProgram();
        particleSystem.setupDraw(matrix, elapsedTime, textureId);
        emitter.setupAttributes(particleSystem);
        emitter.drawPoints();
    }

    @Override
    public void onSurfaceChanged(int rotate, int flip, int surfaceWidth, int surfaceHeight, int bitmapWidth, int bitmapHeight) {
    }


    @Override
    public void onStageChanged(int stage) {

    }


    @Override
    public void onDestroy() {
        if (particleSystem != null)
            GLES20.glDeleteProgram(particleSystem.getProgramId());
        // The program is deleted only if init built it. super.onDestroy runs after this class has
        // released its own GL objects.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();

    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Forwards the matrix to the program, which exists only after init has created it.
        particleSystem.setMatrix(matrix);
    }
}
