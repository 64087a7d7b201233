package com.prisario.mediasdk.module.opengl.filter;

/**
 * Draws a texture as it is (the renderer's display and copy passes).
 */
public class GlTextureFilter extends GlEffect {
}
