package com.prisario.mediasdk.module.opengl.filter;

import android.graphics.Matrix;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;

import org.libpag.PAGFile;
import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;

/**
 * A PAG particle layer of a theme: its animation is played into a texture of the view's size
 * and drawn over the picture while the frame lies in its entity's range (or in the range set with
 * setPlayRange), the animation's progress following the frame through that range.
 */
public class FilterItem extends GlEffect {

    private final BitmapEntity entity;
    private PAGNoBgParticle particle;
    private PAGSurface surface;
    private long playStart = -1;
    private long playEnd = -1;
    private boolean enabled = true;

    public FilterItem(BitmapEntity entity) {
        this.entity = entity;
    }

    public void setPagFile(PAGFile pagFile) {
        this.particle = pagFile == null ? null : new PAGNoBgParticle(pagFile);
        if (particle != null && surface != null) {
            particle.getPlayer().setSurface(surface);
        }
    }

    public PAGNoBgParticle getParticle() {
        return particle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Plays the animation from start to end (frames in ms) instead of the entity's range. */
    public void setPlayRange(long start, long end) {
        this.playStart = start;
        this.playEnd = end;
    }

    /** Scale and offset that fit the animation, centred, over a view of width x height. */
    public Matrix getMatrix(int width, int height) {
        Matrix matrix = new Matrix();
        PAGFile file = particle != null ? particle.getPagFile() : null;
        if (file == null || file.width() <= 0 || file.height() <= 0) {
            return matrix;
        }
        float scale = Math.max(width / (float) file.width(), height / (float) file.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - file.width() * scale) / 2f, (height - file.height() * scale) / 2f);
        return matrix;
    }

    /** A texture of the new size for the animation to be played into. */
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        if (mProgram == 0 || particle == null || width <= 0 || height <= 0) {
            return;
        }
        releaseSurface();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        setTextureId(texture[0]);
        surface = PAGSurface.FromTexture(texture[0], width, height);
        particle.getPlayer().setSurface(surface);
    }

    /** Draws the animation at this frame (ms) when the frame is in range. */
    public void drawFrame(int frame) {
        if (!enabled || particle == null || surface == null) {
            return;
        }
        double progress;
        if (playStart >= 0 && playEnd > playStart) {
            if (frame < playStart || frame >= playEnd) {
                return;
            }
            progress = (frame - playStart) / (double) (playEnd - playStart);
        } else {
            if (entity != null && !entity.containsFrame(frame)) {
                return;
            }
            long duration = particle.getPagFile().duration() / 1000;
            progress = duration > 0 ? (frame % duration) / (double) duration : 0d;
        }
        PAGPlayer player = particle.getPlayer();
        player.setProgress(progress);
        player.flush();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        draw();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseSurface();
        super.onDestroy();
    }
}
