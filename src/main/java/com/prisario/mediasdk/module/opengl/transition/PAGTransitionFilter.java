package com.prisario.mediasdk.module.opengl.transition;

import android.opengl.GLES20;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

import java.io.File;

/**
 * A transition played from a PAG animation. The renderer plays pagFile on its own PAG player;
 * pagTransitionPrepare puts the two clip textures into the animation's image layers (layer 0 the
 * outgoing clip, layer 1 the incoming one). The file is loaded from the type's local path the
 * first time it is asked for, unless one was set.
 */
public class PAGTransitionFilter extends TransitionFilter {

    protected PAGFile pagFile;
    protected int wholeWidth;
    protected int wholeHeight;

    public PAGTransitionFilter(TransitionType type) {
        super(type);
    }

    public void setPAGFile(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    public PAGFile getPagFile() {
        if (pagFile == null) {
            pagFile = loadPagFile();
        }
        return pagFile;
    }

    /** The animation for this type; null when its file is not on disk. */
    protected PAGFile loadPagFile() {
        String path = transitionType != null ? transitionType.getLocalPath() : null;
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return PAGFile.Load(path);
    }

    /** Size of the whole canvas the animation is played on. */
    public void setWholeWh(int wholeWidth, int wholeHeight) {
        this.wholeWidth = wholeWidth;
        this.wholeHeight = wholeHeight;
    }

    /** Hands the clip textures to the animation's replaceable image layers. */
    public void pagTransitionPrepare() {
        PAGFile file = getPagFile();
        if (file == null) {
            return;
        }
        int w = wholeWidth > 0 ? wholeWidth : width;
        int h = wholeHeight > 0 ? wholeHeight : height;
        int images = file.numImages();
        if (images > 0 && getPreviewTextureId() != -1) {
            file.replaceImage(0, PAGImage.FromTexture(getPreviewTextureId(), GLES20.GL_TEXTURE_2D, w, h));
        }
        if (images > 1 && getTextureId() != -1) {
            file.replaceImage(1, PAGImage.FromTexture(getTextureId(), GLES20.GL_TEXTURE_2D, w, h));
        }
    }

    /** Draws the incoming clip under the animation. */
    public void pagTransitionDraw() {
        draw();
    }
}
