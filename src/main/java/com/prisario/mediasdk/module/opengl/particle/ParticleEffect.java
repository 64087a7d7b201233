package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the particle overlays drawn over a theme or transition: it keeps the particle images
 * (bitmapList) and the matrix the overlay is drawn with; subclasses build their programs and
 * textures when created and draw their particles each frame. All other callbacks come from
 * ParticleElement with empty defaults.
 */
public abstract class ParticleEffect implements ParticleElement {

    protected List<Bitmap> bitmapList = new ArrayList<>();
    // Other names the overlays use for their particle images.
    protected List<Bitmap> bitmaps = new ArrayList<>();
    protected List<Bitmap> textures = new ArrayList<>();
    protected List<Bitmap> textureList = new ArrayList<>();
    protected List<Bitmap> particleBitmaps = new ArrayList<>();
    protected float[] matrix;

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }
}
