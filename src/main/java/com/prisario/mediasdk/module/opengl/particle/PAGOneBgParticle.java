package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import org.libpag.PAGImage;

/**
 * A PAG particle effect that has the picture inside it: the picture's texture replaces the
 * animation's first image layer. A morph effect deforms the picture itself.
 */
public class PAGOneBgParticle extends PAGNoBgParticle {

    private boolean morph;

    public PAGOneBgParticle(boolean online, String path) {
        super(online, path);
    }

    public void setMorph(boolean morph) {
        this.morph = morph;
    }

    public boolean isMorph() {
        return morph;
    }

    /** Puts the picture (a GL texture of the bounds' size) into the animation. */
    public void setInputTexture(int textureId) {
        if (pagFile == null || pagFile.numImages() == 0) {
            return;
        }
        int w = width > 0 ? width : pagFile.width();
        int h = height > 0 ? height : pagFile.height();
        pagFile.replaceImage(0, PAGImage.FromTexture(textureId, GLES20.GL_TEXTURE_2D, w, h));
    }
}
