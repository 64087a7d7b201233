/*
 * Renders a burst of textured point-sprite particles using a seven-particle ParticleBurstEmitter
 * and a shader program built from the two source strings below. The constructor compiles the
 * program and allocates the emitter. loadTexture uploads the sprite bitmap and sets the time
 * origin. Each draw advances the emitter by the seconds since that origin, then binds the program,
 * attributes and points. Each vertex moves along its direction vector by its own age, and the
 * fragment shader rotates the texture lookup about the point centre by the per-particle angle
 * attribute.
 */
package app.effects.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

public class SpriteParticleEffect implements ParticleElement {


    private ParticleBurstEmitter emitter;
    private long startTime;
    private ParticleProgram particleSystem;
    /**
     * A particle's age is u_Time minus its start time, and both count seconds from startTime. A
     * particle spawned at 1.2 s and drawn at 1.7 s is therefore placed at a_Position plus 0.5
     * times its direction vector.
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
                    "{                               \n" +
                    "    v_Paticle= a_Paticle;   \n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";

    /**
     * Rotates gl_PointCoord about (0.5, 0.5) by v_Paticle, so each sprite keeps one fixed angle
     * for its whole life.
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
                    "    float nx=(cos(v_Paticle)*x - sin(v_Paticle )* y);\n" +
                    "    float ny = (sin( v_Paticle )*x + cos( v_Paticle )*y);\n" +
                    "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId = -1;

    public SpriteParticleEffect() {
        particleSystem = new ParticleProgram(
                vertexShader,
                fragmentShader
        );
        // The emitter spawns one particle per update, so the burst fills in over the first seven
        // draws.
        emitter = new ParticleBurstEmitter(7);

    }

    @Override
    public void init() {
    }

    public void loadTexture(Bitmap bitmap) {
        // startTime is set only here, so loadTexture must run before draw; otherwise elapsed time
        // is counted from the epoch.
        startTime = System.currentTimeMillis();
        textureId = GlUtils.loadTexture(bitmap,-1);
    }


    @Override
    public void draw() {
        // For example, 2500 ms after loadTexture this gives 2.5 s, the same clock the emitter
        // stores as start times.
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        // The emitter updates first so the vertex buffer holds this frame's data before the
        // attributes are bound to it.
        emitter.update(elapsedTime);
        particleSystem.useProgram();
        particleSystem.setupDraw(matrix, elapsedTime, textureId);
        emitter.setupAttributes(particleSystem);
        emitter.drawPoints();
    }

    @Override
    public void onSurfaceChanged(int rotate, int flip, int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight) {
    }

    @Override
    public void onStageChanged(int stage) {

    }


    @Override
    public void onDestroy() {
        if (particleSystem != null)
            GLES20.glDeleteProgram(particleSystem.getProgramId());
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);

    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        particleSystem.setMatrix(matrix);
    }

}
