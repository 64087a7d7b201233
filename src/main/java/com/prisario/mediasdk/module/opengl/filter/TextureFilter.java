package com.prisario.mediasdk.module.opengl.filter;

/**
 * Draws a texture (e.g. the opening credit's PAG output) into the view, fitted at its own
 * proportions: adapterVertex gives the quad for a source of sourceWidth x sourceHeight in a view
 * of viewWidth x viewHeight, centred, touching the view on its longer side.
 */
public class TextureFilter extends GlEffect {

    public void adapterVertex(int sourceWidth, int sourceHeight, int viewWidth, int viewHeight) {
        if (sourceWidth <= 0 || sourceHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float sourceAspect = sourceWidth / (float) sourceHeight;
        float viewAspect = viewWidth / (float) viewHeight;
        float halfW = 1f;
        float halfH = 1f;
        if (sourceAspect > viewAspect) {
            halfH = viewAspect / sourceAspect;
        } else {
            halfW = sourceAspect / viewAspect;
        }
        setVertex(new float[]{-halfW, -halfH, halfW, -halfH, -halfW, halfH, halfW, halfH});
    }
}
