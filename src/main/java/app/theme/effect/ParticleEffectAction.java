/*
 * Draws a particle effect in which twenty textured points rise from below the view and fade.
 * onCreate compiles the point shaders, builds a ParticleEmitter, records the start clock and
 * uploads one particle bitmap as a texture. Each onDraw turns the time since onCreate into
 * seconds, lets the emitter spawn, age or respawn particles, and draws them with that time as
 * u_Time. onCreate must run before onDraw or setProjectionMatrix, since both use the program and
 * emitter it builds.
 */
package app.theme.effect;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleEffectAction extends ParticleEffect{
    private ParticleProgram particleProgram;
    private ParticleEmitter emitter;
    private float[] projectionMatrix = MatrixUtils.getOriginalMatrix();
    private long startTimeMillis;
    private int textureId;

    @Override
    public void onCreate() {
        // Each point moves from its stored position by elapsed squared over 12 in y, where elapsed
        // is u_Time minus the particle's own start time; e.g. 3 s after spawning, y has grown by
        // 0.75, so points speed up as they rise.
        String vertexShader = "" +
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
                "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 12.0;\n" +
                "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "}\n";
        // Samples the particle texture across each point sprite and scales every channel, alpha
        // included, by the particle's alpha.
        String fragmentShader = "" +
                "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                " varying float v_Alpha;  \n" +
                "void main()                   \n" +
                "{\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                "}\n";
        particleProgram = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(20 );
        startTimeMillis = System.currentTimeMillis();
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir+"/bd_six_particle1" + AppConfig.imageSuffix));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int degree, int scaleType) {

    }

    @Override
    public void onDraw() {
        // Seconds since onCreate, on the same clock the emitter stores as each particle's start
        // time, so a newly spawned particle begins with zero elapsed time.
        float currentTime = (System.currentTimeMillis() - startTimeMillis) / 1000f;
        emitter.advance(currentTime);
        particleProgram.use();
        particleProgram.setupDraw(projectionMatrix, currentTime, textureId);
        emitter.bindAttributes(particleProgram);
        emitter.draw();
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onDestroy() {
        // The program and texture are deleted before the parent's cleanup; the program is skipped
        // when onCreate never ran.
        if (particleProgram != null) GLES20.glDeleteProgram(particleProgram.getProgram());
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setProjectionMatrix(float[] matrix) {
        // Keeps the matrix for the setupDraw call in each later onDraw and also hands it to the
        // program straight away.
        projectionMatrix = matrix;
        particleProgram.setMatrix(matrix);
    }
}
