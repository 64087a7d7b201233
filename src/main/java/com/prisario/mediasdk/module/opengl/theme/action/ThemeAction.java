package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;

import app.gl.filter.BaseGlFilter;

import java.util.List;

/**
 * What a theme renderer asks of the action that draws one clip: set it up for a clip and view
 * size, draw its frames, and free it.
 */
public interface ThemeAction {

    void init(MediaItem item, int width, int height);

    /** Textures of the previous clip, with their texture coordinates, vertices and indices. */
    void setPreTeture(List<Integer> textures, List<float[]> texCoords, List<float[]> vertices, List<short[]> indices);

    int getConor();

    int getTexture();

    float[] getPos();

    ActionStatus getStatus();

    int getEnterTime();

    void setFilter(BaseGlFilter filter);

    void setIsPureColor(BGInfo info);

    void prepare();

    void drawFrame();

    void drawFrameIndex();

    void drawFramePreview();

    void drawLast();

    void drawVideoFrame(int currentFrame);

    void onDestroy();
}
