/*
 * Runs a texture through an ordered list of GL filters by ping-ponging between two offscreen
 * framebuffers: each pass reads the texture the previous pass wrote and draws into the other.
 * setSize and setFilterList push the chain size into every filter, and a size change drops the
 * framebuffers so that applyTexture rebuilds them lazily at the new size. The result is left in
 * outputTexture for getOutputTexture.
 */
package adjust;

import android.opengl.GLES20;

import app.gl.filter.BaseGlFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a clip's adjust filters (brightness, contrast, curve ...) one after another, each pass
 * drawing into a framebuffer texture of the set size that the next pass reads; outputTexture is
 * the result of the last pass.
 */
public class AdjustFilterChain {

    private final List<BaseGlFilter> filterList = new ArrayList<>();
    private int width;
    private int height;
    /**
     * Two framebuffers, with textures[i] attached as the colour target of framebuffers[i]. The
     * array is null until the first pass and again after release, which is what applyTexture
     * checks.
     */
    private int[] framebuffers;
    private int[] textures;
    /**
     * -1 until applyTexture first runs; afterwards either the caller's own input texture, when the
     * chain passes it through, or one of the two chain textures.
     */
    private int outputTexture = -1;

    public List<BaseGlFilter> getFilterList() {
        return filterList;
    }

    /** The filters to apply, in order; null empties the chain. */
    public void setFilterList(List<? extends BaseGlFilter> filters) {
        filterList.clear();
        if (filters != null) {
            filterList.addAll(filters);
        }
        for (BaseGlFilter filter : filterList) {
            // Filters get the current size here as well, since setSize may have run before the
            // list was set.
            filter.setImageSize(width, height);
            filter.setOutputSize(width, height);
        }
    }

    public void setSize(int width, int height) {
        // Only a real size change drops the framebuffers, whose textures were allocated at the old
        // size; the same size keeps them.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            release();
        }
        for (BaseGlFilter filter : filterList) {
            filter.setImageSize(width, height);
            filter.setOutputSize(width, height);
        }
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /** Runs inputTexture through every filter; needs the GL thread. */
    public void applyTexture(int inputTexture) {
        // No filters or no size yet passes the input through untouched; before setSize runs, both
        // width and height are 0.
        if (filterList.isEmpty() || width <= 0 || height <= 0) {
            outputTexture = inputTexture;
            return;
        }
        if (framebuffers == null) {
            createFramebuffers();
        }
        int input = inputTexture;
        for (int i = 0; i < filterList.size(); i++) {
            BaseGlFilter filter = filterList.get(i);
            // A filter not yet set up is initialised here on the GL thread and resized after init,
            // in case its earlier size calls came before it.
            if (!filter.isInitialized()) {
                filter.init();
                filter.setImageSize(width, height);
                filter.setOutputSize(width, height);
            }
            // Alternates targets: with three filters the passes write textures 0, 1 and 0, each
            // reading what the previous pass wrote, so the result ends in textures[0].
            int target = i % 2;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[target]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.onDraw(input);
            input = textures[target];
        }
        // Rebinds the default framebuffer so that later drawing no longer goes into a chain
        // texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        outputTexture = input;
    }

    private void createFramebuffers() {
        framebuffers = new int[2];
        textures = new int[2];
        GLES20.glGenFramebuffers(2, framebuffers, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Storage only, with no pixels, at the chain size; the first pass drawn into it fills
            // it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Frees the framebuffers; they are made again at the next pass. */
    public void release() {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(2, framebuffers, 0);
            GLES20.glDeleteTextures(2, textures, 0);
        }
        framebuffers = null;
        textures = null;
    }
}
