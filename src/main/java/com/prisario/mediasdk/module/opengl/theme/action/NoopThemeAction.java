/*
 * Implements ThemeAction with no visible effect: setup, drawing and destroy calls do nothing, and
 * the getters return 0, null or STAY. Only setIsPureColor and drawVideoFrame do work, and both
 * hand this instance to ThemeActionHelper.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;

import app.gl.filter.BaseGlFilter;

import java.util.List;

public final class NoopThemeAction implements ThemeAction {

    @Override
    public void init(MediaItem item, int mWidth, int mHeight) {

    }

    @Override
    public void setPreTeture(List<Integer> textures, List<float[]> texCoords, List<float[]> vertices, List<short[]> indices) {

    }


    @Override
    public int getConor() {
        return 0;
    }

    @Override
    public int getTexture() {
        return 0;
    }

    @Override
    public float[] getPos() {
        // Returns null rather than a vertex array, so callers get no position data from this
        // action.
        return null;
    }

    @Override
    public ActionStatus getStatus() {
        // Reports STAY on every call, because this action never changes state.
        return ActionStatus.STAY;
    }

    @Override
    public int getEnterTime() {
        return 0;
    }

    @Override
    public void setFilter(BaseGlFilter mImageFilter) {

    }

    @Override
    public void setIsPureColor(BGInfo info) {
        // Delegates, so pure-colour handling matches the shared helper logic.
        ThemeActionHelper.setIsPureColor(this, info);
    }

    @Override
    public void prepare() {

    }

    @Override
    public void drawFrame() {

    }

    @Override
    public void drawFrameIndex() {

    }

    @Override
    public void drawFramePreview() {

    }

    @Override
    public void drawLast() {

    }

    @Override
    public void drawVideoFrame(int currentFrame) {
        // Delegates, so video frames are still drawn through the shared helper.
        ThemeActionHelper.drawVideoFrame(this, currentFrame);
    }

    @Override
    public void onDestroy() {

    }
}
