/*
 * Draws a sparkle overlay with GLES 2.0. onCreate builds the shader program, a 20-slot
 * SparkleParticles buffer, a 10-particle emitter and one texture. Each onDraw feeds the seconds
 * since onCreate to the emitter and draws the buffer with that time. onDestroy frees the program
 * and the texture, and all these calls must run on the thread that owns the GL context.
 */
package wedding.theme;

import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.resources.AppIdTableTwo;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.Collections;

public class ParticleOverlay extends ParticleEffect {
    private ParticleProgram particleProgram;
    private ParticleEmitter emitter;
    private SparkleParticles particleSystem;

    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    /**
     * Starts as MatrixUtils.getOriginalMatrix() and is replaced by whatever setModelMatrix
     * receives.
     */
    private float modelMatrix[] = MatrixUtils.getOriginalMatrix();

    /**
     * Wall-clock milliseconds taken at onCreate, which is the zero point for every particle start
     * time and the time passed to the shader.
     */
    private long startTime;

    private int textureId;

    @Override
    public void onCreate() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending with ONE, ONE adds each sparkle onto what is already drawn, so
        // overlapping sparkles brighten instead of covering each other.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram = new ParticleProgram(AppIdTableTwo.particleVertexShader, AppIdTableTwo.particleFragmentShader);

        particleSystem = new SparkleParticles(20);
        startTime = System.currentTimeMillis();

        emitter = new ParticleEmitter(
                new Vector3(0f, 0f, 0.0f),
                Color.rgb(25, 255, 25),
                5f,
                1f,
                10);
        // bitmaps is a one-element list holding the particle image, and its first entry becomes
        // the texture used in onDraw.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/wedding_one_particle" + AppConfig.resourceSuffix));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onTextureChanged(int textureId) {
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int margin, int mode) {

    }

    @Override
    public void onDraw() {
        long currentTime = System.currentTimeMillis();
        // Elapsed seconds since onCreate; for example, 2500 ms gives 2.5f. The emitter stamps new
        // particles with this value and setupDraw receives the same value.
        float currentTimeInSeconds = (currentTime - startTime) / 1000.0f;
        emitter.update(particleSystem, currentTimeInSeconds);

        // Per-frame order: update writes new records into the buffer, use binds the program,
        // setupDraw sets matrix, time and texture, and draw binds the attributes.
        particleProgram.use();
        particleProgram.setupDraw(modelMatrix, currentTimeInSeconds, textureId);
        particleSystem.draw(particleProgram);
        particleSystem.endFrame();
    }

    @Override
    public void onDestroy() {
        // particleProgram is null only if onCreate never ran, so the program is deleted only when
        // it exists.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{
                textureId
        }, 0);
        super.onDestroy();
    }

    @Override
    public void setModelMatrix(float[] modelMatrix) {
        this.modelMatrix = modelMatrix;
        // Must be called after onCreate, since particleProgram is assigned there.
        particleProgram.setMatrix(modelMatrix);
    }
}
