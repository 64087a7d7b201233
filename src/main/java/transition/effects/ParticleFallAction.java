/*
 * Draws textured point particles. onCreate compiles a point-sprite shader, makes a 40-particle
 * emitter, records the start time and loads one particle bitmap as a texture. onDraw advances the
 * emitter and renders with the seconds elapsed since onCreate. The same clock feeds both the spawn
 * times and u_Time, so the shader can work out each particle's age. updateMatrix and onDraw need
 * onCreate to have run first.
 */
package transition.effects;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;

import java.util.Collections;

public class ParticleFallAction extends ParticleEffect {
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    private long startTime;
    private ParticleEmitter emitter;
    private int textureId;
    private ParticleProgram program;

    public ParticleFallAction() {
    }

    @Override
    public void onCreate() {
        // The vertex shader treats a_Position as the start point and adds age squared over 18 to
        // y, so 3 seconds after spawn the shift is 0.5. The fragment shader multiplies the texture
        // by the particle's alpha.
        program = new ParticleProgram(
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                        "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "}\n",
                "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        " varying float v_Alpha;  \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                        "}\n");

        emitter = new ParticleEmitter(40);
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/cd_eight_particle1" + AppConfig.imageSuffix));
        this.textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onDraw() {
        // Milliseconds since onCreate are converted to seconds, so 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is updated before drawing so that new and aged records are in the buffer for
        // this frame.
        emitter.update(currentTime);
        program.useProgram();
        program.setupDraw(matrix, currentTime, textureId);
        emitter.draw(program);
        emitter.endDraw();
    }

    @Override
    public void onLayout(int l, int t, int r, int b, int contentwidth, int contentheight) {

    }

    @Override
    public void setPhase(int phase) {

    }

    @Override
    public void onDestroy() {
        if (null != program) GLES20.glDeleteProgram(program.getProgramId());
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    /**
     * Needs the program created in onCreate; calling this earlier throws NullPointerException.
     */
    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
