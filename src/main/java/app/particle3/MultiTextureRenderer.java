/*
 * Draws one particle emitter with several bitmap textures bound at once. setup uploads each bitmap
 * as a texture, looks up one sampler uniform per texture, builds the ParticleProgram and fills the
 * emitter's particle data, so it must run before render, setProjectionMatrix or onDestroy, on the
 * thread that holds the GL context. Each render binds the textures, passes the projection matrix
 * and the seconds elapsed since setup, lets the emitter bind its attributes and draw, then unbinds
 * the textures. onDestroy frees the program and textures and marks every id as -1.
 */
package app.particle3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;
import app.util2.StringUtils;

import java.util.List;

/**
 * 绘制多个不同的贴图纹理
 */
public class MultiTextureRenderer implements ParticleElement {

    private ParticleBase emitter;
    /**
     * One GL texture id per bitmap, in list order; a -1 entry stops the bind and unbind loops at
     * that slot.
     */
    private int[] textureIds;
    /**
     * Sampler uniform locations, where index j holds the location of u_Texture(j+1).
     */
    private int[] textureLocations;
    private List bitmaps;
    /**
     * Wall-clock millis taken in setup; render turns the difference into the time value it passes
     * to the program.
     */
    private long startTime;
    private ParticleProgram program;
    /**
     * Replaced by setProjectionMatrix; render passes whichever array is current.
     */
    private float[] projectionMatrix = MatrixUtils.getOriginalMatrix();

    public MultiTextureRenderer(ParticleBase emitter) {
        this.emitter = emitter;
    }

    public void setup(List bitmaps, int w, int h) {
        this.bitmaps = bitmaps;
        textureIds = new int[bitmaps.size()];
        textureLocations = new int[this.bitmaps.size()];
        program = new ParticleProgram(w, h);
        startTime = System.currentTimeMillis();

        for (int i = 0; i < this.bitmaps.size(); i++) {
            textureIds[i] = GlUtils.loadTexture((Bitmap) this.bitmaps.get(i), -1);
        }
        for (int j = 0; j < textureLocations.length; j++) {
            // Uniform names count from 1, so three bitmaps map to u_Texture1, u_Texture2 and
            // u_Texture3.
            textureLocations[j] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (j + 1));
        }

        // Particle data is filled only after the program and textures exist.
        emitter.initParticles();
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // After onDestroy every id is -1, so the loop returns at slot 0 and touches no texture
            // unit.
            if (textureIds[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves unit 0 active after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    // Textures are bound starting at unit 3
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            // Unit and sampler value must agree: texture i goes to GL_TEXTURE3 + i and its uniform
            // gets i + 3, so the second bitmap uses unit 4.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void render() {
        // Seconds since setup, e.g. 2500 ms elapsed gives 2.5f.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;

        // Draws nothing when StringUtils.isEmpty rejects the program.
        if (StringUtils.isEmpty(program)) {
            return;
        }
        program.useProgram();

        // Bound after useProgram because glUniform1i writes to the program currently in use.
        bindTextures();
        program.setMatrixAndTime(projectionMatrix, currentTime);
        emitter.bindAttributes(program);
        emitter.drawParticles();
        unbindTextures();
    }

    @Override
    public void onViewportChanged(int offsetX, int offsetY, int viewWidth, int viewHeight, int wholeWidth, int wholeHeight) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onDestroy() {
        // Ids are set to -1 after deletion so any later bind or unbind returns at once.
        if (program != null) GLES20.glDeleteProgram(program.getProgramId());

        if (!StringUtils.isEmpty(textureIds)) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            for (int i = 0; i < textureIds.length; i++) {
                textureIds[i] = -1;
            }
        }
    }

    @Override
    public void setProjectionMatrix(float[] matrix) {
        projectionMatrix = matrix;
        // Dereferences program, so setup must come first; render also sends the stored array again
        // each frame.
        program.setMatrix(matrix);
    }

    @Override
    public void setTimeOffset(int timeOffset) {

    }

    @Override
    public void updatePosition(int position) {
        PlayerBinder.attach(this, position);
    }
}
