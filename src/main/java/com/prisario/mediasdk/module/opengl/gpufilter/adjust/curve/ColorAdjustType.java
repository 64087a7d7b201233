package com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve;

/**
 * Channel a tone curve applies to: all three (RGB) or red, green or blue alone.
 */
public enum ColorAdjustType {
    RGB, R, G, B
}
