package com.prisario.mediasdk.module.opengl.particle;

import android.content.Context;
import android.graphics.Matrix;

import app.filter.mapping.GlUtils;

import org.libpag.PAGFile;
import org.libpag.PAGLayer;
import org.libpag.PAGPlayer;

/**
 * A particle effect played from a PAG animation with a transparent background, drawn over the
 * picture. online: the file was downloaded and path is on disk; otherwise path names an asset.
 * setBounds and refresh fit the animation into the area it is drawn in.
 */
public class PAGNoBgParticle {

    protected final PAGFile pagFile;
    protected int left;
    protected int top;
    protected int width;
    protected int height;
    protected int wholeWidth;
    protected int wholeHeight;
    private PAGPlayer player;

    public PAGNoBgParticle(boolean online, String path) {
        this.pagFile = online ? PAGFile.Load(path) : loadAsset(path);
    }

    /** The animation already loaded. */
    public PAGNoBgParticle(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    private static PAGFile loadAsset(String path) {
        Context context = GlUtils.appContext();
        return context == null ? null : PAGFile.Load(context.getAssets(), path);
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    /** The animation as a layer (its duration, matrix ...). */
    public PAGLayer getLayer() {
        return pagFile;
    }

    /** A player of the animation, made on first use. */
    public PAGPlayer getPlayer() {
        if (player == null) {
            player = new PAGPlayer();
            player.setComposition(pagFile);
        }
        return player;
    }

    /** The area (left, top, width, height) inside a canvas of wholeWidth x wholeHeight. */
    public void setBounds(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.wholeWidth = wholeWidth;
        this.wholeHeight = wholeHeight;
    }

    /** Scales the animation to cover the bounds and moves it there. */
    public void refresh() {
        if (pagFile == null || width <= 0 || height <= 0) {
            return;
        }
        int pagWidth = pagFile.width();
        int pagHeight = pagFile.height();
        if (pagWidth <= 0 || pagHeight <= 0) {
            return;
        }
        float scale = Math.max(width / (float) pagWidth, height / (float) pagHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left + (width - pagWidth * scale) / 2f, top + (height - pagHeight * scale) / 2f);
        pagFile.setMatrix(matrix);
    }
}
