package com.prisario.mediasdk.module.opengl.particle;

/**
 * Maps a free record slot to the particle index written there.
 */
public interface IndexMapper {
    int mapIndex(int freeSlot);
}
