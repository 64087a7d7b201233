package app.theme.render;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.filter.GlEffect;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;

import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;

/**
 * Plays a PAG particle animation (without background) over a theme's frame: the particle is
 * rendered by a PAG player into a texture of the view's size, and the texture is drawn, blended,
 * over what is already in the frame.
 */
public class PagParticleRenderer {

    private int width;
    private int height;
    private PAGNoBgParticle particle;
    private PAGPlayer player;
    private PAGSurface surface;
    private int texture;
    private GlEffect effect;

    public PagParticleRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Makes the texture the particle is rendered into and the effect that draws it (GL thread). */
    public void create() {
        releaseSurface();
        if (width <= 0 || height <= 0) return;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surface = PAGSurface.FromTexture(texture, width, height);
        if (effect == null) {
            effect = new GlEffect();
            effect.create();
        }
        effect.setTextureId(texture);
        effect.onSizeChanged(width, height);
        if (particle != null) bind(particle);
    }

    /** The view is now {@code width} x {@code height}: the texture is made anew at that size. */
    public void onSizeChanged3(int width, int height, int pixelWidth, int pixelHeight, int degree, int textureId) {
        if (width == this.width && height == this.height && surface != null) return;
        this.width = width;
        this.height = height;
        create();
    }

    public PAGNoBgParticle getParticle() {
        return particle;
    }

    /** The particle to play from now on, laid over the whole view. */
    public void setParticle(PAGNoBgParticle particle) {
        this.particle = particle;
        if (particle != null) bind(particle);
    }

    private void bind(PAGNoBgParticle particle) {
        particle.setBounds(0, 0, width, height, width, height);
        particle.refresh();
        player = particle.getPlayer();
        if (surface != null) player.setSurface(surface);
    }

    /** Renders the particle at {@code time} ms (looping over its length) and draws it over the frame. */
    public void renderFrame(int time, int index) {
        if (player == null || surface == null || particle == null || particle.getPagFile() == null) return;
        long duration = particle.getPagFile().duration();
        if (duration > 0) {
            player.setProgress((time * 1000L % duration) / (double) duration);
        }
        player.flush();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        effect.draw();
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
    }

    public void onDestroy() {
        releaseSurface();
        if (player != null) {
            player.release();
            player = null;
        }
        if (effect != null) {
            effect.onDestroyAndSaveTexture();
            effect = null;
        }
    }
}
