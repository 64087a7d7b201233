/*
 * Applies the effects by ping-ponging between two framebuffers. The current effect reads the
 * previous effect's texture and draws into the other framebuffer. The state shared across calls is
 * the input texture, the viewport size and the lazily made framebuffer pair. Callers set the input
 * with setTextureId and the size with setViewport, then call render on the GL thread and read
 * getOutputTexture.
 */
package com.prisario.mediasdk.module.opengl.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a texture through a list of effects, each drawing into a framebuffer the next one reads;
 * outputTexture is the last result. With no effects the chain passes its input straight on.
 * Effects handed over with setFilterList are built on the GL thread at the next render.
 */
public class FilterChain {

    private final List<GlEffect> filters = new ArrayList<>();
    private final List<GlEffect> created = new ArrayList<>();
    private int textureId = -1;
    private int outputTexture = -1;
    private int viewX;
    private int viewY;
    private int width;
    private int height;
    private int[] framebuffers;
    private int[] textures;
    private boolean pendingCreate;

    /** The effects to apply, in order; entries that are not GlEffects are skipped. */
    public void setFilterList(List<?> list, boolean changed) {
        // With changed false and effects already present the call is ignored. A null or
        // effect-free list with changed true empties the chain, which makes it pass-through.
        if (!changed && !filters.isEmpty()) {
            return;
        }
        filters.clear();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof GlEffect) {
                    filters.add((GlEffect) item);
                }
            }
        }
        pendingCreate = true;
    }

    public void create() {
        pendingCreate = true;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
        // Until a render applies effects, the output is the input itself.
        this.outputTexture = textureId;
    }

    public boolean isPassThrough() {
        return filters.isEmpty();
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /** The area the chain renders into; the framebuffers take its size. */
    public void setViewport(int x, int y, int width, int height) {
        this.viewX = x;
        this.viewY = y;
        // The framebuffer textures have the viewport's size, so a new size drops them and the next
        // render makes new ones. An unchanged size keeps them.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            releaseFramebuffers();
        }
        for (GlEffect filter : filters) {
            filter.onSizeChanged(width, height);
        }
    }

    /** Applies every effect to the input texture; timeInMs is the playback time. */
    public void render(int timeInMs) {
        // A chain with no viewport size is also pass-through, since the framebuffer textures need
        // a positive size.
        if (filters.isEmpty() || width <= 0 || height <= 0) {
            outputTexture = textureId;
            return;
        }
        if (pendingCreate) {
            // Effects built earlier but no longer listed are destroyed. Every listed effect is
            // then created and sized again, including ones built before.
            for (GlEffect old : created) {
                if (!filters.contains(old)) {
                    old.onDestroyAndSaveTexture();
                }
            }
            created.clear();
            for (GlEffect filter : filters) {
                filter.create();
                filter.onSizeChanged(width, height);
                created.add(filter);
            }
            pendingCreate = false;
        }
        if (framebuffers == null) {
            createFramebuffers();
        }
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            // Effect 0 draws into framebuffer 0, effect 1 reads texture 0 and draws into
            // framebuffer 1, and effect 2 reads texture 1 and draws into framebuffer 0. With three
            // effects the result is texture 0.
            int target = i % 2;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[target]);
            GLES20.glViewport(0, 0, width, height);
            GlEffect filter = filters.get(i);
            filter.setTextureId(input);
            filter.draw();
            input = textures[target];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Drawing goes back to the screen framebuffer, and the viewport is restored to the origin
        // given to setViewport.
        GLES20.glViewport(viewX, viewY, width, height);
        outputTexture = input;
    }

    private void createFramebuffers() {
        framebuffers = new int[2];
        textures = new int[2];
        GLES20.glGenFramebuffers(2, framebuffers, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Passing null allocates the texture's storage without filling it. Each effect then
            // draws into it through its framebuffer's colour attachment.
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

    private void releaseFramebuffers() {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(2, framebuffers, 0);
            GLES20.glDeleteTextures(2, textures, 0);
        }
        // Nulling marks the pair as gone, so render creates a fresh one.
        framebuffers = null;
        textures = null;
    }

    public void onDestroy() {
        for (GlEffect filter : created) {
            filter.onDestroyAndSaveTexture();
        }
        created.clear();
        // The next render rebuilds the listed effects and the framebuffers.
        pendingCreate = true;
        releaseFramebuffers();
    }
}
