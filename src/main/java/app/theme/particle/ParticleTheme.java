/*
 * Draws an animated particle overlay. onCreate builds the shader program, an 8-particle
 * ParticleEmitter and the particle texture. Each draw advances the emitter by the seconds elapsed
 * since onCreate and renders it as textured points. The vertex shader moves each point linearly
 * along its direction from its start time, and the fragment shader spins the sprite's texture by
 * the elapsed seconds in radians. onCreate must run before draw or setMatrix, because both use the
 * program it creates.
 */
package app.theme.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Collections;

public class ParticleTheme extends ParticleEffect {
    private ParticleProgram program;
    private ParticleEmitter emitter;

    private long startTime;
    private float[] matrix;
    private int textureId;

    /**
     * Position is the start position plus direction times (u_Time minus start time); with
     * direction at most ±0.1 per axis, a particle drifts at most 0.1 units per second on each
     * axis.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";

    /**
     * Rotates gl_PointCoord about the sprite centre (0.5, 0.5) by the particle's age in radians,
     * so a sprite turns once about every 6.28 seconds.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";

    public ParticleTheme() {
        matrix = MatrixUtils.getOriginalMatrix();
    }


    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(8);
        startTime = System.currentTimeMillis();

        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_one_particle1"));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void draw() {
        // Milliseconds since onCreate, converted to seconds. The same value feeds the emitter's
        // start times and the u_Time uniform, so a particle's age in the shader starts at 0.
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(time);
        program.useProgram();
        program.setupDraw(matrix, time, textureId);
        emitter.bindAttributes(program);
        emitter.drawParticles();
    }

    @Override
    public void onSizeChanged(int oldWidth, int oldHeight, int width, int height, int rotation, int positionChanged) {

    }

    @Override
    public void onFrame(int drawFrameIndex) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
